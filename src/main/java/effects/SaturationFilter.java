package effects;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;

/**
 * Preview twin of SaturationAdjustFilter (SATURATION): the same pass as the saved image.
 */
public class SaturationFilter extends GlFilter {

    public SaturationFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.SATURATION.getId()));
    }
}
