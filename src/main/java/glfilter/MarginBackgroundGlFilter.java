/*
 * Runs one fixed fragment shader through a GpuFilter, drawing the image inset by 5% on each side
 * over opaque white.
 */
package glfilter;

import android.content.Context;

import app.filter.GpuFilter;
import effects.GlFilter;

/**
 * Draws the image shrunk by a margin on every side, over a background colour.
 */
public class MarginBackgroundGlFilter extends GlFilter {

    /**
     * Each coordinate t samples (t - 0.05) / 0.9, so t = 0.05 maps to 0. At t = 0.02 the result is
     * about -0.033, so that pixel gets the background. Fully transparent samples become
     * transparent black.
     */
    private static final String FRAGMENT_SHADER = """
            precision mediump float;
            varying vec2 textureCoordinate;
            uniform sampler2D inputImageTexture;
            const float MARGIN = 0.05;
            const vec4 BACKGROUND = vec4(1.0);
            void main()
            {
                vec2 uv = (textureCoordinate - MARGIN) / (1.0 - 2.0 * MARGIN);
                if (uv.x < 0.0 || uv.x > 1.0 || uv.y < 0.0 || uv.y > 1.0) {
                    gl_FragColor = BACKGROUND;
                } else {
                    vec4 color = texture2D(inputImageTexture, uv);
                    gl_FragColor = color.a == 0.0 ? vec4(0.0) : color;
                }
            }""";

    public MarginBackgroundGlFilter(Context context) {
        super(context, new GpuFilter(GpuFilter.NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER));
    }
}
