package effects;

import android.content.Context;

import imagefilter.FlipVerticalHorizontalFilter;

/**
 * Preview twin of FlipVerticalHorizontalFilter (FLIP_V_H and its 3 variants): the same pass as
 * the saved image.
 */
public class MirrorFilter extends GlFilter {

    public MirrorFilter(Context context, int index) {
        super(context, new FlipVerticalHorizontalFilter(index));
    }
}
