/*
 * Passes LookupTableFilter its twelve grading values: blue gain 0.8, a warm lift, saturation 0.6
 * and a vignette strength of 0.2.
 */
package imagefilter;

import android.content.Context;

/**
 * The "Nostalgia" look: faded yellow-green, low saturation.
 */
public class NostalgiaLookupFilter extends LookupTableFilter {

    public NostalgiaLookupFilter(Context context) {
        super(context, new float[]{
                1.0f, 1.0f, 0.8f,
                0.08f, 0.08f, 0.05f,
                1.0f, 0.95f, 1.05f,
                0.85f, 0.6f, 0.2f});
    }
}
