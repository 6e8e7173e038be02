package imagefilter;

import android.content.Context;

/**
 * The "Black Cat" look: dark, cool and contrasty.
 */
public class BlackCatLookupFilter extends LookupTableFilter {

    public BlackCatLookupFilter(Context context) {
        super(context, new float[]{
                0.9f, 0.9f, 0.95f,
                0f, 0f, 0f,
                1.2f, 1.2f, 1.15f,
                1.3f, 0.8f, 0.4f});
    }
}
