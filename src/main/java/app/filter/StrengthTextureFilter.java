package app.filter;

import android.content.Context;

import imagefilter.LookupTableFilter;

/**
 * The "Brooklyn" look: bright, faded, with a cool green tint.
 */
public class StrengthTextureFilter extends LookupTableFilter {

    public StrengthTextureFilter(Context context) {
        super(context, new float[]{
                0.98f, 1.05f, 1.0f,
                0.06f, 0.08f, 0.07f,
                0.92f, 0.88f, 0.92f,
                0.9f, 0.85f, 0f});
    }
}
