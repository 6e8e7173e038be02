package effects;

import android.content.Context;

import app.filter.GpuFilter;

import java.nio.FloatBuffer;

/**
 * A preview filter: it draws through the same shader pass as the export filter it wraps, so the
 * preview and the saved image look alike. The pass is built on the first draw, on the GL thread.
 */
public class GlFilter {

    protected final Context context;
    protected final GpuFilter filter;
    private int frameWidth;
    private int frameHeight;

    public GlFilter(Context context, GpuFilter filter) {
        this.context = context;
        this.filter = filter;
    }

    public void setFrameSize(int width, int height) {
        frameWidth = width;
        frameHeight = height;
        // Before the first draw the pass has no program; drawFrame hands it the size then.
        if (filter.isInitialized()) {
            filter.onOutputSizeChanged(width, height);
        }
    }

    public void drawFrame(int texture, FloatBuffer textureCoordinates, FloatBuffer vertices) {
        if (!filter.isInitialized()) {
            filter.init(0, 1);
            filter.onOutputSizeChanged(frameWidth, frameHeight);
        }
        filter.onDraw(texture, vertices, textureCoordinates);
    }

    public void releaseProgram() {
        filter.destroy();
    }
}
