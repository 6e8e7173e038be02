package imagefilter;

import app.filter.GpuFilter;

/**
 * A glass sphere in the middle that shows the image refracted upside down; with refraction true
 * the glass is also lit, with a shaded rim and a highlight.
 */
public class GlassSphereFilter extends GpuFilter {

    /**
     * The sphere both glass filters draw: the first %s declares RADIUS (and helpers), the second
     * sets rgb inside the sphere from its normal n.
     */
    static final String SPHERE = """
            precision highp float;
            varying vec2 textureCoordinate;
            uniform sampler2D inputImageTexture;
            uniform vec2 texelSize;

            %s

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
                        %s
                    }
                    gl_FragColor = vec4(rgb, color.a);
                }
            }""";

    private static final String LENS = """
            vec3 ray = refract(vec3(0.0, 0.0, -1.0), n, 0.71);
            rgb = texture2D(inputImageTexture, 0.5 + ray.xy * 0.7).rgb;
            vec3 light = normalize(vec3(-0.4, 0.5, 1.0));
            float highlight = pow(max(reflect(-light, n).z, 0.0), 30.0);
            float rim = 1.0 - n.z;
            vec3 lit = rgb * (0.75 + 0.25 * n.z) + highlight * 0.7 + rim * rim * 0.25;
            rgb = clamp(mix(rgb, lit, SHADE), 0.0, 1.0);""";

    public GlassSphereFilter(boolean refraction) {
        super(NO_FILTER_VERTEX_SHADER, SPHERE.formatted(
                "const float RADIUS = 0.3;\nconst float SHADE = " + (refraction ? "1.0;" : "0.0;"), LENS));
    }
}
