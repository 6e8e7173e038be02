/*
 * Hands LookupTableFilter a fixed twelve-value set, four rows of three, with the context; only
 * these values distinguish this look.
 */
package imagefilter;

import android.content.Context;

/**
 * The "Sweets" look: candy-pink pastel.
 */
public class SweetsLookupFilter extends LookupTableFilter {

    public SweetsLookupFilter(Context context) {
        super(context, new float[]{
                1.08f, 0.96f, 1.05f,
                0.08f, 0.04f, 0.08f,
                0.88f, 0.95f, 0.9f,
                0.9f, 1.05f, 0f});
    }
}
