/*
 * Passes twelve fixed values to LookupTableFilter to give a soft, cool, muted grade.
 */
package imagefilter;

import android.content.Context;

/**
 * The "Calm" look: soft, cool and muted.
 */
public class CalmLookupFilter extends LookupTableFilter {

    public CalmLookupFilter(Context context) {
        super(context, new float[]{
                0.95f, 1.0f, 1.05f,
                0.05f, 0.06f, 0.07f,
                1.0f, 1.0f, 1.0f,
                0.85f, 0.75f, 0f});
    }
}
