package imagefilter;

import android.content.Context;

/**
 * The "1977" look: faded, bright, with a pink-red cast.
 */
public class Lookup1977Filter extends LookupTableFilter {

    public Lookup1977Filter(Context context) {
        super(context, new float[]{
                1.1f, 0.95f, 0.95f,
                0.08f, 0.03f, 0.05f,
                0.9f, 1.0f, 1.0f,
                0.85f, 0.9f, 0f});
    }
}
