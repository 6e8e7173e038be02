/*
 * Multiplies each colour channel by a factor through the uniform vec3 factors, which is set once
 * at construction, located in onInit and queued in onInitialized. Results are clamped, so factor
 * 1.5 on 0.8 gives 1.0, and transparent pixels come out as vec4(0).
 */
package app.filter;

import android.opengl.GLES20;

/**
 * Scales the red, green and blue channels by their own factors (1 leaves a channel unchanged).
 */
public class RgbFilter extends GpuFilter {

    private final float[] factors;
    private int factorsLocation;

    public RgbFilter(float red, float green, float blue) {
        super(NO_FILTER_VERTEX_SHADER, """
                precision mediump float;
                varying highp vec2 textureCoordinate;
                uniform sampler2D inputImageTexture;
                uniform vec3 factors;

                void main()
                {
                    vec4 color = texture2D(inputImageTexture, textureCoordinate);
                    if (color.a == 0.0) {
                        gl_FragColor = vec4(0.0);
                    } else {
                        gl_FragColor = vec4(clamp(color.rgb * factors, 0.0, 1.0), color.a);
                    }
                }""");
        factors = new float[]{red, green, blue};
    }

    @Override
    protected void onInit() {
        super.onInit();
        factorsLocation = GLES20.glGetUniformLocation(getProgram(), "factors");
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        // Queued rather than set directly; it is applied at the first onDraw, after glUseProgram.
        setFloatVec3(factorsLocation, factors);
    }
}
