package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of AntiqueLookupFilter (ANTIQUE): the same pass as the saved image.
 */
public class AntiqueGlFilter extends GlFilter {

    public AntiqueGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.ANTIQUE.getId()));
    }
}
