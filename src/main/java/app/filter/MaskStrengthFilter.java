/*
 * Draws with a fragment shader read from a raw asset plus one mask texture. Extra textures sit in
 * parallel slots: slot i uses texture unit 3 + i and the uniform named inputImageTexture followed
 * by 2 + i, and a slot holding -1 ends the bind and unbind loops. The mask is loaded through
 * runOnDraw after initialization, and each draw sets the strength uniform to 1 before binding.
 */
package app.filter;

import android.content.Context;
import android.opengl.GLES20;

import app.ids.ResourceIds;

import java.util.Arrays;

public class MaskStrengthFilter extends ContextShaderFilter {

    /**
     * Texture ids per slot; -1 marks a slot with no texture loaded yet or after onDestroy.
     */
    private final int[] textureIds = new int[]{-1};
    private final int[] textureLocations = new int[]{-1};
    private int strengthLocation;

    public MaskStrengthFilter(Context context) {
        super(context, """
                attribute vec4 position;
                attribute vec4 inputTextureCoordinate;
                
                varying vec2 textureCoordinate;
                
                void main()
                {
                    gl_Position = position;
                    textureCoordinate = inputTextureCoordinate.xy;
                }""", GlUtil.readRawTextString(context, AssetNames.MASK_STRENGTH_SHADER));
    }

    private void loadTextures() {
        textureIds[0] = GlUtil.loadTexture(context, ResourceIds.MASK_TEXTURE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(1, textureIds, 0);
        // Reset every slot so the loops stop at once after the textures are deleted.
        Arrays.fill(textureIds, -1);
    }

    @Override
    protected void unbindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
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
        GLES20.glUniform1f(strengthLocation, 1f);
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1) {
                break;
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            GLES20.glUniform1i(textureLocations[i], 3 + i);
        }
    }

    @Override
    protected void onInit() {
        super.onInit();
        for (int i = 0; i < textureLocations.length; i++) {
            // Slot 0 looks up inputImageTexture2.
            textureLocations[i] = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture" + (2 + i));
        }
        strengthLocation = GLES20.glGetUniformLocation(program, "strength");
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        // Loading is queued to run with the next draw rather than run here.
        runOnDraw(this::loadTextures);
    }
}
