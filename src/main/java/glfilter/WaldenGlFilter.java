package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of WaldenLookupFilter (WALDEN): the same pass as the saved image.
 */
public class WaldenGlFilter extends GlFilter {

    public WaldenGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.WALDEN.getId()));
    }
}
