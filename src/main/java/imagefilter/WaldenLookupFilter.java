/*
 * Passes LookupTableFilter the context and a fixed twelve-value set in four rows of three; these
 * numbers alone define this look apart from its siblings.
 */
package imagefilter;

import android.content.Context;

/**
 * The "Walden" look: bright, washed-out yellow.
 */
public class WaldenLookupFilter extends LookupTableFilter {

    public WaldenLookupFilter(Context context) {
        super(context, new float[]{
                1.05f, 1.05f, 0.85f,
                0.06f, 0.06f, 0.1f,
                0.85f, 0.85f, 0.9f,
                0.85f, 0.85f, 0.1f});
    }
}
