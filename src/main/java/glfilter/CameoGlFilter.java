package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of CameoFilter (CAMEO): the same pass as the saved image.
 */
public class CameoGlFilter extends GlFilter {

    public CameoGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.CAMEO.getId()));
    }
}
