package imagefilter;

import android.content.Context;

/**
 * The cool look: more blue, less red.
 */
public class CoolLookupFilter extends LookupTableFilter {

    public CoolLookupFilter(Context context) {
        super(context, new float[]{
                0.88f, 1.0f, 1.15f,
                0f, 0f, 0f,
                1.0f, 1.0f, 1.0f,
                1.0f, 1.0f, 0f});
    }
}
