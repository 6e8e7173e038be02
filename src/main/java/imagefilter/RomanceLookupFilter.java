package imagefilter;

import android.content.Context;

/**
 * The "Romance" look: soft rosy warmth with a light vignette.
 */
public class RomanceLookupFilter extends LookupTableFilter {

    public RomanceLookupFilter(Context context) {
        super(context, new float[]{
                1.1f, 0.95f, 1.0f,
                0.06f, 0.02f, 0.04f,
                0.9f, 1.0f, 0.95f,
                0.92f, 0.95f, 0.2f});
    }
}
