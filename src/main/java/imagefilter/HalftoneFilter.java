/*
 * Renders a black-and-white halftone screen. The texture is cut into square cells, 90 per unit of
 * texture height. The colour at each cell's centre sets the radius of a dot. Fragments inside that
 * dot are black and those outside are white, with a soft edge 0.06 cells wide, and alpha is kept.
 */
package imagefilter;

import app.filter.GpuFilter;

/**
 * Halftone print: black dots on white in a square grid, each dot as large as its cell is dark.
 */
public class HalftoneFilter extends GpuFilter {

    /**
     * The radius is 0.7 * sqrt(1 - luma), in cell units. Black gives 0.7, so neighbouring dots run
     * past the cell edges and merge, while white gives 0 and no dot. Luma 0.75 gives 0.35.
     */
    private static final String FRAGMENT_SHADER = """
            precision highp float;
            varying vec2 textureCoordinate;
            uniform sampler2D inputImageTexture;
            uniform vec2 texelSize;

            const float CELLS = 90.0;

            void main() {
                vec4 color = texture2D(inputImageTexture, textureCoordinate);
                if (color.a == 0.0) {
                    gl_FragColor = vec4(0.0);
                } else {
                    vec2 aspect = vec2(texelSize.y / texelSize.x, 1.0);
                    vec2 p = textureCoordinate * aspect * CELLS;
                    vec2 cell = floor(p) + 0.5;
                    vec3 cellColor = texture2D(inputImageTexture, cell / CELLS / aspect).rgb;
                    float radius = 0.7 * sqrt(1.0 - dot(cellColor, vec3(0.299, 0.587, 0.114)));
                    float ink = 1.0 - smoothstep(radius - 0.06, radius, distance(p, cell));
                    gl_FragColor = vec4(vec3(1.0 - ink), color.a);
                }
            }""";

    public HalftoneFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
