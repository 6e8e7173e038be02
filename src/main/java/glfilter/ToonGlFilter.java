package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of ToonFilter (TOON): the same pass as the saved image.
 */
public class ToonGlFilter extends GlFilter {

    public ToonGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.TOON.getId()));
    }
}
