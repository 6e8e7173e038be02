package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of ToasterLookupFilter (TOASTER): the same pass as the saved image.
 */
public class ToasterGlFilter extends GlFilter {

    public ToasterGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.TOASTER.getId()));
    }
}
