package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of RotateCircleFilter (ROTATE_CIRCLE): the same pass as the saved image.
 */
public class RotateCircleGlFilter extends GlFilter {

    public RotateCircleGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.ROTATE_CIRCLE.getId()));
    }
}
