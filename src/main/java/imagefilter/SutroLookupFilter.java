package imagefilter;

import android.content.Context;

/**
 * The "Sutro" look: dark, muted purple-brown with burned edges.
 */
public class SutroLookupFilter extends LookupTableFilter {

    public SutroLookupFilter(Context context) {
        super(context, new float[]{
                0.95f, 0.85f, 0.9f,
                0.02f, 0f, 0.03f,
                1.15f, 1.2f, 1.1f,
                1.15f, 0.6f, 0.55f});
    }
}
