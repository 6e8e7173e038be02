package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of FalseColorFilter (FALSE_COLOR): the same pass as the saved image.
 */
public class FalseColorGlFilter extends GlFilter {

    public FalseColorGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.FALSE_COLOR.getId()));
    }
}
