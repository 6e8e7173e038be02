package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of ValenciaLookupFilter (VALENCIA): the same pass as the saved image.
 */
public class ValenciaGlFilter extends GlFilter {

    public ValenciaGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.VALENCIA.getId()));
    }
}
