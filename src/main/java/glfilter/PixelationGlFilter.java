package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of PixelationFilter (PIXELATION): the same pass as the saved image.
 */
public class PixelationGlFilter extends GlFilter {

    public PixelationGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.PIXELATION.getId()));
    }
}
