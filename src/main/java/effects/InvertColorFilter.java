package effects;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;

/**
 * Preview twin of InvertFilter (INVERT): the same pass as the saved image.
 */
public class InvertColorFilter extends GlFilter {

    public InvertColorFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.INVERT.getId()));
    }
}
