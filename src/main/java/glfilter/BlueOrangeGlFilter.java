package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of BlueOrangeFilter (BLUE_ORANGE): the same pass as the saved image.
 */
public class BlueOrangeGlFilter extends GlFilter {

    public BlueOrangeGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.BLUE_ORANGE.getId()));
    }
}
