/*
 * Renders the image as cross-stitch. The texture is cut into square cells, 70 per unit of texture
 * height, with x scaled by texelSize.y / texelSize.x. Each fragment near either diagonal of its
 * cell takes the colour sampled at that cell's centre, and every other fragment takes a fixed pale
 * fabric colour. Alpha is kept, and fully transparent pixels stay transparent.
 */
package imagefilter;

import app.filter.GpuFilter;

/**
 * Cross-stitch: each grid cell becomes an X of thread in the cell's colour on pale fabric.
 */
public class CrossStitchFilter extends GpuFilter {

    /**
     * The thread test uses t, the position inside the cell. For t = (0.2, 0.25), |t.x - t.y| =
     * 0.05 is below 0.12, so step gives 0, onThread is 1 and the fragment is thread-coloured.
     */
    private static final String FRAGMENT_SHADER = """
            precision highp float;
            varying vec2 textureCoordinate;
            uniform sampler2D inputImageTexture;
            uniform vec2 texelSize;

            const float CELLS = 70.0;

            void main() {
                vec4 color = texture2D(inputImageTexture, textureCoordinate);
                if (color.a == 0.0) {
                    gl_FragColor = vec4(0.0);
                } else {
                    vec2 aspect = vec2(texelSize.y / texelSize.x, 1.0);
                    vec2 p = textureCoordinate * aspect * CELLS;
                    vec2 t = fract(p);
                    vec3 thread = texture2D(inputImageTexture, (floor(p) + 0.5) / CELLS / aspect).rgb;
                    float onThread = 1.0 - step(0.12, min(abs(t.x - t.y), abs(t.x + t.y - 1.0)));
                    gl_FragColor = vec4(mix(vec3(0.93, 0.91, 0.85), thread, onThread), color.a);
                }
            }""";

    public CrossStitchFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
