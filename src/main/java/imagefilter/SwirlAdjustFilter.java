/*
 * Rotates each pixel's sampling point around the image centre in a fragment shader. The angle
 * shrinks with distance from the centre. The Java class only hands that shader and the
 * pass-through vertex shader to GpuFilter.
 */
package imagefilter;

import app.filter.GpuFilter;

/**
 * Swirl: twists the image around its centre, most at the centre and not at all from the swirl
 * radius on.
 */
public class SwirlAdjustFilter extends GpuFilter {

    /**
     * Offsets are scaled by width over height (texelSize.y / texelSize.x) so the swirl stays
     * circular. The angle is 4 * t * t radians with t = (0.5 - distance) / 0.5: 4 at the centre, 1
     * at distance 0.25, 0 from 0.5 on. Transparent pixels become transparent black.
     */
    private static final String FRAGMENT_SHADER = """
            precision highp float;
            varying vec2 textureCoordinate;
            uniform sampler2D inputImageTexture;
            uniform vec2 texelSize;

            const float RADIUS = 0.5;
            const float ANGLE = 4.0;

            void main() {
                vec4 color = texture2D(inputImageTexture, textureCoordinate);
                if (color.a == 0.0) {
                    gl_FragColor = vec4(0.0);
                } else {
                    vec2 aspect = vec2(texelSize.y / texelSize.x, 1.0);
                    vec2 offset = (textureCoordinate - 0.5) * aspect;
                    float t = max(RADIUS - length(offset), 0.0) / RADIUS;
                    float angle = ANGLE * t * t;
                    float s = sin(angle);
                    float c = cos(angle);
                    vec2 uv = 0.5 + vec2(c * offset.x - s * offset.y, s * offset.x + c * offset.y) / aspect;
                    gl_FragColor = vec4(texture2D(inputImageTexture, uv).rgb, color.a);
                }
            }""";

    public SwirlAdjustFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
