/*
 * Hands LookupTableFilter a fixed twelve-value set, four rows of three, with the context; these
 * numbers alone define this look apart from its siblings.
 */
package imagefilter;

import android.content.Context;

/**
 * The "Valencia" look: faded warm, slightly antique.
 */
public class ValenciaLookupFilter extends LookupTableFilter {

    public ValenciaLookupFilter(Context context) {
        super(context, new float[]{
                1.08f, 1.0f, 0.9f,
                0.05f, 0.04f, 0.02f,
                0.95f, 1.0f, 1.05f,
                0.9f, 0.9f, 0f});
    }
}
