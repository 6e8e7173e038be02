package imagefilter;

import android.content.Context;

/**
 * The second "Toaster" look: red-magenta burn, more contrast.
 */
public class Toaster2LookupFilter extends LookupTableFilter {

    public Toaster2LookupFilter(Context context) {
        super(context, new float[]{
                1.2f, 0.9f, 0.9f,
                0.05f, 0f, 0.04f,
                0.9f, 1.1f, 1.05f,
                1.2f, 1.15f, 0.45f});
    }
}
