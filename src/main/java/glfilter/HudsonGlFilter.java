package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of HudsonLookupFilter (HUDSON): the same pass as the saved image.
 */
public class HudsonGlFilter extends GlFilter {

    public HudsonGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.HUDSON.getId()));
    }
}
