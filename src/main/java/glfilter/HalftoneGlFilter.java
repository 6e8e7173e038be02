package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of HalftoneFilter (HALF_TONE): the same pass as the saved image.
 */
public class HalftoneGlFilter extends GlFilter {

    public HalftoneGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.HALF_TONE.getId()));
    }
}
