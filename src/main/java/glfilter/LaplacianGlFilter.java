package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of LaplacianFilter (LAPLACIAN): the same pass as the saved image.
 */
public class LaplacianGlFilter extends GlFilter {

    public LaplacianGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.LAPLACIAN.getId()));
    }
}
