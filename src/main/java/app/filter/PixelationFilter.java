/*
 * Pixelates the input into a grid of blocks by snapping each coordinate down to its block's corner
 * and sampling there; transparent pixels stay fully transparent.
 */
package app.filter;

import android.opengl.GLES20;

public class PixelationFilter extends GpuFilter {

    /**
     * Location of texSize, looked up in onInit.
     */
    private int texSizeLocation;

    public PixelationFilter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // Queued with runOnDraw, which captures this call's width and height; the uniform is
        // applied when that queue runs.
        runOnDraw(() -> GLES20.glUniform2f(texSizeLocation, width, height));
    }

    @Override
    protected void onInit() {
        super.onInit();
        texSizeLocation = GLES20.glGetUniformLocation(getProgram(), "texSize");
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
     * dx = (texSize.x / 100) × (1 / texSize.x) = 0.01, so the size cancels and the grid is always
     * 100 × 100 blocks. At 1080 pixels wide, each block is 10.8 pixels, and uv.x = 0.237 snaps to
     * 0.01 × floor(23.7) = 0.23. A zero texSize divides by zero. Alpha comes from the unsnapped
     * texel.
     */
    private final static String FRAGMENT_SHADER =
            "precision highp float;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "uniform vec2 texSize;\n" +
                    "void main() {\n" +
                    "    vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                    "    if (textureColor.a == 0.0) {\n" +
                    "        gl_FragColor = vec4(0.0);\n" +
                    "    } else {\n" +
                    "        vec2 pixelSize = vec2(texSize.x/100.0, texSize.y/100.0);\n" +
                    "        vec2 uv = textureCoordinate.xy;\n" +
                    "        float dx = pixelSize.x*(1./texSize.x);\n" +
                    "        float dy = pixelSize.y*(1./texSize.y);\n" +
                    "        vec2 coord = vec2(dx*floor(uv.x/dx), dy*floor(uv.y/dy));\n" +
                    "        gl_FragColor = vec4(texture2D(inputImageTexture, coord).rgb, textureColor.a);\n" +
                    "    }\n" +
                    "}";
}
