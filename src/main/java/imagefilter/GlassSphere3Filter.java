package imagefilter;

import app.filter.GpuFilter;

/**
 * A large crystal ball in the middle showing the image upside down, with rainbow fringes from a
 * different refraction per colour.
 */
public class GlassSphere3Filter extends GpuFilter {

    private static final String FRAGMENT_SHADER = GlassSphereFilter.SPHERE.formatted("""
            const float RADIUS = 0.42;

            vec3 refracted(vec3 normal, float eta) {
                return refract(vec3(0.0, 0.0, -1.0), normal, eta);
            }""", """
            rgb.r = texture2D(inputImageTexture, 0.5 + refracted(n, 0.66).xy * 0.7).r;
            rgb.g = texture2D(inputImageTexture, 0.5 + refracted(n, 0.69).xy * 0.7).g;
            rgb.b = texture2D(inputImageTexture, 0.5 + refracted(n, 0.72).xy * 0.7).b;
            rgb *= 0.8 + 0.2 * n.z;""");

    public GlassSphere3Filter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
