/*
 * Brightens or darkens by multiplying RGB by 2 to the power exposure, leaving alpha as is and
 * fully transparent pixels at zero. The value given to the constructor is stored and only reaches
 * the shader in onInitialized, once onInit has looked up the exposure uniform.
 */
package app.filter;

import android.opengl.GLES20;

public class ExposureFilter extends GpuFilter {

    private int exposureLocation;
    /**
     * Kept so the value can be applied after initialization.
     */
    private float exposure;

    public ExposureFilter(float exposure) {
        super("attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        "\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "\n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}",
                "precision mediump float;\n" +
                        "varying highp vec2 textureCoordinate;\n" +
                        "\n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        "uniform highp float exposure;\n" +
                        "\n" +
                        "void main()\n" +
                        "{\n" +
                        "    vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "    if(textureColor.a == 0.0) {\n" +
                        "       gl_FragColor = vec4(0.0);\n" +
                        "    } else {\n" +
                        "       gl_FragColor = vec4(textureColor.rgb * pow(2.0, exposure), textureColor.w);\n" +
                        "    }\n" +
                        "}");
        this.exposure = exposure;
    }

    /**
     * Stores the value and sends it through setFloat: exposure 1 doubles each channel, -1 halves
     * it, 0 leaves it unchanged.
     */
    public void setExposure(float exposure) {
        this.exposure = exposure;
        setFloat(exposureLocation, this.exposure);
    }

    @Override
    protected void onInit() {
        super.onInit();
        exposureLocation = GLES20.glGetUniformLocation(getProgram(), "exposure");
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        // Pushes the stored value now that exposureLocation is set.
        setExposure(exposure);
    }
}
