package imagefilter;

import app.filter.TwoInputFilter;

/**
 * Add blend: base + overlay per channel, capped at 1, laid on by overlay alpha.
 */
public class AddBlendFilter extends TwoInputFilter {

    public AddBlendFilter() {
        super(SourceOverBlendFilter.shader("", "min(base.rgb + overlay.rgb, vec3(1.0))"));
    }
}
