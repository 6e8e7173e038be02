package glfilter;

import android.content.Context;

import imagefilter.MosaicBlockFilter;
import effects.GlFilter;

/**
 * Preview twin of MosaicBlockFilter (MOSAIC_1, MOSAIC_2, MOSAIC_3, MOSAIC_4): the same pass as
 * the saved image.
 */
public class MosaicGlFilter extends GlFilter {

    public MosaicGlFilter(Context context, int index) {
        super(context, new MosaicBlockFilter(index));
    }
}
