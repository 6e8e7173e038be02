package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of CrossStitchFilter (CROSS_STITCHING): the same pass as the saved image.
 */
public class CrossStitchGlFilter extends GlFilter {

    public CrossStitchGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.CROSS_STITCHING.getId()));
    }
}
