/*
 * Runs the input through a chain of five lookup textures in one fragment shader. The chain is a
 * second per-pixel image, a 2D curve indexed by both images, a three-row per-channel curve, a
 * table indexed by squared distance from the centre, and a final three-row curve. Sampler
 * locations are fetched in onInit, and the textures are loaded later on the draw queue. Each draw
 * binds texture i to unit 3 + i and sets sampler inputImageTexture(2 + i) to that unit; after the
 * draw, those units are unbound.
 */
package app.filter;

import android.content.Context;
import android.opengl.GLES20;

import java.util.Arrays;

public class MultiLookupFilter extends ContextShaderFilter {

    private int strengthLocation;

    /**
     * Texture names in the order the shader reads them; index i feeds inputImageTexture(2 + i). A
     * value of -1 means not loaded, and both draw hooks stop at the first -1.
     */
    private final int[] textureIds = new int[]{-1, -1, -1, -1, -1};
    /**
     * Sampler uniform locations, parallel to textureIds and filled in onInit.
     */
    private final int[] textureLocations = new int[]{-1, -1, -1, -1, -1};

    public MultiLookupFilter(Context context) {
        super(context, VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /**
     * This order must match the sampler numbering: index 0 is read as inputImageTexture2 and index
     * 4 as inputImageTexture6.
     */
    private void loadTextures() {
        textureIds[0] = GlUtil.loadTexture(context, LookupTextureIds.blendMap);
        textureIds[1] = GlUtil.loadTexture(context, LookupTextureIds.overlayMap);
        textureIds[2] = GlUtil.loadTexture(context, LookupTextureIds.channelCurves);
        textureIds[3] = GlUtil.loadTexture(context, LookupTextureIds.vignetteMap);
        textureIds[4] = GlUtil.loadTexture(context, LookupTextureIds.finalCurves);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        // Reset to -1 so that draws after destruction bind nothing.
        Arrays.fill(textureIds, -1);
    }

    /**
     * For each loaded texture, unbinds its unit (3 + i) and then reactivates GL_TEXTURE0, so later
     * binds for the main input land on unit 0 rather than on a lookup unit.
     */
    @Override
    protected void onDrawArraysAfter() {
        for (int i = 0; i < textureIds.length; ++i) {
            if (textureIds[i] == -1) {
                break;
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    @Override
    protected void onDrawArraysPre() {
        GLES20.glUniform1f(strengthLocation, 1.0f);
        for (int i = 0; i < textureIds.length; ++i) {
            if (textureIds[i] == -1) {
                break;
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            // Unit and sampler number move together; for example, i = 2 binds GL_TEXTURE5 and sets
            // inputImageTexture4 to 5.
            GLES20.glUniform1i(textureLocations[i], 3 + i);
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        for (int i = 0; i < textureLocations.length; ++i) {
            // Builds the names inputImageTexture2 through inputImageTexture6, matching the
            // shader's declarations.
            textureLocations[i] = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture" + (2 + i));
        }
        strengthLocation = GLES20.glGetUniformLocation(program, "strength");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Loading is queued through runOnDraw rather than run here. Until that runnable executes,
        // every id stays -1 and the draw hooks bind nothing.
        runOnDraw(this::loadTextures);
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
     * For each channel c, the shader first samples inputImageTexture3 at (inputImageTexture2's c,
     * the input's c). It then samples inputImageTexture4 at that value, with y fixed at 0.16666,
     * 0.5 or 0.833333 for red, green and blue. Next it samples inputImageTexture5 at (squared
     * length of 2·uv − 1, value); uv (0.75, 0.5) gives 0.25 and a corner gives 2.0. Finally it
     * samples inputImageTexture6 with the same three rows. Alpha passes through from the input.
     */
    private final static String FRAGMENT_SHADER =
            "precision mediump float;\n" +
                    "varying mediump vec2 textureCoordinate;\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "uniform sampler2D inputImageTexture2;\n" +
                    "uniform sampler2D inputImageTexture3;\n" +
                    "uniform sampler2D inputImageTexture4;\n" +
                    "uniform sampler2D inputImageTexture5;\n" +
                    "uniform sampler2D inputImageTexture6;\n" +
                    "\n" +
                    "void main()\n" +
                    "{\n" +
                    "    mediump vec4 tmpvar_1 = texture2D (inputImageTexture, textureCoordinate);\n" +
                    "    mediump vec3 texel = tmpvar_1.xyz;\n" +
                    "    mediump vec4 tmpvar_2 = texture2D (inputImageTexture2, textureCoordinate);\n" +
                    "    mediump vec2 tmpvar_3 = vec2(tmpvar_2.x, tmpvar_1.x);\n" +
                    "    texel.x = texture2D (inputImageTexture3, tmpvar_3).x;\n" +
                    "    mediump vec2 tmpvar_4 = vec2(tmpvar_2.y, tmpvar_1.y);\n" +
                    "    texel.y = texture2D (inputImageTexture3, tmpvar_4).y;\n" +
                    "    mediump vec2 tmpvar_5 = vec2(tmpvar_2.z, tmpvar_1.z);\n" +
                    "    texel.z = texture2D (inputImageTexture3, tmpvar_5).z;\n" +
                    "    vec2 red = vec2(texel.x, 0.16666);\n" +
                    "    vec2 green = vec2(texel.y, 0.5);\n" +
                    "    vec2 blue = vec2(texel.z, 0.833333);\n" +
                    "    texel.x = texture2D (inputImageTexture4, red).x;\n" +
                    "    texel.y = texture2D (inputImageTexture4, green).y;\n" +
                    "    texel.z = texture2D (inputImageTexture4, blue).z;\n" +
                    "    mediump vec2 tmpvar_6 = ((2.0 * textureCoordinate) - 1.0);\n" +
                    "    mediump vec2 tmpvar_7 = vec2(dot(tmpvar_6, tmpvar_6), texel.x);\n" +
                    "    mediump vec2 lookup = tmpvar_7;\n" +
                    "    texel.x = texture2D (inputImageTexture5, tmpvar_7).x;\n" +
                    "    lookup.y = texel.y;\n" +
                    "    texel.y = texture2D (inputImageTexture5, lookup).y;\n" +
                    "    lookup.y = texel.z;\n" +
                    "    texel.z = texture2D (inputImageTexture5, lookup).z;\n" +
                    "    red.x = texel.x;\n" +
                    "    green.x = texel.y;\n" +
                    "    blue.x = texel.z;\n" +
                    "    texel.x = texture2D (inputImageTexture6, red).x;\n" +
                    "    texel.y = texture2D (inputImageTexture6, green).y;\n" +
                    "    texel.z = texture2D (inputImageTexture6, blue).z;\n" +
                    "    gl_FragColor = vec4(texel, tmpvar_1.w);\n" +
                    "}";

}
