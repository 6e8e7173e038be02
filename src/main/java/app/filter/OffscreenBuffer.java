/*
 * Renders off screen. The constructor sets up the default EGL display, an 8-bit RGBA ES 2 pbuffer
 * config, a context and a pbuffer surface, and makes them current on the calling thread.
 * setRenderer drives the renderer's created and changed callbacks, getBitmap draws one frame and
 * reads it back, and destroy releases the EGL objects. Every call must come from the constructing
 * thread, and setRenderer must come before getBitmap.
 */
package app.filter;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;

/**
 * A width x height pbuffer surface with its own GLES 2 context, current on the thread that made
 * it: a renderer set on it draws there, and getBitmap reads the drawn pixels back.
 */
public class OffscreenBuffer {
    private final int width;
    private final int height;
    private final EGLDisplay display;
    private final EGLContext context;
    private final EGLSurface surface;
    private GLSurfaceView.Renderer renderer;

    public OffscreenBuffer(int width, int height) {
        this.width = width;
        this.height = height;
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // EGL writes the major version into version[0] and the minor version into version[1].
        EGL14.eglInitialize(display, version, 0, version, 1);
        int[] attributes = {
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        // Asks for at most one matching config and uses the first one returned.
        EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, new int[1], 0);
        // EGL_NO_CONTEXT shares no objects, so textures and programs made here exist only in this
        // context.
        context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        surface = EGL14.eglCreatePbufferSurface(display, configs[0],
                new int[]{EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE}, 0);
        // Binding here makes the GL calls in setRenderer and getBitmap target this pbuffer.
        EGL14.eglMakeCurrent(display, surface, surface, context);
    }

    public void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        // The GL10 and EGLConfig arguments are null, so the renderer must not use them.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, width, height);
    }

    /** Draws a frame and returns its pixels, the first row read being the bitmap's top row. */
    public Bitmap getBitmap() {
        renderer.onDrawFrame(null);
        // 4 bytes per RGBA pixel; a 100 × 50 buffer takes 20000 bytes.
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4);
        // Reads start at GL's bottom-left origin, and copyPixelsFromBuffer copies the bytes into
        // the ARGB_8888 bitmap unconverted.
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(pixels);
        return bitmap;
    }

    public void destroy() {
        // Releases the current binding first, so the surface and context are no longer in use when
        // they are destroyed.
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(display, surface);
        EGL14.eglDestroyContext(display, context);
        EGL14.eglTerminate(display);
    }
}
