package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of CoolLookupFilter (COOL): the same pass as the saved image.
 */
public class CoolGlFilter extends GlFilter {

    public CoolGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.COOL.getId()));
    }
}
