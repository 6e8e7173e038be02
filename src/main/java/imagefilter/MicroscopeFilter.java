/*
 * Magnifies a centred disc, most strongly at its middle, and blacks out everything past the disc's
 * rim.
 */
package imagefilter;

import app.filter.GpuFilter;

/**
 * Microscope: a round fisheye lens magnifying the middle of the image, black outside the lens.
 */
public class MicroscopeFilter extends GpuFilter {

    /**
     * r is 1 at the rim, 0.45 of the height from the centre once x is widened by width over
     * height. The sample scale runs from 0.4 at the centre, a 2.5x zoom, to 1.0 at the rim, and r
     * 0.5 gives 0.55. Brightness drops by up to 25% outward, then fades to black between r 0.97
     * and 1.
     */
    private static final String FRAGMENT_SHADER = """
            precision highp float;
            varying vec2 textureCoordinate;
            uniform sampler2D inputImageTexture;
            uniform vec2 texelSize;

            const float RADIUS = 0.45;

            void main() {
                vec4 color = texture2D(inputImageTexture, textureCoordinate);
                if (color.a == 0.0) {
                    gl_FragColor = vec4(0.0);
                } else {
                    vec2 aspect = vec2(texelSize.y / texelSize.x, 1.0);
                    vec2 offset = (textureCoordinate - 0.5) * aspect;
                    float r = length(offset) / RADIUS;
                    vec2 uv = 0.5 + offset * (0.4 + 0.6 * r * r) / aspect;
                    float lens = (1.0 - smoothstep(0.97, 1.0, r)) * (1.0 - 0.25 * r * r);
                    gl_FragColor = vec4(texture2D(inputImageTexture, uv).rgb * lens, color.a);
                }
            }""";

    public MicroscopeFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
