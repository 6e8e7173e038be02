package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of InkwellLookupFilter (INKWELL): the same pass as the saved image.
 */
public class InkwellGlFilter extends GlFilter {

    public InkwellGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.INKWELL.getId()));
    }
}
