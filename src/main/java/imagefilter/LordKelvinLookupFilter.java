package imagefilter;

import android.content.Context;

/**
 * The "Lord Kelvin" look: strong orange-yellow warmth, slightly faded.
 */
public class LordKelvinLookupFilter extends LookupTableFilter {

    public LordKelvinLookupFilter(Context context) {
        super(context, new float[]{
                1.15f, 1.0f, 0.7f,
                0.05f, 0.03f, 0f,
                0.85f, 0.95f, 1.2f,
                1.05f, 1.1f, 0.2f});
    }
}
