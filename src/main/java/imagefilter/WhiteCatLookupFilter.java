package imagefilter;

import android.content.Context;

/**
 * The "White Cat" look: bright, cool white, low saturation.
 */
public class WhiteCatLookupFilter extends LookupTableFilter {

    public WhiteCatLookupFilter(Context context) {
        super(context, new float[]{
                1.05f, 1.08f, 1.12f,
                0.06f, 0.06f, 0.08f,
                0.85f, 0.85f, 0.85f,
                0.95f, 0.7f, 0f});
    }
}
