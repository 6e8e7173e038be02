package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of HealthyLookupFilter (HEALTHY): the same pass as the saved image.
 */
public class HealthyGlFilter extends GlFilter {

    public HealthyGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.HEALTHY.getId()));
    }
}
