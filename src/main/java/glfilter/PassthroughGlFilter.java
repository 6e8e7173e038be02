package glfilter;

import android.content.Context;

import app.filter.GpuFilter;
import effects.GlFilter;

/**
 * Draws the image unchanged (no effect, and every type without a preview filter of its own).
 */
public class PassthroughGlFilter extends GlFilter {

    public PassthroughGlFilter(Context context) {
        super(context, new GpuFilter());
    }
}
