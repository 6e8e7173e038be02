package imagefilter;

import app.filter.TwoInputFilter;

/**
 * Colour burn blend: darkens the base by dividing its inverse by the overlay, laid on by overlay
 * alpha.
 */
public class ColorBurnBlendFilter extends TwoInputFilter {

    public ColorBurnBlendFilter() {
        super(SourceOverBlendFilter.shader("",
                "vec3(1.0) - min(vec3(1.0), (vec3(1.0) - base.rgb) / max(overlay.rgb, vec3(0.001)))"));
    }
}
