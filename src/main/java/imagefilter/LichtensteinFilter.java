/*
 * Turns each pixel into comic-print colour in one fragment shader: channels snap to full or none,
 * mid-tones become dots on cream paper, and strong luminance changes are drawn black.
 */
package imagefilter;

import app.filter.GpuFilter;

/**
 * Comic print: bold primary colours, Ben-Day dots in the mid-tones and black outlines.
 */
public class LichtensteinFilter extends GpuFilter {

    /**
     * The colour (0.8, 0.3, 0.2) snaps to red and has luminance 0.438, a mid-tone, so it shows as
     * red dots on cream. p is widened by width over height to keep the dots round, with 80 cells
     * down the height. A gradient sampled two pixels apart with length 0.2 or more gives black.
     */
    private static final String FRAGMENT_SHADER = SobelEdgeFilter.LUMINANCE + """
            const float CELLS = 80.0;

            void main() {
                vec4 color = texture2D(inputImageTexture, textureCoordinate);
                if (color.a == 0.0) {
                    gl_FragColor = vec4(0.0);
                } else {
                    vec2 p = textureCoordinate * vec2(texelSize.y / texelSize.x, 1.0) * CELLS;
                    vec3 bold = step(0.5, color.rgb);
                    float l = dot(color.rgb, vec3(0.299, 0.587, 0.114));
                    if (l > 0.35 && l < 0.75) {
                        float inDot = 1.0 - smoothstep(0.3, 0.4, distance(fract(p), vec2(0.5)));
                        bold = mix(vec3(1.0, 0.98, 0.9), bold, inDot);
                    }
                    vec2 dx = vec2(2.0 * texelSize.x, 0.0);
                    vec2 dy = vec2(0.0, 2.0 * texelSize.y);
                    vec2 g = vec2(lum(textureCoordinate + dx) - lum(textureCoordinate - dx),
                            lum(textureCoordinate + dy) - lum(textureCoordinate - dy));
                    gl_FragColor = vec4(bold * (1.0 - step(0.2, length(g))), color.a);
                }
            }""";

    public LichtensteinFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
