package shadows;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for the device's GL thread and EGL surface behind GLSurfaceView, which the JVM has not:
 * Robolectric starts a real GL thread that never gets a surface, so a renderer is never called.
 * Here the renderer's calls and the queued events run in order on the main looper; the surface is
 * there once the view is laid out with a size, is made again after a resume (as a lost context
 * is), and follows the view's size. GLES calls draw nothing under Robolectric.
 */
@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends org.robolectric.shadows.ShadowGLSurfaceView {
    @RealObject
    private GLSurfaceView view;
    private final Handler glThread = new Handler(Looper.getMainLooper());
    private GLSurfaceView.Renderer renderer;
    private boolean surfaceCreated;
    private int width;
    private int height;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
    }

    @Implementation
    protected void setRenderMode(int renderMode) {
    }

    @Implementation
    protected void queueEvent(Runnable event) {
        glThread.post(() -> {
            ensureSurface();
            event.run();
        });
    }

    @Implementation
    protected void requestRender() {
        glThread.post(() -> {
            if (ensureSurface()) renderer.onDrawFrame(null);
        });
    }

    @Implementation
    @Override
    protected void onResume() {
        surfaceCreated = false;
    }

    private boolean ensureSurface() {
        if (renderer == null || view.getWidth() == 0 || view.getHeight() == 0) return false;
        if (!surfaceCreated) {
            surfaceCreated = true;
            width = 0;
            renderer.onSurfaceCreated(null, null);
        }
        if (width != view.getWidth() || height != view.getHeight()) {
            width = view.getWidth();
            height = view.getHeight();
            renderer.onSurfaceChanged(null, width, height);
        }
        return true;
    }
}
