package imagefilter;

import android.content.Context;

/**
 * Skin whitening: brighter, lightly pink midtones with less saturation.
 */
public class SkinWhitenLookupFilter extends LookupTableFilter {

    public SkinWhitenLookupFilter(Context context) {
        super(context, new float[]{
                1.05f, 1.04f, 1.05f,
                0.04f, 0.03f, 0.03f,
                0.8f, 0.82f, 0.85f,
                0.95f, 0.85f, 0f});
    }
}
