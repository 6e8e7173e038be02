/*
 * Reduces every channel to a fixed number of levels, ten by default; transparent pixels are output
 * as zero.
 */
package app.filter;

import android.opengl.GLES20;

public class PosterizeFilter extends GpuFilter {

    private int colorLevelsLocation;
    /**
     * Kept so onInit can reapply a level count that was set before the program existed.
     */
    private int levels;

    public PosterizeFilter() {
        this(10);
    }

    public PosterizeFilter(int levels) {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
        this.levels = levels;
    }

    public void setColorLevels(int levels) {
        this.levels = levels;
        setFloat(colorLevelsLocation, levels);
    }

    @Override
    protected void onInit() {
        super.onInit();
        colorLevelsLocation = GLES20.glGetUniformLocation(getProgram(), "colorLevels");
        // Pushes the stored count to the freshly looked-up uniform, so a value from the
        // constructor or from an earlier setColorLevels call takes effect.
        setColorLevels(levels);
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
     * Rounds every component, including alpha, to the nearest multiple of 1/colorLevels. With 10
     * levels, 0.437 becomes floor(4.37 + 0.5) / 10 = 0.4. A level count of 0 divides by zero.
     */
    private final static String FRAGMENT_SHADER =
            "precision mediump float;\n" +
                    "varying highp vec2 textureCoordinate;\n" +
                    "\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "uniform highp float colorLevels;\n" +
                    "\n" +
                    "void main()\n" +
                    "{\n" +
                    "   vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                    "   if(textureColor.a == 0.0){\n" +
                    "        gl_FragColor = vec4(0.0);\n" +
                    "   } else {\n" +
                    "       gl_FragColor = floor((textureColor * colorLevels) + vec4(0.5)) / colorLevels;\n" +
                    "   }\n" +
                    "}";

}
