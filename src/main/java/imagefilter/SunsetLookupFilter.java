/*
 * Passes LookupTableFilter the context and a fixed twelve-value set in four rows of three; these
 * numbers alone define this look.
 */
package imagefilter;

import android.content.Context;

/**
 * The "Sunset" look: deep orange-red, darker edges.
 */
public class SunsetLookupFilter extends LookupTableFilter {

    public SunsetLookupFilter(Context context) {
        super(context, new float[]{
                1.15f, 0.9f, 0.75f,
                0.02f, 0f, 0.03f,
                1.0f, 1.1f, 1.15f,
                1.15f, 1.2f, 0.35f});
    }
}
