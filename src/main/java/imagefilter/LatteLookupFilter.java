package imagefilter;

import android.content.Context;

/**
 * The "Latte" look: creamy brown, warm and faded.
 */
public class LatteLookupFilter extends LookupTableFilter {

    public LatteLookupFilter(Context context) {
        super(context, new float[]{
                1.05f, 0.98f, 0.88f,
                0.08f, 0.06f, 0.04f,
                0.95f, 0.98f, 1.05f,
                0.88f, 0.75f, 0.1f});
    }
}
