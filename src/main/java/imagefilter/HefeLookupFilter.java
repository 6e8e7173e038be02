package imagefilter;

import android.content.Context;

/**
 * The "Hefe" look: high contrast, warm and saturated, with a vignette.
 */
public class HefeLookupFilter extends LookupTableFilter {

    public HefeLookupFilter(Context context) {
        super(context, new float[]{
                1.1f, 1.0f, 0.85f,
                0f, 0f, 0f,
                1.0f, 1.0f, 1.1f,
                1.25f, 1.3f, 0.35f});
    }
}
