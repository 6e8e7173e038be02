package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of LatteLookupFilter (LATTE): the same pass as the saved image.
 */
public class LatteGlFilter extends GlFilter {

    public LatteGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.LATTE.getId()));
    }
}
