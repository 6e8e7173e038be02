/*
 * Marks edges in grey. Nine times each pixel's luminance, less the sum over its 3x3 neighbourhood
 * (itself included), gives a Laplacian response. The absolute value of that response, clamped to
 * 1, becomes the grey level, and alpha is kept.
 */
package imagefilter;

import app.filter.GpuFilter;

/**
 * Laplacian edge detection: grey edge strength from the luminance minus the mean of its eight
 * neighbours.
 */
public class LaplacianFilter extends GpuFilter {

    /**
     * 9 * centre - sum equals 8 * centre minus the eight neighbours, so a flat area gives 0. A
     * lone pixel of luminance 0.1 on black gives 0.8.
     */
    private static final String FRAGMENT_SHADER = SobelEdgeFilter.LUMINANCE + """
            void main() {
                vec4 color = texture2D(inputImageTexture, textureCoordinate);
                if (color.a == 0.0) {
                    gl_FragColor = vec4(0.0);
                } else {
                    float sum = 0.0;
                    for (int i = -1; i <= 1; i++) {
                        for (int j = -1; j <= 1; j++) {
                            sum += lum(textureCoordinate + vec2(float(i), float(j)) * texelSize);
                        }
                    }
                    float edge = abs(9.0 * lum(textureCoordinate) - sum);
                    gl_FragColor = vec4(vec3(clamp(edge, 0.0, 1.0)), color.a);
                }
            }""";

    public LaplacianFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
