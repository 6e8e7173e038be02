/*
 * Hands LookupTableFilter a fixed twelve-value set, four rows of three, with the context; only
 * these values distinguish this look.
 */
package imagefilter;

import android.content.Context;

/**
 * The "Sunrise" look: warm golden pink.
 */
public class SunriseLookupFilter extends LookupTableFilter {

    public SunriseLookupFilter(Context context) {
        super(context, new float[]{
                1.12f, 1.0f, 0.85f,
                0.05f, 0.02f, 0.04f,
                0.9f, 0.95f, 1.05f,
                1.0f, 1.1f, 0.15f});
    }
}
