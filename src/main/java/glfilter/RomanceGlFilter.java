package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of RomanceLookupFilter (ROMANCE): the same pass as the saved image.
 */
public class RomanceGlFilter extends GlFilter {

    public RomanceGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.ROMANCE.getId()));
    }
}
