package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of SwirlAdjustFilter (SWIRL): the same pass as the saved image.
 */
public class SwirlGlFilter extends GlFilter {

    public SwirlGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.SWIRL.getId()));
    }
}
