package effects;

import android.content.Context;

import app.filter.GlitchFilter;

/**
 * Preview twin of GlitchFilter (DYNAMIC_GLITCH, DYNAMIC_GLITCH_2): the same pass as
 * the saved image.
 */
public class ScanLineJitterFilter extends GlFilter {

    public ScanLineJitterFilter(Context context, boolean variant) {
        super(context, new GlitchFilter(variant));
    }
}
