package imagefilter;

import android.content.Context;

/**
 * The "Sierra" look: faded, soft and slightly warm, with a vignette.
 */
public class SierraLookupFilter extends LookupTableFilter {

    public SierraLookupFilter(Context context) {
        super(context, new float[]{
                1.0f, 0.95f, 0.9f,
                0.08f, 0.07f, 0.07f,
                1.0f, 1.0f, 1.0f,
                0.8f, 0.85f, 0.25f});
    }
}
