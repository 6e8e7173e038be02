package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of ColorBalanceFilter (COLOR_BALANCE): the same pass as the saved image.
 */
public class ColorBalanceGlFilter extends GlFilter {

    public ColorBalanceGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.COLOR_BALANCE.getId()));
    }
}
