/*
 * Whitens the image by a haze factor, hazeDistance + hazeSlope * (1 - y), clamped to [0, 1], where
 * y is the texture coordinate. Each colour is mixed towards white by that factor, and alpha is
 * kept. The two constants go up as uniforms: their locations are found in onInit and their values
 * set in onInitialized.
 */
package imagefilter;

import android.opengl.GLES20;

import app.filter.GpuFilter;

/**
 * Lays a white haze over the image, thin at the bottom and thicker towards the top.
 */
public class HazeFilter extends GpuFilter {

    /**
     * Haze factor at texture y = 1.
     */
    private final float distance = 0.1f;
    /**
     * Haze added as y falls to 0. With distance 0.1, y = 0 gives a factor of 0.4, so a channel of
     * 0.5 becomes 0.7.
     */
    private final float slope = 0.3f;
    private int distanceLocation;
    private int slopeLocation;

    public HazeFilter() {
        super(NO_FILTER_VERTEX_SHADER, """
                precision mediump float;
                varying highp vec2 textureCoordinate;
                uniform sampler2D inputImageTexture;
                uniform float hazeDistance;
                uniform float hazeSlope;

                void main()
                {
                    vec4 color = texture2D(inputImageTexture, textureCoordinate);
                    if (color.a == 0.0) {
                        gl_FragColor = vec4(0.0);
                    } else {
                        float haze = clamp(hazeDistance + hazeSlope * (1.0 - textureCoordinate.y), 0.0, 1.0);
                        gl_FragColor = vec4(mix(color.rgb, vec3(1.0), haze), color.a);
                    }
                }""");
    }

    @Override
    protected void onInit() {
        super.onInit();
        distanceLocation = GLES20.glGetUniformLocation(getProgram(), "hazeDistance");
        slopeLocation = GLES20.glGetUniformLocation(getProgram(), "hazeSlope");
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        setFloat(distanceLocation, distance);
        setFloat(slopeLocation, slope);
    }
}
