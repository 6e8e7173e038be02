package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of LevelsFilter (LEVELS): the same pass as the saved image.
 */
public class LevelsGlFilter extends GlFilter {

    public LevelsGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.LEVELS.getId()));
    }
}
