package imagefilter;

import app.filter.TwoInputFilter;

/**
 * Hue blend: the overlay's hue with the base's saturation and luminosity, laid on by overlay alpha.
 */
public class HueBlendFilter extends TwoInputFilter {

    /** Saturation helpers of the hue and saturation blends. */
    static final String SAT = """
            float sat(vec3 c) {
                return max(max(c.r, c.g), c.b) - min(min(c.r, c.g), c.b);
            }

            vec3 setSat(vec3 c, float s) {
                float n = min(min(c.r, c.g), c.b);
                float range = max(max(c.r, c.g), c.b) - n;
                return range > 0.0 ? (c - n) * s / range : vec3(0.0);
            }

            """;

    public HueBlendFilter() {
        super(SourceOverBlendFilter.shader(ColorBlendFilter.LUM + SAT,
                "setLum(setSat(overlay.rgb, sat(base.rgb)), lum(base.rgb))"));
    }
}
