package effects;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;

/**
 * Preview twin of MicroscopeFilter (MICROSCOPE): the same pass as the saved image.
 */
public class FisheyeFilter extends GlFilter {

    public FisheyeFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.MICROSCOPE.getId()));
    }
}
