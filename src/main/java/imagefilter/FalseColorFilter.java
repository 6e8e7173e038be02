/*
 * Recolours by brightness. Each pixel's luma, with weights 0.299, 0.587 and 0.114, picks a point
 * on a straight ramp from firstColor to secondColor, and alpha is kept. The two colours are held
 * in Java fields. Their uniform locations are found in onInit, once the program exists, and the
 * values are uploaded in onInitialized.
 */
package imagefilter;

import android.opengl.GLES20;

import app.filter.GpuFilter;

/**
 * Maps luminance onto a two-colour ramp, dark blue for shadows to red for highlights.
 */
public class FalseColorFilter extends GpuFilter {

    /**
     * Colour given to luma 0.
     */
    private final float[] firstColor = {0.0f, 0.0f, 0.5f};
    /**
     * Colour given to luma 1; luma 0.5 gives the midpoint (0.5, 0.0, 0.25).
     */
    private final float[] secondColor = {1.0f, 0.0f, 0.0f};
    private int firstColorLocation;
    private int secondColorLocation;

    public FalseColorFilter() {
        super(NO_FILTER_VERTEX_SHADER, """
                precision mediump float;
                varying highp vec2 textureCoordinate;
                uniform sampler2D inputImageTexture;
                uniform vec3 firstColor;
                uniform vec3 secondColor;

                void main()
                {
                    vec4 color = texture2D(inputImageTexture, textureCoordinate);
                    if (color.a == 0.0) {
                        gl_FragColor = vec4(0.0);
                    } else {
                        float luma = dot(color.rgb, vec3(0.299, 0.587, 0.114));
                        gl_FragColor = vec4(mix(firstColor, secondColor, luma), color.a);
                    }
                }""");
    }

    @Override
    protected void onInit() {
        super.onInit();
        firstColorLocation = GLES20.glGetUniformLocation(getProgram(), "firstColor");
        secondColorLocation = GLES20.glGetUniformLocation(getProgram(), "secondColor");
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        setFloatVec3(firstColorLocation, firstColor);
        setFloatVec3(secondColorLocation, secondColor);
    }
}
