package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of SharpenFilter (SHARPEN): the same pass as the saved image.
 */
public class SharpenGlFilter extends GlFilter {

    public SharpenGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.SHARPEN.getId()));
    }
}
