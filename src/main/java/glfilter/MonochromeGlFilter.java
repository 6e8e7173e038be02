package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of MonochromeFilter (MONOCHROME): the same pass as the saved image.
 */
public class MonochromeGlFilter extends GlFilter {

    public MonochromeGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.MONOCHROME.getId()));
    }
}
