package imagefilter;

import android.content.Context;

/**
 * The "Amaro" look: brightened midtones, airy light with a soft vignette.
 */
public class AmaroLookupFilter extends LookupTableFilter {

    public AmaroLookupFilter(Context context) {
        super(context, new float[]{
                1.05f, 1.05f, 1.0f,
                0.02f, 0.02f, 0.05f,
                0.85f, 0.85f, 0.9f,
                1.05f, 1.0f, 0.3f});
    }
}
