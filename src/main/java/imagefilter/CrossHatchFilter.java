/*
 * Redraws each opaque pixel as black ink or white paper from up to four diagonal line sets. Each
 * set switches on below its own luminance threshold (0.9, 0.65, 0.4, 0.2), so darker areas gather
 * more crossing lines.
 */
package imagefilter;

import app.filter.GpuFilter;

/**
 * Cross-hatching: diagonal pen lines, more layers of them where the image is darker.
 */
public class CrossHatchFilter extends GpuFilter {

    /**
     * Coordinates are scaled by width over height, then by 80, so the pattern repeats 80 times
     * over the image height on each axis; each line covers 15% of its period, and the last two
     * sets are shifted by half a period.
     */
    private static final String FRAGMENT_SHADER = """
            precision highp float;
            varying vec2 textureCoordinate;
            uniform sampler2D inputImageTexture;
            uniform vec2 texelSize;

            float line(float v) {
                return 1.0 - step(0.15, fract(v));
            }

            void main() {
                vec4 color = texture2D(inputImageTexture, textureCoordinate);
                if (color.a == 0.0) {
                    gl_FragColor = vec4(0.0);
                } else {
                    float l = dot(color.rgb, vec3(0.299, 0.587, 0.114));
                    vec2 p = textureCoordinate * vec2(texelSize.y / texelSize.x, 1.0) * 80.0;
                    float ink = (1.0 - step(0.9, l)) * line(p.x + p.y);
                    ink = max(ink, (1.0 - step(0.65, l)) * line(p.x - p.y));
                    ink = max(ink, (1.0 - step(0.4, l)) * line(p.x + p.y + 0.5));
                    ink = max(ink, (1.0 - step(0.2, l)) * line(p.x - p.y + 0.5));
                    gl_FragColor = vec4(vec3(1.0 - ink), color.a);
                }
            }""";

    public CrossHatchFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
