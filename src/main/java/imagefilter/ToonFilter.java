package imagefilter;

import app.filter.GpuFilter;

/**
 * Cartoon look: colours reduced to a few levels and black outlines where the Sobel edge is strong.
 */
public class ToonFilter extends GpuFilter {

    private static final String FRAGMENT_SHADER = SobelEdgeFilter.SOBEL + """
            const float THRESHOLD = 0.25;
            const float LEVELS = 6.0;

            void main() {
                vec4 color = texture2D(inputImageTexture, textureCoordinate);
                if (color.a == 0.0) {
                    gl_FragColor = vec4(0.0);
                } else {
                    vec3 bands = floor(color.rgb * LEVELS + 0.5) / LEVELS;
                    float outline = step(THRESHOLD, length(grad(textureCoordinate)));
                    gl_FragColor = vec4(bands * (1.0 - outline), color.a);
                }
            }""";

    public ToonFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
