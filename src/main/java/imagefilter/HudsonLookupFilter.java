package imagefilter;

import android.content.Context;

/**
 * The "Hudson" look: cool, icy blue highlights and a light vignette.
 */
public class HudsonLookupFilter extends LookupTableFilter {

    public HudsonLookupFilter(Context context) {
        super(context, new float[]{
                0.9f, 1.0f, 1.15f,
                0f, 0.02f, 0.05f,
                1.05f, 0.95f, 0.9f,
                1.1f, 0.9f, 0.25f});
    }
}
