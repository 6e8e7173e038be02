package app.filter;

import android.content.Context;

import imagefilter.LookupTableFilter;

/**
 * The "Brannan" look: high-contrast, low-saturation vintage with a yellow-green cast.
 */
public class VintageLookupFilter extends LookupTableFilter {

    public VintageLookupFilter(Context context) {
        super(context, new float[]{
                1.05f, 1.0f, 0.85f,
                0.03f, 0.04f, 0.06f,
                1.05f, 1.0f, 1.1f,
                1.3f, 0.6f, 0.2f});
    }
}
