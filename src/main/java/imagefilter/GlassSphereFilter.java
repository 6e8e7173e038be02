package imagefilter;

import android.opengl.GLES20;

import app.filter.GpuFilter;

/**
 * A glass sphere in the middle that shows the image refracted upside down; with refraction true
 * the glass is also lit, with a shaded rim and a highlight.
 */
public class GlassSphereFilter extends GpuFilter {

    private static final String FRAGMENT_SHADER = """
            precision highp float;
            varying vec2 textureCoordinate;
            uniform sampler2D inputImageTexture;
            uniform vec2 texelSize;

            const float RADIUS = 0.3;
            const float SHADE = %s;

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
                        vec3 ray = refract(vec3(0.0, 0.0, -1.0), n, 0.71);
                        rgb = texture2D(inputImageTexture, 0.5 + ray.xy * 0.7).rgb;
                        vec3 light = normalize(vec3(-0.4, 0.5, 1.0));
                        float highlight = pow(max(reflect(-light, n).z, 0.0), 30.0);
                        float rim = 1.0 - n.z;
                        vec3 lit = rgb * (0.75 + 0.25 * n.z) + highlight * 0.7 + rim * rim * 0.25;
                        rgb = clamp(mix(rgb, lit, SHADE), 0.0, 1.0);
                    }
                    gl_FragColor = vec4(rgb, color.a);
                }
            }""";

    private int texelSizeLocation;

    public GlassSphereFilter(boolean refraction) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER.formatted(refraction ? "1.0" : "0.0"));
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
