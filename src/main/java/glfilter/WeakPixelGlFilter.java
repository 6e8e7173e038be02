package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of WeakPixelFilter (WEAK_PIXEL): the same pass as the saved image.
 */
public class WeakPixelGlFilter extends GlFilter {

    public WeakPixelGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.WEAK_PIXEL.getId()));
    }
}
