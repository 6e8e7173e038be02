package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of SakuraLookupFilter (SAKURA): the same pass as the saved image.
 */
public class SakuraGlFilter extends GlFilter {

    public SakuraGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.SAKURA.getId()));
    }
}
