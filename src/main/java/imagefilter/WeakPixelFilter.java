/*
 * Produces a black-and-white edge map from the Sobel gradient in SobelEdgeFilter.SOBEL. A pixel is
 * white when its gradient length reaches HIGH. It is also white when the length reaches LOW and
 * some pixel in its 3×3 neighbourhood reaches HIGH.
 */
package imagefilter;

import app.filter.GpuFilter;

/**
 * Weak pixel inclusion after Sobel edge detection: strong edges stay, weak ones only when a
 * neighbour is strong.
 */
public class WeakPixelFilter extends GpuFilter {

    /**
     * The 3×3 loop includes the centre pixel, so each pixel evaluates grad ten times. A gradient
     * of 0.2 shows only beside a pixel of 0.3 or more; 0.05 never shows.
     */
    private static final String FRAGMENT_SHADER = SobelEdgeFilter.SOBEL + """
            const float LOW = 0.1;
            const float HIGH = 0.3;

            void main() {
                vec4 color = texture2D(inputImageTexture, textureCoordinate);
                if (color.a == 0.0) {
                    gl_FragColor = vec4(0.0);
                } else {
                    float strongNear = 0.0;
                    for (int i = -1; i <= 1; i++) {
                        for (int j = -1; j <= 1; j++) {
                            vec2 p = textureCoordinate + vec2(float(i), float(j)) * texelSize;
                            strongNear = max(strongNear, step(HIGH, length(grad(p))));
                        }
                    }
                    float m = length(grad(textureCoordinate));
                    float edge = max(step(HIGH, m), step(LOW, m) * strongNear);
                    gl_FragColor = vec4(vec3(edge), color.a);
                }
            }""";

    public WeakPixelFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
