package imagefilter;

import android.content.Context;

/**
 * The warm look: more red, less blue.
 */
public class WarmLookupFilter extends LookupTableFilter {

    public WarmLookupFilter(Context context) {
        super(context, new float[]{
                1.1f, 1.0f, 0.85f,
                0f, 0f, 0f,
                1.0f, 1.0f, 1.0f,
                1.0f, 1.05f, 0f});
    }
}
