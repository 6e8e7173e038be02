package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of BlackCatLookupFilter (BLACK_CAT): the same pass as the saved image.
 */
public class BlackCatGlFilter extends GlFilter {

    public BlackCatGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.BLACK_CAT.getId()));
    }
}
