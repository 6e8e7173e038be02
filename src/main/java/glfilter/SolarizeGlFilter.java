package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of SolarizeFilter (SOLARIZE): the same pass as the saved image.
 */
public class SolarizeGlFilter extends GlFilter {

    public SolarizeGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.SOLARIZE.getId()));
    }
}
