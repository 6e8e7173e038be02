package imagefilter;

import android.content.Context;

/**
 * The "Emerald" look: green cast, slightly more saturation.
 */
public class EmeraldLookupFilter extends LookupTableFilter {

    public EmeraldLookupFilter(Context context) {
        super(context, new float[]{
                0.88f, 1.1f, 0.95f,
                0f, 0.03f, 0.02f,
                1.05f, 0.92f, 1.0f,
                1.05f, 1.1f, 0.15f});
    }
}
