package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of Toaster2LookupFilter (TOASTER2): the same pass as the saved image.
 */
public class Toaster2GlFilter extends GlFilter {

    public Toaster2GlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.TOASTER2.getId()));
    }
}
