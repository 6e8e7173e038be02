package effects;

import android.content.Context;

import app.filter.GpuFilter;

/**
 * The vertical pass of the two-pass background blur (HorizontalBlurFilter is the other): nine taps
 * with binomial weights, STEP apart in texture units.
 */
public class VerticalBlurFilter extends GlFilter {

    public VerticalBlurFilter(Context context) {
        super(context, new GpuFilter(GpuFilter.NO_FILTER_VERTEX_SHADER,
                HorizontalBlurFilter.FRAGMENT_SHADER.formatted("vec2(0.0, 0.004)")));
    }
}
