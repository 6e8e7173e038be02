package imagefilter;

import android.opengl.GLES20;

import app.filter.GpuFilter;

/**
 * Weak pixel inclusion after Sobel edge detection: strong edges stay, weak ones only when a
 * neighbour is strong.
 */
public class WeakPixelFilter extends GpuFilter {

    private static final String FRAGMENT_SHADER = """
            precision highp float;
            varying vec2 textureCoordinate;
            uniform sampler2D inputImageTexture;
            uniform vec2 texelSize;

            float lum(vec2 p) {
                return dot(texture2D(inputImageTexture, p).rgb, vec3(0.299, 0.587, 0.114));
            }

            vec2 grad(vec2 p) {
                vec2 dx = vec2(texelSize.x, 0.0);
                vec2 dy = vec2(0.0, texelSize.y);
                float tl = lum(p - dx - dy), t = lum(p - dy), tr = lum(p + dx - dy);
                float l = lum(p - dx), r = lum(p + dx);
                float bl = lum(p - dx + dy), b = lum(p + dy), br = lum(p + dx + dy);
                return vec2(tr + 2.0 * r + br - tl - 2.0 * l - bl, bl + 2.0 * b + br - tl - 2.0 * t - tr);
            }

            const float LOW = 0.1;
            const float HIGH = 0.3;

            void main() {
                vec4 color = texture2D(inputImageTexture, textureCoordinate);
                if (color.a == 0.0) {
                    gl_FragColor = vec4(0.0);
                } else {
                    float strongNear = 0.0;
                    for (int i = -1; i <= 1; i++) {
                        for (int j = -1; j <= 1; j++) {
                            vec2 p = textureCoordinate + vec2(float(i), float(j)) * texelSize;
                            strongNear = max(strongNear, step(HIGH, length(grad(p))));
                        }
                    }
                    float m = length(grad(textureCoordinate));
                    float edge = max(step(HIGH, m), step(LOW, m) * strongNear);
                    gl_FragColor = vec4(vec3(edge), color.a);
                }
            }""";

    private int texelSizeLocation;

    public WeakPixelFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    protected void onInit() {
        super.onInit();
        texelSizeLocation = GLES20.glGetUniformLocation(getProgram(), "texelSize");
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        setFloatVec2(texelSizeLocation, 1f / width, 1f / height);
    }
}
