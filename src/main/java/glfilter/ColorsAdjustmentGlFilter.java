package glfilter;

import android.content.Context;

import app.filter.ManualAdjustFilter;
import effects.GlFilter;

/**
 * The six manual adjustments (ManualAdjustFilter), starting neutral. The editor sets them as
 * sliders from 0 to 100 (brightness, contrast, exposure, saturation and white balance neutral at
 * 50, hue at 0), which become the export filter's units.
 */
public class ColorsAdjustmentGlFilter extends GlFilter {

    private final float[] values = {0f, 1f, 0f, 0f, 1f, 5000f};

    public ColorsAdjustmentGlFilter(Context context) {
        super(context, new ManualAdjustFilter(new float[]{0f, 1f, 0f, 0f, 1f, 5000f}));
    }

    @Override
    public void setFloatArray(float[] sliders) {
        values[0] = (sliders[0] - 50f) / 100f;
        values[1] = sliders[1] / 50f;
        values[2] = (sliders[2] - 50f) / 25f;
        values[3] = sliders[3] * 3.6f;
        values[4] = sliders[4] / 50f;
        values[5] = 5000f + (sliders[5] - 50f) * 60f;
        ((ManualAdjustFilter) filter).setValues(values);
    }

    @Override
    public float[] getDefaultValues() {
        return values.clone();
    }
}
