package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of SunsetLookupFilter (SUNSET): the same pass as the saved image.
 */
public class SunsetGlFilter extends GlFilter {

    public SunsetGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.SUNSET.getId()));
    }
}
