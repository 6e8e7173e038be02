package imagefilter;

import android.content.Context;

/**
 * The "Healthy" look: warm ruddy skin tones, more saturation.
 */
public class HealthyLookupFilter extends LookupTableFilter {

    public HealthyLookupFilter(Context context) {
        super(context, new float[]{
                1.08f, 1.02f, 0.95f,
                0.02f, 0.01f, 0f,
                0.92f, 0.95f, 1.0f,
                1.05f, 1.2f, 0f});
    }
}
