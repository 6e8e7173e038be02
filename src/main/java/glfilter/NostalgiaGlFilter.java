package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of NostalgiaLookupFilter (NOSTALGIA): the same pass as the saved image.
 */
public class NostalgiaGlFilter extends GlFilter {

    public NostalgiaGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.NOSTALGIA.getId()));
    }
}
