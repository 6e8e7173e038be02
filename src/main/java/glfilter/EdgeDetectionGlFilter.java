package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of EdgeDetectionFilter (EDGE_DETECTION): the same pass as the saved image.
 */
public class EdgeDetectionGlFilter extends GlFilter {

    public EdgeDetectionGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.EDGE_DETECTION.getId()));
    }
}
