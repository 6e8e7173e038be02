package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of LordKelvinLookupFilter (LORDKELVIN): the same pass as the saved image.
 */
public class LordKelvinGlFilter extends GlFilter {

    public LordKelvinGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.LORDKELVIN.getId()));
    }
}
