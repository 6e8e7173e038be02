/*
 * Grades each opaque pixel by overlay-blending it with a tone that slides from teal towards orange
 * as luminance rises from 0.2 to 0.8, then keeps 60% of the graded colour.
 */
package imagefilter;

import app.filter.GpuFilter;

/**
 * Blue-orange grade: shadows are pushed towards teal blue and highlights towards orange.
 */
public class BlueOrangeFilter extends GpuFilter {

    public BlueOrangeFilter() {
        // Channels under 0.5 take the multiply branch 2·c·tone, the rest the screen branch; e.g. c
        // = 0.25 with tone 0.4 grades to 0.2, and the final value is 0.25 + 0.6·(0.2 − 0.25) =
        // 0.22.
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
                        float luma = dot(color.rgb, vec3(0.299, 0.587, 0.114));
                        vec3 tone = mix(vec3(0.1, 0.4, 0.6), vec3(1.0, 0.6, 0.25), smoothstep(0.2, 0.8, luma));
                        vec3 dark = 2.0 * color.rgb * tone;
                        vec3 light = 1.0 - 2.0 * (1.0 - color.rgb) * (1.0 - tone);
                        vec3 graded = mix(dark, light, step(0.5, color.rgb));
                        gl_FragColor = vec4(mix(color.rgb, graded, 0.6), color.a);
                    }
                }""");
    }
}
