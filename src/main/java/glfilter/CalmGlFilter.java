package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of CalmLookupFilter (CALM): the same pass as the saved image.
 */
public class CalmGlFilter extends GlFilter {

    public CalmGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.CALM.getId()));
    }
}
