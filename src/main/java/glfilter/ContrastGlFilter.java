package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of ContrastFilter (CONTRAST): the same pass as the saved image.
 */
public class ContrastGlFilter extends GlFilter {

    public ContrastGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.CONTRAST.getId()));
    }
}
