package imagefilter;

import app.filter.TwoInputFilter;

/**
 * Subtract blend: base - overlay per channel, floored at 0, laid on by overlay alpha.
 */
public class SubtractBlendFilter extends TwoInputFilter {

    public SubtractBlendFilter() {
        super(SourceOverBlendFilter.shader("", "max(base.rgb - overlay.rgb, vec3(0.0))"));
    }
}
