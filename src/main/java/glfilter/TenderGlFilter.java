package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of TenderLookupFilter (TENDER): the same pass as the saved image.
 */
public class TenderGlFilter extends GlFilter {

    public TenderGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.TENDER.getId()));
    }
}
