package effects;

import android.content.Context;

import imagefilter.FlipHorizontalFilter;

/**
 * Preview twin of FlipHorizontalFilter (FLIP_H, FLIP_H_1, FLIP_H_2, FLIP_H_3): the same pass as
 * the saved image.
 */
public class HalfMirrorFilter extends GlFilter {

    public HalfMirrorFilter(Context context, int index) {
        super(context, new FlipHorizontalFilter(index));
    }
}
