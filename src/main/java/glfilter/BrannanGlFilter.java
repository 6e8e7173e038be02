package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of VintageLookupFilter (BRANNAN): the same pass as the saved image.
 */
public class BrannanGlFilter extends GlFilter {

    public BrannanGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.BRANNAN.getId()));
    }
}
