package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of WarmLookupFilter (WARM): the same pass as the saved image.
 */
public class WarmGlFilter extends GlFilter {

    public WarmGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.WARM.getId()));
    }
}
