package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of WhiteBalanceFilter (WHITE_BALANCE): the same pass as the saved image.
 */
public class WhiteBalanceGlFilter extends GlFilter {

    public WhiteBalanceGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.WHITE_BALANCE.getId()));
    }
}
