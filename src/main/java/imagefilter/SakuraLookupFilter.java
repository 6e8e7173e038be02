/*
 * Passes LookupTableFilter its twelve grading values: red and blue gain above green, gammas below
 * 1 that brighten, and no vignette.
 */
package imagefilter;

import android.content.Context;

/**
 * The "Sakura" look: light, airy cherry-blossom pink.
 */
public class SakuraLookupFilter extends LookupTableFilter {

    public SakuraLookupFilter(Context context) {
        super(context, new float[]{
                1.08f, 1.0f, 1.06f,
                0.07f, 0.05f, 0.07f,
                0.82f, 0.88f, 0.85f,
                0.88f, 0.9f, 0f});
    }
}
