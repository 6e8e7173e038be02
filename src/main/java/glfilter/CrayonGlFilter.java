package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of CrayonLookupFilter (CRAYON): the same pass as the saved image.
 */
public class CrayonGlFilter extends GlFilter {

    public CrayonGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.CRAYON.getId()));
    }
}
