package effects;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;

/**
 * Preview twin of GammaAdjustFilter (GAMMA): the same pass as the saved image.
 */
public class GammaFilter extends GlFilter {

    public GammaFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.GAMMA.getId()));
    }
}
