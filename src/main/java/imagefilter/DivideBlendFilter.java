package imagefilter;

import app.filter.TwoInputFilter;

/**
 * Divide blend: base / overlay per channel, capped at 1, laid on by overlay alpha.
 */
public class DivideBlendFilter extends TwoInputFilter {

    public DivideBlendFilter() {
        super(SourceOverBlendFilter.shader("", "min(vec3(1.0), base.rgb / max(overlay.rgb, vec3(0.001)))"));
    }
}
