package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of HighlightShadowFilter (HIGHLIGHT_SHADOW): the same pass as the saved image.
 */
public class HighlightShadowGlFilter extends GlFilter {

    public HighlightShadowGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.HIGHLIGHT_SHADOW.getId()));
    }
}
