package effects;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;

/**
 * Preview twin of NoiseWrapFilter (NOISE_WRAP): the same pass as the saved image.
 */
public class NoiseDistortionFilter extends GlFilter {

    public NoiseDistortionFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.NOISE_WRAP.getId()));
    }
}
