package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of CrossHatchFilter (CROSS_HATCH): the same pass as the saved image.
 */
public class CrossHatchGlFilter extends GlFilter {

    public CrossHatchGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.CROSS_HATCH.getId()));
    }
}
