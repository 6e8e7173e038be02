package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of ChromaticAberrationFilter (COLOR_SHIFT): the same pass as the saved image.
 */
public class ColorShiftGlFilter extends GlFilter {

    public ColorShiftGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.COLOR_SHIFT.getId()));
    }
}
