package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of BulgeDistortionFilter (BULGE_DISTORTION): the same pass as the saved image.
 */
public class BulgeDistortionGlFilter extends GlFilter {

    public BulgeDistortionGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.BULGE_DISTORTION.getId()));
    }
}
