package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of EmeraldLookupFilter (EMERALD): the same pass as the saved image.
 */
public class EmeraldGlFilter extends GlFilter {

    public EmeraldGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.EMERALD.getId()));
    }
}
