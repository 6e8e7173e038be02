/*
 * Rotates the pixels inside a centred disc a quarter turn by sampling each from its turned
 * position; outside the disc nothing changes.
 */
package imagefilter;

import app.filter.GpuFilter;

/**
 * Turns the disc in the middle of the image a quarter turn; the rest stays in place.
 */
public class RotateCircleFilter extends GpuFilter {

    /**
     * Offsets are widened by width over height so the disc stays round, with a radius of 0.35 of
     * the height. On a square image an offset of (0.1, 0) samples from (0.5, 0.6). The disc's edge
     * is hard, with no blending.
     */
    private static final String FRAGMENT_SHADER = """
            precision highp float;
            varying vec2 textureCoordinate;
            uniform sampler2D inputImageTexture;
            uniform vec2 texelSize;

            const float RADIUS = 0.35;

            void main() {
                vec4 color = texture2D(inputImageTexture, textureCoordinate);
                if (color.a == 0.0) {
                    gl_FragColor = vec4(0.0);
                } else {
                    vec2 aspect = vec2(texelSize.y / texelSize.x, 1.0);
                    vec2 offset = (textureCoordinate - 0.5) * aspect;
                    vec2 turned = 0.5 + vec2(-offset.y, offset.x) / aspect;
                    vec2 uv = length(offset) < RADIUS ? turned : textureCoordinate;
                    gl_FragColor = vec4(texture2D(inputImageTexture, uv).rgb, color.a);
                }
            }""";

    public RotateCircleFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
