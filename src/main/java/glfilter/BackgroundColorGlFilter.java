package glfilter;

import android.content.Context;

import app.filter.GpuFilter;
import effects.GlFilter;

/**
 * Fills the background: a solid colour, or with GRADIENT 1 a blend from the start colour to the
 * end colour along DIRECTION.
 */
public class BackgroundColorGlFilter extends GlFilter {

    private static final String FRAGMENT_SHADER = """
            precision mediump float;
            varying vec2 textureCoordinate;
            const vec4 START_COLOR = vec4(0.0, 0.0, 0.0, 1.0);
            const vec4 END_COLOR = vec4(1.0, 1.0, 1.0, 1.0);
            const vec2 DIRECTION = vec2(1.0, 0.0);
            const float GRADIENT = 0.0;
            void main()
            {
                float t = clamp(dot(textureCoordinate - 0.5, DIRECTION) + 0.5, 0.0, 1.0);
                gl_FragColor = mix(START_COLOR, END_COLOR, t * GRADIENT);
            }""";

    public BackgroundColorGlFilter(Context context) {
        super(context, new GpuFilter(GpuFilter.NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER));
    }
}
