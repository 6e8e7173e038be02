/*
 * Runs one fixed fragment shader through a GpuFilter that multiplies each pixel by a
 * rounded-corner mask.
 */
package glfilter;

import android.content.Context;

import app.filter.GpuFilter;
import effects.GlFilter;

/**
 * Clips the image to a rectangle with rounded corners; outside the corners it is transparent.
 */
public class RoundCornerGlFilter extends GlFilter {

    /**
     * d is how far a point lies past a box 0.42 from centre. At corner (0,0), d has length about
     * 0.113, which is above RADIUS, so the mask is 0 there. RADIUS is in texture units, so
     * non-square images get stretched corners.
     */
    private static final String FRAGMENT_SHADER = """
            precision mediump float;
            varying vec2 textureCoordinate;
            uniform sampler2D inputImageTexture;
            const float RADIUS = 0.08;
            void main()
            {
                vec4 color = texture2D(inputImageTexture, textureCoordinate);
                vec2 d = max(abs(textureCoordinate - 0.5) - (0.5 - RADIUS), 0.0);
                float inside = 1.0 - smoothstep(RADIUS - 0.005, RADIUS, length(d));
                gl_FragColor = color.a == 0.0 ? vec4(0.0) : color * inside;
            }""";

    public RoundCornerGlFilter(Context context) {
        super(context, new GpuFilter(GpuFilter.NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER));
    }
}
