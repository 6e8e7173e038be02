package imagefilter;

import android.content.Context;

/**
 * The "Crayon" look: vivid, bright, strongly saturated colours.
 */
public class CrayonLookupFilter extends LookupTableFilter {

    public CrayonLookupFilter(Context context) {
        super(context, new float[]{
                1.05f, 1.05f, 1.05f,
                0.03f, 0.03f, 0.03f,
                0.9f, 0.9f, 0.9f,
                1.1f, 1.6f, 0f});
    }
}
