package imagefilter;

import android.opengl.GLES20;

import app.filter.GpuFilter;

/**
 * A large crystal ball in the middle showing the image upside down, with rainbow fringes from a
 * different refraction per colour.
 */
public class GlassSphere3Filter extends GpuFilter {

    private static final String FRAGMENT_SHADER = """
            precision highp float;
            varying vec2 textureCoordinate;
            uniform sampler2D inputImageTexture;
            uniform vec2 texelSize;

            const float RADIUS = 0.42;

            vec3 refracted(vec3 normal, float eta) {
                return refract(vec3(0.0, 0.0, -1.0), normal, eta);
            }

            void main() {
                vec4 color = texture2D(inputImageTexture, textureCoordinate);
                if (color.a == 0.0) {
                    gl_FragColor = vec4(0.0);
                } else {
                    vec2 q = (textureCoordinate - 0.5) * vec2(texelSize.y / texelSize.x, 1.0) / RADIUS;
                    float r2 = dot(q, q);
                    vec3 rgb = color.rgb;
                    if (r2 < 1.0) {
                        vec3 n = vec3(q, sqrt(1.0 - r2));
                        rgb.r = texture2D(inputImageTexture, 0.5 + refracted(n, 0.66).xy * 0.7).r;
                        rgb.g = texture2D(inputImageTexture, 0.5 + refracted(n, 0.69).xy * 0.7).g;
                        rgb.b = texture2D(inputImageTexture, 0.5 + refracted(n, 0.72).xy * 0.7).b;
                        rgb *= 0.8 + 0.2 * n.z;
                    }
                    gl_FragColor = vec4(rgb, color.a);
                }
            }""";

    private int texelSizeLocation;

    public GlassSphere3Filter() {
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
