package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of StrengthTextureFilter (BROOKLYN): the same pass as the saved image.
 */
public class BrooklynGlFilter extends GlFilter {

    public BrooklynGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.BROOKLYN.getId()));
    }
}
