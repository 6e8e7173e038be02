package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of Lookup1977Filter (I_1977): the same pass as the saved image.
 */
public class I1977GlFilter extends GlFilter {

    public I1977GlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.I_1977.getId()));
    }
}
