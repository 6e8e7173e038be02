package imagefilter;

import app.filter.TwoInputFilter;

/**
 * Colour blend: the overlay's hue and saturation with the base's luminosity, laid on by overlay
 * alpha.
 */
public class ColorBlendFilter extends TwoInputFilter {

    /** Luminosity helpers of the colour, luminosity, hue and saturation blends. */
    static final String LUM = """
            float lum(vec3 c) {
                return dot(c, vec3(0.3, 0.59, 0.11));
            }

            vec3 clipColor(vec3 c) {
                float l = lum(c);
                float n = min(min(c.r, c.g), c.b);
                float x = max(max(c.r, c.g), c.b);
                if (n < 0.0) {
                    c = l + (c - l) * l / (l - n);
                }
                if (x > 1.0) {
                    c = l + (c - l) * (1.0 - l) / (x - l);
                }
                return c;
            }

            vec3 setLum(vec3 c, float l) {
                return clipColor(c + (l - lum(c)));
            }

            """;

    public ColorBlendFilter() {
        super(SourceOverBlendFilter.shader(LUM, "setLum(overlay.rgb, lum(base.rgb))"));
    }
}
