package app.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.util.TextureCoordinates;

/**
 * Draws one image through a filter on the GL thread of whatever surface it is set on (an
 * OffscreenBuffer for saves). The image is turned and mirrored as setRotation says and, with
 * CENTER_CROP, cut to the output's shape; setImageBitmap's inset trims that much more of each
 * side, so a blur's clamped edges stay out of the picture.
 */
public class FilterRenderer implements GLSurfaceView.Renderer {
    private static final float[] CUBE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};

    private final GpuFilter filter;
    private final LinkedList<Runnable> runOnDraw = new LinkedList<>();
    private final FloatBuffer cubeBuffer = floatBuffer(CUBE);
    private final FloatBuffer textureBuffer = floatBuffer(new float[8]);
    private int textureId = -1;
    private int outputWidth;
    private int outputHeight;
    private int imageWidth;
    private int imageHeight;
    private float inset;
    private Rotation rotation = Rotation.NORMAL;
    private boolean flipHorizontal;
    private boolean flipVertical;
    private ScaleType scaleType;

    public FilterRenderer(GpuFilter filter) {
        this.filter = filter;
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        // The program is built again here, where the surface's context is current.
        if (filter.isInitialized()) {
            filter.destroy();
        }
        filter.init(filter.frame, filter.duration);
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        outputWidth = width;
        outputHeight = height;
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(filter.getProgram());
        filter.onOutputSizeChanged(width, height);
        adjustImageScaling();
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        synchronized (runOnDraw) {
            while (!runOnDraw.isEmpty()) {
                runOnDraw.removeFirst().run();
            }
        }
        filter.onDraw(textureId, cubeBuffer, textureBuffer);
    }

    public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        this.rotation = rotation;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
        adjustImageScaling();
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    /** The image is uploaded at the next draw; it is recycled then when asked. */
    public void setImageBitmap(Bitmap bitmap, boolean recycle, float inset) {
        this.inset = inset;
        synchronized (runOnDraw) {
            runOnDraw.add(() -> {
                imageWidth = bitmap.getWidth();
                imageHeight = bitmap.getHeight();
                textureId = GlUtil.loadTexture(bitmap, textureId, recycle);
                adjustImageScaling();
            });
        }
    }

    /** Deletes the image's texture; call it on the GL thread. */
    public void deleteImage() {
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = -1;
        }
    }

    private void adjustImageScaling() {
        float[] coordinates = TextureCoordinates.forRotation(rotation, flipHorizontal, flipVertical);
        if (scaleType == ScaleType.CENTER_CROP && imageWidth > 0 && outputWidth > 0) {
            boolean sideways = rotation == Rotation.ROTATION_90 || rotation == Rotation.ROTATION_270;
            float width = sideways ? imageHeight : imageWidth;
            float height = sideways ? imageWidth : imageHeight;
            // The part of the image that has the output's shape: e.g. a 200x100 image in a square
            // output keeps its middle half across.
            float scale = Math.max(outputWidth / width, outputHeight / height);
            float cutX = (1f - outputWidth / (width * scale)) / 2f + inset;
            float cutY = (1f - outputHeight / (height * scale)) / 2f + inset;
            for (int i = 0; i < coordinates.length; i += 2) {
                coordinates[i] = cut(coordinates[i], sideways ? cutY : cutX);
                coordinates[i + 1] = cut(coordinates[i + 1], sideways ? cutX : cutY);
            }
        }
        textureBuffer.clear();
        textureBuffer.put(coordinates).position(0);
    }

    private static float cut(float coordinate, float distance) {
        return coordinate == 0f ? distance : 1f - distance;
    }

    private static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
