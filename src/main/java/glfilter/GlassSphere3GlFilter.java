package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of GlassSphere3Filter (GLASS_SPHERE_3): the same pass as the saved image.
 */
public class GlassSphere3GlFilter extends GlFilter {

    public GlassSphere3GlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.GLASS_SPHERE_3.getId()));
    }
}
