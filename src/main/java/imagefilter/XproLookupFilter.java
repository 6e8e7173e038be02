package imagefilter;

import android.content.Context;

/**
 * The "X-Pro II" look: cross-processed, yellow highlights, blue shadows, high contrast.
 */
public class XproLookupFilter extends LookupTableFilter {

    public XproLookupFilter(Context context) {
        super(context, new float[]{
                1.1f, 1.05f, 0.85f,
                0f, 0f, 0.1f,
                1.2f, 0.95f, 0.8f,
                1.3f, 1.25f, 0.4f});
    }
}
