package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of HueFilter (HUE): the same pass as the saved image.
 */
public class HueGlFilter extends GlFilter {

    public HueGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.HUE.getId()));
    }
}
