/*
 * Adds a second image input to a GPU filter: a bitmap is uploaded to texture unit 3 and read
 * through inputImageTexture2, using its own coordinates from inputTextureCoordinate2. setBitmap
 * stores the bitmap and queues the upload with runOnDraw. onInit looks up the attribute and
 * sampler and requeues a stored bitmap. Before each draw, unit 3 is bound and the attribute is
 * pointed at the buffer built by setRotation; after the draw, unit 3 is unbound and unit 0 is made
 * active again.
 */
package app.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.util.TextureCoordinates;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public abstract class TwoInputFilter extends GpuFilter {

    public int attributeLocation;  // inputTextureCoordinate2

    public int textureUniformLocation; // inputImageTexture2

    public int textureId = -1;   // texture bound to inputImageTexture2

    /**
     * Last live bitmap passed to setBitmap, kept so that onInit can queue its upload again.
     */
    private Bitmap bitmap;

    private ByteBuffer textureBuffer;

    public TwoInputFilter(String fragmentShaderCode) {
        this(VERTEX_SHADER, fragmentShaderCode);
    }

    public TwoInputFilter(String vertexShaderCode, String fragmentShaderCode) {
        super(vertexShaderCode, fragmentShaderCode);
        // Builds the second coordinate buffer during construction, so textureBuffer is never null
        // when a draw reads it.
        setRotation(Rotation.NORMAL, false, false);
    }

    private void loadBitmapTexture(final Bitmap bitmap) {
        // Uploads only while no texture exists. Once textureId is set, later bitmaps are stored by
        // setBitmap but not uploaded until onDestroy resets the id to -1.
        if (textureId == -1) {
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            textureId = GlUtil.loadTexture(bitmap, -1, false);
        }
    }

    public void setBitmap(final Bitmap bitmap) {
        // A recycled bitmap is ignored and leaves the stored one in place. Null clears the stored
        // bitmap but queues nothing, so an existing texture stays in use.
        if (bitmap == null || !bitmap.isRecycled()) {
            this.bitmap = bitmap;
            if (this.bitmap == null) {
                return;
            }
            runOnDraw(() -> loadBitmapTexture(bitmap));
        }
    }

    public void setRotation(final Rotation rotation,
                            final boolean flipHorizontal, final boolean flipVertical) {
        float[] textureCords = TextureCoordinates.forRotation(rotation, flipHorizontal, flipVertical);
        // 32 bytes hold 8 floats, which is four (s, t) pairs for the size-2 attribute. An array
        // longer than 8 floats overflows the buffer and throws.
        final ByteBuffer byteBuffer = ByteBuffer.allocateDirect(32)
                .order(ByteOrder.nativeOrder());
        final FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();
        floatBuffer.put(textureCords);
        ((Buffer) floatBuffer).flip();
        textureBuffer = byteBuffer;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(1, new int[]{
                textureId
        }, 0);
        // Reset to -1 so that a later setBitmap can upload a new texture.
        textureId = -1;
    }

    @Override
    protected void onDrawArraysAfter() {
        super.onDrawArraysAfter();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // Reactivates unit 0 so later binds for the main input do not land on unit 3.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    @Override
    protected void onDrawArraysPre() {
        GLES20.glEnableVertexAttribArray(attributeLocation);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Points the sampler at unit 3, the same unit bound just above. The buffer is rewound next
        // because GL reads from its current position.
        GLES20.glUniform1i(textureUniformLocation, 3);
        ((Buffer) textureBuffer).position(0);
        GLES20.glVertexAttribPointer(attributeLocation, 2, GLES20.GL_FLOAT,
                false, 0, textureBuffer);
    }

    @Override
    protected void onInit() {
        super.onInit();
        attributeLocation = GLES20.glGetAttribLocation(getProgram(),
                "inputTextureCoordinate2");
        textureUniformLocation = GLES20.glGetUniformLocation(getProgram(),
                "inputImageTexture2");
        GLES20.glEnableVertexAttribArray(attributeLocation);
        // Requeues a bitmap that was stored before the program was built; the upload itself still
        // happens through runOnDraw.
        if (bitmap != null && !bitmap.isRecycled()) {
            setBitmap(bitmap);
        }
    }

    /**
     * Forwards the second coordinate as textureCoordinate2 for subclass fragment shaders that
     * sample inputImageTexture2.
     */
    private static final String VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "attribute vec4 inputTextureCoordinate2;\n" +
            "\n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 textureCoordinate2;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "    textureCoordinate2 = inputTextureCoordinate2.xy;\n" +
            "}";
}
