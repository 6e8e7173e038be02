package imagefilter;

import android.content.Context;

/**
 * The "Freud" look: dark, moody, desaturated red-brown with heavy vignette.
 */
public class FreudLookupFilter extends LookupTableFilter {

    public FreudLookupFilter(Context context) {
        super(context, new float[]{
                1.0f, 0.9f, 0.85f,
                0f, 0f, 0f,
                1.15f, 1.25f, 1.25f,
                1.3f, 0.5f, 0.5f});
    }
}
