/*
 * Remaps tones in three steps per channel. The input is stretched from the black point to the
 * white point and clamped, raised to 1 over the gamma, then spread over the output range. The
 * input values go up as one vec3 and the output ends as a vec2, after onInit has looked up both
 * locations.
 */
package imagefilter;

import android.opengl.GLES20;

import app.filter.GpuFilter;

/**
 * Levels: stretches input black 0.1 to white 0.9 (gamma 1) onto the output range 0 to 1.
 */
public class LevelsFilter extends GpuFilter {

    /**
     * Order is black, gamma, white, matching inputLevels.x, .y and .z. A channel of 0.5 maps to
     * (0.5 - 0.1) / 0.8 = 0.5, anything at or below 0.1 to 0, and anything at or above 0.9 to 1.
     * Black and white must differ, since their difference is the divisor.
     */
    private final float[] inputLevels = {0.1f, 1.0f, 0.9f};
    private final float outputBlack = 0.0f;
    /**
     * Together with outputBlack this is the output range; 0 and 1 leave the stretched value as it
     * is.
     */
    private final float outputWhite = 1.0f;
    private int inputLocation;
    private int outputLocation;

    public LevelsFilter() {
        super(NO_FILTER_VERTEX_SHADER, """
                precision mediump float;
                varying highp vec2 textureCoordinate;
                uniform sampler2D inputImageTexture;
                uniform vec3 inputLevels;
                uniform vec2 outputLevels;

                void main()
                {
                    vec4 color = texture2D(inputImageTexture, textureCoordinate);
                    if (color.a == 0.0) {
                        gl_FragColor = vec4(0.0);
                    } else {
                        vec3 level = clamp((color.rgb - inputLevels.x) / (inputLevels.z - inputLevels.x), 0.0, 1.0);
                        level = pow(level, vec3(1.0 / inputLevels.y));
                        gl_FragColor = vec4(mix(vec3(outputLevels.x), vec3(outputLevels.y), level), color.a);
                    }
                }""");
    }

    @Override
    protected void onInit() {
        super.onInit();
        inputLocation = GLES20.glGetUniformLocation(getProgram(), "inputLevels");
        outputLocation = GLES20.glGetUniformLocation(getProgram(), "outputLevels");
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        setFloatVec3(inputLocation, inputLevels);
        setFloatVec2(outputLocation, outputBlack, outputWhite);
    }
}
