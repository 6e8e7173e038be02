package imagefilter;

import app.filter.TwoInputFilter;

/**
 * Linear burn blend: base + overlay - 1 per channel, floored at 0, laid on by overlay alpha.
 */
public class LinearBurnBlendFilter extends TwoInputFilter {

    public LinearBurnBlendFilter() {
        super(SourceOverBlendFilter.shader("", "max(base.rgb + overlay.rgb - vec3(1.0), vec3(0.0))"));
    }
}
