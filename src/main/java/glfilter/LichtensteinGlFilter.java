package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of LichtensteinFilter (LICHTENSTEIN): the same pass as the saved image.
 */
public class LichtensteinGlFilter extends GlFilter {

    public LichtensteinGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.LICHTENSTEIN.getId()));
    }
}
