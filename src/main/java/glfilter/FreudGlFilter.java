package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of FreudLookupFilter (FREUD): the same pass as the saved image.
 */
public class FreudGlFilter extends GlFilter {

    public FreudGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.FREUD.getId()));
    }
}
