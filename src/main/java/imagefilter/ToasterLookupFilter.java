package imagefilter;

import android.content.Context;

/**
 * The "Toaster" look: burnt orange with a strong vignette.
 */
public class ToasterLookupFilter extends LookupTableFilter {

    public ToasterLookupFilter(Context context) {
        super(context, new float[]{
                1.15f, 0.95f, 0.8f,
                0.08f, 0.02f, 0f,
                0.95f, 1.05f, 1.15f,
                1.1f, 1.1f, 0.5f});
    }
}
