package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of GrayContourFilter (SKETCH): the same pass as the saved image.
 */
public class SketchGlFilter extends GlFilter {

    public SketchGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.SKETCH.getId()));
    }
}
