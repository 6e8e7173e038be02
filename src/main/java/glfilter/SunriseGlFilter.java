package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of SunriseLookupFilter (SUNRISE): the same pass as the saved image.
 */
public class SunriseGlFilter extends GlFilter {

    public SunriseGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.SUNRISE.getId()));
    }
}
