package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of HefeLookupFilter (HEFE): the same pass as the saved image.
 */
public class HefeGlFilter extends GlFilter {

    public HefeGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.HEFE.getId()));
    }
}
