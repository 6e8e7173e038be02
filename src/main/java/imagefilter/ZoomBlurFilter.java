/*
 * Averages twelve equally weighted samples taken along each pixel's line toward the image centre.
 * The Java class only passes this shader and the pass-through vertex shader to GpuFilter.
 */
package imagefilter;


import app.filter.GpuFilter;

/**
 * Zoom blur: each pixel averages the image along its line towards the centre, as if zooming during
 * the exposure.
 */
public class ZoomBlurFilter extends GpuFilter {

    /**
     * The samples reach 11 × 0.015 = 16.5% of the way to the centre, so blur grows with distance.
     * A corner spreads over 0.0825 in each axis, while the centre pixel, with a stride of zero,
     * stays sharp.
     */
    private static final String FRAGMENT_SHADER = """
            precision highp float;
            varying vec2 textureCoordinate;
            uniform sampler2D inputImageTexture;

            const float STRENGTH = 0.015;

            void main() {
                vec4 color = texture2D(inputImageTexture, textureCoordinate);
                if (color.a == 0.0) {
                    gl_FragColor = vec4(0.0);
                } else {
                    vec2 stride = (vec2(0.5) - textureCoordinate) * STRENGTH;
                    vec3 sum = vec3(0.0);
                    for (int i = 0; i < 12; i++) {
                        sum += texture2D(inputImageTexture, textureCoordinate + stride * float(i)).rgb;
                    }
                    gl_FragColor = vec4(sum / 12.0, color.a);
                }
            }""";

    public ZoomBlurFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
