/*
 * Thins Sobel edges: a pixel keeps its gradient magnitude only if no neighbour one step along the
 * gradient, ahead or behind, has a larger one.
 */
package imagefilter;

import app.filter.GpuFilter;

/**
 * Non-maximum suppression: keeps the Sobel edge strength only where it peaks across the edge,
 * thinning edges to one pixel.
 */
public class NmsFilter extends GpuFilter {

    /**
     * Scaling the unit gradient by 1.4142 and rounding picks a neighbour offset, so (0.92, 0.38)
     * becomes (1.30, 0.54) and rounds to the diagonal (1, 1). On a tie the pixel is kept, and a
     * zero gradient gives a zero step and an output of 0.
     */
    private static final String FRAGMENT_SHADER = SobelEdgeFilter.SOBEL + """
            void main() {
                vec4 color = texture2D(inputImageTexture, textureCoordinate);
                if (color.a == 0.0) {
                    gl_FragColor = vec4(0.0);
                } else {
                    vec2 g = grad(textureCoordinate);
                    float m = length(g);
                    // the gradient direction snapped to one of the eight neighbours
                    vec2 d = m > 0.0 ? floor(g / m * 1.4142 + 0.5) * texelSize : vec2(0.0);
                    float ahead = length(grad(textureCoordinate + d));
                    float behind = length(grad(textureCoordinate - d));
                    float edge = m >= ahead && m >= behind ? m : 0.0;
                    gl_FragColor = vec4(vec3(clamp(edge, 0.0, 1.0)), color.a);
                }
            }""";

    public NmsFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
