/*
 * Mirrors or rearranges the two vertical halves of the input. The constructor index picks one of
 * four fragment shaders, and all four share one pass-through vertex shader.
 */
package app.filter;

public class TextureFlipFilter extends GpuFilter {

    public TextureFlipFilter(int filterIndex) {
        super(VERTEX_SHADER, selectFragmentShader(filterIndex));
    }

    /**
     * 1 selects VV, 2 selects V and 3 selects O; 0, negative values and anything above 3 fall
     * through to H.
     */
    private static String selectFragmentShader(int filterIndex) {
        switch (filterIndex) {
            case 1:
                return FRAGMENT_SHADER_VV;

            case 2:
                return FRAGMENT_SHADER_V;

            case 3:
                return FRAGMENT_SHADER_O;

            default:
                return FRAGMENT_SHADER_H;
        }
    }

    /**
     * Below y = 0.5 it samples the mirror row 1 − y (y = 0.2 reads 0.8); above that it reads
     * unchanged. The half with y ≥ 0.5 is therefore shown and reflected about the midline.
     */
    private final static String FRAGMENT_SHADER_V =
            "precision mediump float;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "void main()\n" +
                    "{\n" +
                    "    if (textureCoordinate.y < 0.5)\n" +
                    "    {\n" +
                    "        gl_FragColor = texture2D(inputImageTexture, vec2(textureCoordinate.x, 1.0 - textureCoordinate.y));\n" +
                    "    } else {\n" +
                    "        gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                    "    }\n" +
                    "}";

    /**
     * The inverse of FRAGMENT_SHADER_V: above y = 0.5 it samples 1 − y (y = 0.8 reads 0.2), so the
     * half with y ≤ 0.5 is kept and reflected.
     */
    private final static String FRAGMENT_SHADER_H =
            "precision mediump float;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "void main()\n" +
                    "{\n" +
                    "    if (textureCoordinate.y > 0.5)\n" +
                    "    {\n" +
                    "        gl_FragColor = texture2D(inputImageTexture, vec2(textureCoordinate.x, 1.0 - textureCoordinate.y));\n" +
                    "    } else {\n" +
                    "        gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                    "    }\n" +
                    "}";

    /**
     * Shows only the source band y in [0, 0.5]. Above the midline the band is shifted up (y = 0.8
     * reads 0.3); below it, the band is reflected (y = 0.2 reads 0.3). Both sides read 0 at the
     * seam, so the join is continuous.
     */
    private final static String FRAGMENT_SHADER_VV =
            "precision mediump float;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "void main()\n" +
                    "{\n" +
                    "    if (textureCoordinate.y > 0.5)\n" +
                    "    {\n" +
                    "        gl_FragColor = texture2D(inputImageTexture, vec2(textureCoordinate.x, textureCoordinate.y - 0.5));\n" +
                    "    } else {\n" +
                    "        gl_FragColor = texture2D(inputImageTexture, vec2(textureCoordinate.x, 0.5 - textureCoordinate.y));\n" +
                    "    }\n" +
                    "}";

    /**
     * Shows only the source band y in [0.5, 1]. Below the midline the band is shifted down (y =
     * 0.2 reads 0.7); above it, the band is reflected (y = 0.8 reads 0.7). Both sides read 1.0 at
     * the seam.
     */
    private final static String FRAGMENT_SHADER_O =
            "precision mediump float;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "void main()\n" +
                    "{\n" +
                    "    if (textureCoordinate.y < 0.5)\n" +
                    "    {\n" +
                    "        gl_FragColor = texture2D(inputImageTexture, vec2(textureCoordinate.x, textureCoordinate.y + 0.5));\n" +
                    "    } else {\n" +
                    "        gl_FragColor = texture2D(inputImageTexture, vec2(textureCoordinate.x, 1.5 - textureCoordinate.y));\n" +
                    "    }\n" +
                    "}";

    /**
     * Passes the position and first texture coordinate through unchanged; every flip happens in
     * the fragment shaders.
     */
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

}
