package effects;

import android.content.Context;

import app.filter.TextureFlipFilter;

/**
 * Preview twin of TextureFlipFilter (FLIP_V, FLIP_V_1, FLIP_V_2, FLIP_V_3): the same pass as
 * the saved image.
 */
public class FlipFilter extends GlFilter {

    public FlipFilter(Context context, int index) {
        super(context, new TextureFlipFilter(index));
    }
}
