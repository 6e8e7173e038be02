/*
 * Pulls samples towards the centre inside a disc whose radius is 0.4 of the image height, so that
 * area looks magnified; at and beyond the rim the image is unchanged.
 */
package imagefilter;

import app.filter.GpuFilter;

/**
 * Bulge: magnifies a disc around the centre as if the image swelled outwards there.
 */
public class BulgeDistortionFilter extends GpuFilter {

    /**
     * Example: at distance 0.2, r is 0.5 and the sample sits at 1 − 0.5·0.75 = 0.625 of the
     * offset; the centre gets factor 0.5, a twofold zoom. Aspect scaling keeps the disc round.
     */
    private static final String FRAGMENT_SHADER = """
            precision highp float;
            varying vec2 textureCoordinate;
            uniform sampler2D inputImageTexture;
            uniform vec2 texelSize;

            const float RADIUS = 0.4;
            const float SCALE = 0.5;

            void main() {
                vec4 color = texture2D(inputImageTexture, textureCoordinate);
                if (color.a == 0.0) {
                    gl_FragColor = vec4(0.0);
                } else {
                    vec2 aspect = vec2(texelSize.y / texelSize.x, 1.0);
                    vec2 offset = (textureCoordinate - 0.5) * aspect;
                    float r = min(length(offset) / RADIUS, 1.0);
                    vec2 uv = 0.5 + offset * (1.0 - SCALE * (1.0 - r * r)) / aspect;
                    gl_FragColor = vec4(texture2D(inputImageTexture, uv).rgb, color.a);
                }
            }""";

    public BulgeDistortionFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
