/*
 * Applies a gamma curve. The constructor stores the exponent, onInit finds the gamma uniform, and
 * onInitialized uploads it. The shader then raises each RGB channel to that power and keeps alpha.
 */
package imagefilter;

import android.opengl.GLES20;

import app.filter.GpuFilter;

/**
 * Raises each colour channel to the power gamma: above 1 darkens the mid tones, below 1 lightens.
 */
public class GammaAdjustFilter extends GpuFilter {

    /**
     * Exponent applied to each channel. A value of 1 leaves colours unchanged, and with 2 a
     * channel of 0.5 becomes 0.25, while 0 and 1 stay put.
     */
    private final float gamma;
    private int gammaLocation;

    public GammaAdjustFilter(float gamma) {
        super(NO_FILTER_VERTEX_SHADER, """
                precision mediump float;
                varying highp vec2 textureCoordinate;
                uniform sampler2D inputImageTexture;
                uniform float gamma;

                void main()
                {
                    vec4 color = texture2D(inputImageTexture, textureCoordinate);
                    if (color.a == 0.0) {
                        gl_FragColor = vec4(0.0);
                    } else {
                        gl_FragColor = vec4(pow(color.rgb, vec3(gamma)), color.a);
                    }
                }""");
        this.gamma = gamma;
    }

    @Override
    protected void onInit() {
        super.onInit();
        gammaLocation = GLES20.glGetUniformLocation(getProgram(), "gamma");
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        setFloat(gammaLocation, gamma);
    }
}
