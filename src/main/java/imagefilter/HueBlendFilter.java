package imagefilter;

import app.filter.TwoInputFilter;

/**
 * Hue blend: the overlay's hue with the base's saturation and luminosity, laid on by overlay alpha.
 */
public class HueBlendFilter extends TwoInputFilter {

    public HueBlendFilter() {
        super("""
                precision mediump float;
                varying highp vec2 textureCoordinate;
                varying highp vec2 textureCoordinate2;
                uniform sampler2D inputImageTexture;
                uniform sampler2D inputImageTexture2;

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

                float sat(vec3 c) {
                    return max(max(c.r, c.g), c.b) - min(min(c.r, c.g), c.b);
                }

                vec3 setSat(vec3 c, float s) {
                    float n = min(min(c.r, c.g), c.b);
                    float range = max(max(c.r, c.g), c.b) - n;
                    return range > 0.0 ? (c - n) * s / range : vec3(0.0);
                }

                void main()
                {
                    vec4 base = texture2D(inputImageTexture, textureCoordinate);
                    vec4 overlay = texture2D(inputImageTexture2, textureCoordinate2);
                    if (base.a == 0.0) {
                        gl_FragColor = vec4(0.0);
                    } else {
                        vec3 blended = setLum(setSat(overlay.rgb, sat(base.rgb)), lum(base.rgb));
                        gl_FragColor = vec4(mix(base.rgb, blended, overlay.a), base.a);
                    }
                }""");
    }
}
