package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of GrayscaleFilter (GRAYSCALE): the same pass as the saved image.
 */
public class GrayscaleGlFilter extends GlFilter {

    public GrayscaleGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.GRAYSCALE.getId()));
    }
}
