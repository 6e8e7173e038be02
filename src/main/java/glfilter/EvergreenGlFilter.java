package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of EvergreenLookupFilter (EVERGREEN): the same pass as the saved image.
 */
public class EvergreenGlFilter extends GlFilter {

    public EvergreenGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.EVERGREEN.getId()));
    }
}
