package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of MaskStrengthFilter (PIXAR): the same pass as the saved image.
 */
public class PixarGlFilter extends GlFilter {

    public PixarGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.PIXAR.getId()));
    }
}
