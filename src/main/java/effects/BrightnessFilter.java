package effects;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;

/**
 * Preview twin of BrightnessAdjustFilter (BRIGHTNESS): the same pass as the saved image.
 */
public class BrightnessFilter extends GlFilter {

    public BrightnessFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.BRIGHTNESS.getId()));
    }
}
