package imagefilter;

import android.content.Context;

/**
 * The "Rise" look: soft warm glow with lifted midtones.
 */
public class RiseLookupFilter extends LookupTableFilter {

    public RiseLookupFilter(Context context) {
        super(context, new float[]{
                1.05f, 1.02f, 0.95f,
                0.06f, 0.05f, 0.03f,
                0.85f, 0.88f, 0.95f,
                0.9f, 0.95f, 0.1f});
    }
}
