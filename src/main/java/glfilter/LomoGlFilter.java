package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of LomoLookupFilter (LOMO): the same pass as the saved image.
 */
public class LomoGlFilter extends GlFilter {

    public LomoGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.LOMO.getId()));
    }
}
