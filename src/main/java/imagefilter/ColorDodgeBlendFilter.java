package imagefilter;

import app.filter.TwoInputFilter;

/**
 * Colour dodge blend: brightens the base by dividing it by the inverse overlay, laid on by overlay
 * alpha.
 */
public class ColorDodgeBlendFilter extends TwoInputFilter {

    public ColorDodgeBlendFilter() {
        super(SourceOverBlendFilter.shader("",
                "min(vec3(1.0), base.rgb / max(vec3(1.0) - overlay.rgb, vec3(0.001)))"));
    }
}
