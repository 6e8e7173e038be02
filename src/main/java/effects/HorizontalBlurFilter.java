package effects;

import android.content.Context;

import app.filter.GpuFilter;

/**
 * The horizontal pass of the two-pass background blur (VerticalBlurFilter is the other): nine taps
 * with binomial weights, STEP apart in texture units.
 */
public class HorizontalBlurFilter extends GlFilter {

    /** The shader of both passes; %s is STEP, the step between taps. */
    static final String FRAGMENT_SHADER = """
            precision mediump float;
            varying vec2 textureCoordinate;
            uniform sampler2D inputImageTexture;
            const vec2 STEP = %s;
            
            vec4 pair(float k) {
                return texture2D(inputImageTexture, textureCoordinate + STEP * k)
                        + texture2D(inputImageTexture, textureCoordinate - STEP * k);
            }
            
            void main()
            {
                vec4 color = texture2D(inputImageTexture, textureCoordinate);
                if (color.a == 0.0) {
                    gl_FragColor = vec4(0.0);
                } else {
                    gl_FragColor = color * 0.2734375 + pair(1.0) * 0.21875 + pair(2.0) * 0.109375
                            + pair(3.0) * 0.03125 + pair(4.0) * 0.00390625;
                }
            }""";

    public HorizontalBlurFilter(Context context) {
        super(context, new GpuFilter(GpuFilter.NO_FILTER_VERTEX_SHADER,
                FRAGMENT_SHADER.formatted("vec2(0.004, 0.0)")));
    }
}
