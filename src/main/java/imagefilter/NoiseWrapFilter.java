/*
 * Warps the image by fetching each pixel from a spot moved by two smooth noise fields, one for
 * each axis.
 */
package imagefilter;


import app.filter.GpuFilter;

/**
 * Noise wrap: shifts pixels by smooth value noise so the image wobbles in soft waves.
 */
public class NoiseWrapFilter extends GpuFilter {

    /**
     * valueNoise blends nrand at four integer corners using the weight 3f² − 2f³, and six noise
     * cells span each side. The (5.2, 1.3) offset decorrelates the vertical field. Noise of 0.5
     * means no shift, and each unit away from it moves 0.06 of the image. The clamp repeats edge
     * pixels.
     */
    private static final String FRAGMENT_SHADER = """
            precision highp float;
            varying vec2 textureCoordinate;
            uniform sampler2D inputImageTexture;

            """ + VhsFilter.NRAND + """
            float valueNoise(vec2 p) {
                vec2 i = floor(p);
                vec2 f = fract(p);
                f = f * f * (3.0 - 2.0 * f);
                return mix(mix(nrand(i), nrand(i + vec2(1.0, 0.0)), f.x),
                        mix(nrand(i + vec2(0.0, 1.0)), nrand(i + vec2(1.0)), f.x), f.y);
            }

            void main() {
                vec4 color = texture2D(inputImageTexture, textureCoordinate);
                if (color.a == 0.0) {
                    gl_FragColor = vec4(0.0);
                } else {
                    vec2 p = textureCoordinate * 6.0;
                    vec2 shift = vec2(valueNoise(p), valueNoise(p + vec2(5.2, 1.3))) - 0.5;
                    vec2 uv = clamp(textureCoordinate + shift * 0.06, 0.0, 1.0);
                    gl_FragColor = vec4(texture2D(inputImageTexture, uv).rgb, color.a);
                }
            }""";

    public NoiseWrapFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
