package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of ZoomFadeFilter (SCALE): the same pass as the saved image.
 */
public class ScaleGlFilter extends GlFilter {

    public ScaleGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.SCALE.getId()));
    }
}
