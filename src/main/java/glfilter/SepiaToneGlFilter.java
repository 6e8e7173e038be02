package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of SepiaToneFilter (SEPIA): the same pass as the saved image.
 */
public class SepiaToneGlFilter extends GlFilter {

    public SepiaToneGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.SEPIA.getId()));
    }
}
