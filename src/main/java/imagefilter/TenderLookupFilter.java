/*
 * Passes LookupTableFilter the context and a fixed twelve-value set in four rows of three; only
 * these values distinguish this look.
 */
package imagefilter;

import android.content.Context;

/**
 * The "Tender" look: soft, light pastel.
 */
public class TenderLookupFilter extends LookupTableFilter {

    public TenderLookupFilter(Context context) {
        super(context, new float[]{
                1.02f, 1.02f, 1.0f,
                0.07f, 0.06f, 0.06f,
                0.9f, 0.9f, 0.92f,
                0.85f, 0.85f, 0f});
    }
}
