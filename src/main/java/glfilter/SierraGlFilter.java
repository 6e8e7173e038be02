package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of SierraLookupFilter (SIERRA): the same pass as the saved image.
 */
public class SierraGlFilter extends GlFilter {

    public SierraGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.SIERRA.getId()));
    }
}
