package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of RiseLookupFilter (RISE): the same pass as the saved image.
 */
public class RiseGlFilter extends GlFilter {

    public RiseGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.RISE.getId()));
    }
}
