package imagefilter;

import android.content.Context;

/**
 * The "Evergreen" look: deep, cool forest green with a vignette.
 */
public class EvergreenLookupFilter extends LookupTableFilter {

    public EvergreenLookupFilter(Context context) {
        super(context, new float[]{
                0.85f, 1.05f, 1.0f,
                0f, 0.02f, 0.04f,
                1.1f, 0.95f, 1.0f,
                1.1f, 0.9f, 0.3f});
    }
}
