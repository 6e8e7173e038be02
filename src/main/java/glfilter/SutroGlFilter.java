package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of SutroLookupFilter (SUTRO): the same pass as the saved image.
 */
public class SutroGlFilter extends GlFilter {

    public SutroGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.SUTRO.getId()));
    }
}
