package imagefilter;

import app.filter.GpuFilter;

/**
 * Sobel edge detection: white edges on black, brighter where the luminance changes more.
 */
public class SobelEdgeFilter extends GpuFilter {

    /** The declarations and lum(p), the image's luminance at p; texelSize is one pixel. */
    static final String LUMINANCE = """
            precision highp float;
            varying vec2 textureCoordinate;
            uniform sampler2D inputImageTexture;
            uniform vec2 texelSize;

            float lum(vec2 p) {
                return dot(texture2D(inputImageTexture, p).rgb, vec3(0.299, 0.587, 0.114));
            }

            """;

    /** LUMINANCE and grad(p), the Sobel gradient of the luminance at p. */
    public static final String SOBEL = LUMINANCE + """
            vec2 grad(vec2 p) {
                vec2 dx = vec2(texelSize.x, 0.0);
                vec2 dy = vec2(0.0, texelSize.y);
                float tl = lum(p - dx - dy), t = lum(p - dy), tr = lum(p + dx - dy);
                float l = lum(p - dx), r = lum(p + dx);
                float bl = lum(p - dx + dy), b = lum(p + dy), br = lum(p + dx + dy);
                return vec2(tr + 2.0 * r + br - tl - 2.0 * l - bl, bl + 2.0 * b + br - tl - 2.0 * t - tr);
            }

            """;

    private static final String FRAGMENT_SHADER = SOBEL + """
            void main() {
                vec4 color = texture2D(inputImageTexture, textureCoordinate);
                if (color.a == 0.0) {
                    gl_FragColor = vec4(0.0);
                } else {
                    gl_FragColor = vec4(vec3(clamp(length(grad(textureCoordinate)), 0.0, 1.0)), color.a);
                }
            }""";

    public SobelEdgeFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
