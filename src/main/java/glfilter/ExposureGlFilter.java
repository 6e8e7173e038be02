package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of ExposureFilter (EXPOSURE): the same pass as the saved image.
 */
public class ExposureGlFilter extends GlFilter {

    public ExposureGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.EXPOSURE.getId()));
    }
}
