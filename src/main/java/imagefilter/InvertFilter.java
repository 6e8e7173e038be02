/*
 * Produces a negative. Each non-transparent pixel's RGB becomes 1 minus itself, so (0.2, 0.5, 1.0)
 * turns into (0.8, 0.5, 0.0). Alpha is kept, and fully transparent pixels become all zero.
 */
package imagefilter;

import app.filter.GpuFilter;

/**
 * Turns each colour into its negative and keeps alpha.
 */
public class InvertFilter extends GpuFilter {

    public InvertFilter() {
        super(NO_FILTER_VERTEX_SHADER, """
                precision mediump float;
                varying highp vec2 textureCoordinate;
                uniform sampler2D inputImageTexture;

                void main()
                {
                    vec4 color = texture2D(inputImageTexture, textureCoordinate);
                    if (color.a == 0.0) {
                        gl_FragColor = vec4(0.0);
                    } else {
                        gl_FragColor = vec4(1.0 - color.rgb, color.a);
                    }
                }""");
    }
}
