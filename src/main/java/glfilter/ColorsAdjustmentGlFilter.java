package glfilter;

import android.content.Context;

import app.filter.ManualAdjustFilter;
import effects.GlFilter;

/**
 * The six manual adjustments (ManualAdjustFilter), starting neutral.
 */
public class ColorsAdjustmentGlFilter extends GlFilter {

    public ColorsAdjustmentGlFilter(Context context) {
        super(context, new ManualAdjustFilter(new float[]{0f, 1f, 0f, 0f, 1f, 5000f}));
    }
}
