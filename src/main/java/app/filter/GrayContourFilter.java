/*
 * Makes a pencil-sketch look in one pass by appending a main function to the SobelEdgeFilter.SOBEL
 * prefix, which supplies grad and lum.
 */
package app.filter;

import android.content.Context;
import imagefilter.SobelEdgeFilter;

/**
 * Sketch: grey pencil contours from the Sobel edges over lightly shaded white paper.
 */
public class GrayContourFilter extends GpuFilter {

    /**
     * stroke rises from 0 at gradient length 0.05 to 1 at 0.5, and paper runs from 0.85 to 1.0
     * with luminance, so a full stroke on white paper gives 1.0 × 0.25 = 0.25 grey; transparent
     * pixels stay fully transparent.
     */
    private static final String FRAGMENT_SHADER = SobelEdgeFilter.SOBEL + """
            void main() {
                vec4 color = texture2D(inputImageTexture, textureCoordinate);
                if (color.a == 0.0) {
                    gl_FragColor = vec4(0.0);
                } else {
                    float stroke = smoothstep(0.05, 0.5, length(grad(textureCoordinate)));
                    float paper = mix(0.85, 1.0, lum(textureCoordinate));
                    gl_FragColor = vec4(vec3(paper * (1.0 - 0.75 * stroke)), color.a);
                }
            }""";

    public GrayContourFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
