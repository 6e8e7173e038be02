package imagefilter;

import android.content.Context;

/**
 * The "Inkwell" look: black and white with a little extra contrast.
 */
public class InkwellLookupFilter extends LookupTableFilter {

    public InkwellLookupFilter(Context context) {
        super(context, new float[]{
                1.0f, 1.0f, 1.0f,
                0f, 0f, 0f,
                1.0f, 1.0f, 1.0f,
                1.2f, 0f, 0.1f});
    }
}
