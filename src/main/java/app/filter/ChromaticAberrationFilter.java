/*
 * Offsets the green and blue channels in opposite diagonal directions while red stays in place,
 * producing colour fringes whose size scales with the output's aspect ratio.
 */
package app.filter;

import android.opengl.GLES20;

/**
 * 色差
 */
public class ChromaticAberrationFilter extends GpuFilter {

    /**
     * Uniform location for u_offset, valid only after onInit has run on the built program.
     */
    private int offsetLocation;

    public ChromaticAberrationFilter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        // Recomputed on every draw from the current size. For 1080×1920, it gives 0.01 × 1080 /
        // 1920 = 0.005625 in texture units. The float multiply comes first, so integer sizes are
        // not truncated.
        GLES20.glUniform1f(offsetLocation, 0.01f * width / height);
    }

    @Override
    protected void onInit() {
        super.onInit();
        offsetLocation = GLES20.glGetUniformLocation(getProgram(), "u_offset");
    }

    private final static String VERTEX_SHADER =
            "attribute vec4 position;\n" +
                    "attribute vec4 inputTextureCoordinate;\n" +
                    "\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "\n" +
                    "void main()\n" +
                    "{\n" +
                    "    gl_Position = position;\n" +
                    "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                    "}";

    /**
     * Fully transparent texels output all zeros. Otherwise red and alpha come from the pixel
     * itself, green from (x − u_offset, y − u_offset), and blue from (x + u_offset, y + u_offset).
     */
    private final static String FRAGMENT_SHADER =
            "precision highp float;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "uniform float u_offset;\n" +
                    "void main()\n" +
                    "{\n" +
                    "    vec4 originColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                    "    if (originColor.a == 0.0) {\n" +
                    "        gl_FragColor = vec4(0.0);\n" +
                    "    } else {\n" +
                    "        vec4 offsetColor0 = texture2D(inputImageTexture, vec2(textureCoordinate.x + u_offset, textureCoordinate.y + u_offset));\n" +
                    "        vec4 offsetColor1 = texture2D(inputImageTexture, vec2(textureCoordinate.x - u_offset, textureCoordinate.y - u_offset));\n" +
                    "        gl_FragColor = vec4(originColor.r, offsetColor1.g, offsetColor0.b, originColor.a);\n" +
                    "    }\n" +
                    "}";

}
