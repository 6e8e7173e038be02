package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of XproLookupFilter (XPROII): the same pass as the saved image.
 */
public class XproIIGlFilter extends GlFilter {

    public XproIIGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.XPROII.getId()));
    }
}
