package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of AmaroLookupFilter (AMARO): the same pass as the saved image.
 */
public class AmaroGlFilter extends GlFilter {

    public AmaroGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.AMARO.getId()));
    }
}
