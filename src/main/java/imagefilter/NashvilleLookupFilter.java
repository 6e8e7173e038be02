package imagefilter;

import android.content.Context;

/**
 * The "Nashville" look: washed-out peach and pink pastel.
 */
public class NashvilleLookupFilter extends LookupTableFilter {

    public NashvilleLookupFilter(Context context) {
        super(context, new float[]{
                1.05f, 0.95f, 0.85f,
                0.1f, 0.05f, 0.1f,
                0.9f, 1.0f, 1.0f,
                0.85f, 0.9f, 0f});
    }
}
