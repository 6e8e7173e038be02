package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of EmbossFilter (EMBOSS): the same pass as the saved image.
 */
public class EmbossGlFilter extends GlFilter {

    public EmbossGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.EMBOSS.getId()));
    }
}
