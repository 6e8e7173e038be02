package imagefilter;

import app.filter.TwoInputFilter;

/**
 * Source-over blend: the overlay painted over the base by its alpha; the base keeps its alpha.
 */
public class SourceOverBlendFilter extends TwoInputFilter {

    /** The declarations every blend shader starts with. */
    static final String HEAD = """
            precision mediump float;
            varying highp vec2 textureCoordinate;
            varying highp vec2 textureCoordinate2;
            uniform sampler2D inputImageTexture;
            uniform sampler2D inputImageTexture2;

            """;

    public SourceOverBlendFilter() {
        super(shader("", "overlay.rgb"));
    }

    /**
     * A blend shader: HEAD, the GLSL helpers, then blended (a vec3 made from base and overlay) laid
     * on the base by overlay alpha.
     */
    static String shader(String helpers, String blended) {
        return HEAD + helpers + """
                void main()
                {
                    vec4 base = texture2D(inputImageTexture, textureCoordinate);
                    vec4 overlay = texture2D(inputImageTexture2, textureCoordinate2);
                    if (base.a == 0.0) {
                        gl_FragColor = vec4(0.0);
                    } else {
                        vec3 blended = %s;
                        gl_FragColor = vec4(mix(base.rgb, blended, overlay.a), base.a);
                    }
                }""".formatted(blended);
    }
}
