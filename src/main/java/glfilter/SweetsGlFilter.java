package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of SweetsLookupFilter (SWEETS): the same pass as the saved image.
 */
public class SweetsGlFilter extends GlFilter {

    public SweetsGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.SWEETS.getId()));
    }
}
