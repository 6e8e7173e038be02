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
    private int frame;
    private int frameCount = 1;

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

    /** The position (index of count) of the frame drawn next, which animated passes read. */
    public void setFrame(int frame, int frameCount) {
        this.frame = frame;
        this.frameCount = frameCount;
    }

    public void drawFrame(int texture, FloatBuffer textureCoordinates, FloatBuffer vertices) {
        boolean first = !filter.isInitialized();
        filter.init(frame, frameCount);
        if (first) {
            filter.onOutputSizeChanged(frameWidth, frameHeight);
        }
        filter.onDraw(texture, vertices, textureCoordinates);
    }

    public void releaseProgram() {
        filter.destroy();
    }

    /** The pass's values; only the passes that take values (adjustments, background) use them. */
    public void setFloatArray(float[] values) {
    }

    public void setIntArray(int... values) {
    }

    /** The values the pass draws with in the export filter's units, or null when it takes none. */
    public float[] getDefaultValues() {
        return null;
    }
}
