package imagefilter;

import android.content.Context;

/**
 * The "Antique" look: faded sepia with a vignette.
 */
public class AntiqueLookupFilter extends LookupTableFilter {

    public AntiqueLookupFilter(Context context) {
        super(context, new float[]{
                1.1f, 0.95f, 0.75f,
                0.06f, 0.04f, 0.02f,
                1.0f, 1.0f, 1.0f,
                0.85f, 0.35f, 0.35f});
    }
}
