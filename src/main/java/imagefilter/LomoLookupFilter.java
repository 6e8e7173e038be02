package imagefilter;

import android.content.Context;

/**
 * The "Lomo" look: strong saturation and contrast with dark corners.
 */
public class LomoLookupFilter extends LookupTableFilter {

    public LomoLookupFilter(Context context) {
        super(context, new float[]{
                1.05f, 1.05f, 0.95f,
                0f, 0f, 0f,
                1.0f, 0.95f, 1.1f,
                1.35f, 1.4f, 0.6f});
    }
}
