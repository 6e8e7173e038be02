package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of KuwaharaFilter (KUWAHARA): the same pass as the saved image.
 */
public class KuwaharaGlFilter extends GlFilter {

    public KuwaharaGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.KUWAHARA.getId()));
    }
}
