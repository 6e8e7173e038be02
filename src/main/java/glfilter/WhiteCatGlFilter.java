package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of WhiteCatLookupFilter (WHITE_CAT): the same pass as the saved image.
 */
public class WhiteCatGlFilter extends GlFilter {

    public WhiteCatGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.WHITE_CAT.getId()));
    }
}
