package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of VignetteEffectFilter (VIGNETTE): the same pass as the saved image.
 */
public class VignetteGlFilter extends GlFilter {

    public VignetteGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.VIGNETTE.getId()));
    }
}
