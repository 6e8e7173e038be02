package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of ConvolutionFilter (THREE_X_THREE_CONVOLUTION): the same pass as the saved image.
 */
public class ConvolutionGlFilter extends GlFilter {

    /** A mild sharpening kernel, row by row. */
    public static final float[] DEFAULT_KERNEL = {0f, -0.5f, 0f, -0.5f, 3f, -0.5f, 0f, -0.5f, 0f};

    public ConvolutionGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.THREE_X_THREE_CONVOLUTION.getId()));
    }
}
