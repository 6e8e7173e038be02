package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of HazeFilter (HAZE): the same pass as the saved image.
 */
public class HazeGlFilter extends GlFilter {

    public HazeGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.HAZE.getId()));
    }
}
