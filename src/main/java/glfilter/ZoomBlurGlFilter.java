package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of ZoomBlurFilter (ZOOM_BLUR): the same pass as the saved image.
 */
public class ZoomBlurGlFilter extends GlFilter {

    public ZoomBlurGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.ZOOM_BLUR.getId()));
    }
}
