/*
 * Draws coloured edges. Each RGB channel gets a 3x3 Sobel gradient from its eight neighbours, and
 * the gradient's length, clamped to 1, becomes that channel's output. Alpha is kept, and fully
 * transparent pixels stay transparent.
 */
package imagefilter;

import app.filter.GpuFilter;

/**
 * Colour edge detection: a Sobel gradient per colour channel, coloured edges on black.
 */
public class EdgeDetectionFilter extends GpuFilter {

    /**
     * The offsets in at() are multiplied by texelSize. A flat area gives gx = gy = 0, so it comes
     * out black. A step from 0 on the left column to 1 on the right gives gx = 1 + 2 + 1 = 4,
     * which is clamped to 1.
     */
    private static final String FRAGMENT_SHADER = """
            precision highp float;
            varying vec2 textureCoordinate;
            uniform sampler2D inputImageTexture;
            uniform vec2 texelSize;

            vec3 at(float x, float y) {
                return texture2D(inputImageTexture, textureCoordinate + vec2(x, y) * texelSize).rgb;
            }

            void main() {
                vec4 color = texture2D(inputImageTexture, textureCoordinate);
                if (color.a == 0.0) {
                    gl_FragColor = vec4(0.0);
                } else {
                    vec3 gx = at(1.0, -1.0) + 2.0 * at(1.0, 0.0) + at(1.0, 1.0)
                            - at(-1.0, -1.0) - 2.0 * at(-1.0, 0.0) - at(-1.0, 1.0);
                    vec3 gy = at(-1.0, 1.0) + 2.0 * at(0.0, 1.0) + at(1.0, 1.0)
                            - at(-1.0, -1.0) - 2.0 * at(0.0, -1.0) - at(1.0, -1.0);
                    gl_FragColor = vec4(clamp(sqrt(gx * gx + gy * gy), 0.0, 1.0), color.a);
                }
            }""";

    public EdgeDetectionFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
