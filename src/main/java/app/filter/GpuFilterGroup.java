/*
 * Chains its filters so that each one's output is the next one's input. onOutputSizeChanged
 * forwards the size to every child and makes one framebuffer and texture pair at output size for
 * each filter but the last. onDraw binds those framebuffers in turn, and the last filter draws
 * into whatever framebuffer was bound when onDraw began. init and onDestroy are forwarded to every
 * child in list order. With two or more filters, onOutputSizeChanged must run before the first
 * onDraw, because frameBuffers stays null until then.
 */
package app.filter;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs its filters one after the other: each but the last draws into a framebuffer whose texture
 * feeds the next, and the last draws to the current target.
 */
public class GpuFilterGroup extends GpuFilter {

    /**
     * Clip-space corners in triangle-strip order: bottom-left, bottom-right, top-left, top-right.
     */
    private static final float[] FULL_QUAD = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Texture corners matching FULL_QUAD one for one, so (0,0) samples the bottom-left of an
     * intermediate texture with no flip between passes.
     */
    private static final float[] UPRIGHT = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private final List<GpuFilter> filters = new ArrayList<>();
    private final FloatBuffer quadBuffer = toBuffer(FULL_QUAD);
    private final FloatBuffer uprightBuffer = toBuffer(UPRIGHT);
    private int[] frameBuffers;
    private int[] frameBufferTextures;

    /**
     * A null list gives an empty group; the entries are copied, so later changes to the caller's
     * list do not reach the group.
     */
    public GpuFilterGroup(List<GpuFilter> filters) {
        if (filters != null) {
            this.filters.addAll(filters);
        }
    }

    public void addFilter(GpuFilter filter) {
        if (filter != null) {
            filters.add(filter);
        }
    }

    @Override
    public void init(int frame, int duration) {
        // This also builds the group's own pass-through program; onDraw is overridden and never
        // draws with it.
        super.init(frame, duration);
        for (GpuFilter filter : filters) {
            filter.init(frame, duration);
        }
    }

    @Override
    public void onDestroy() {
        deleteFrameBuffers();
        for (GpuFilter filter : filters) {
            filter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // The old pairs are released first, so a resize replaces the intermediate targets instead
        // of adding to them.
        deleteFrameBuffers();
        for (GpuFilter filter : filters) {
            filter.onOutputSizeChanged(width, height);
        }
        // Two filters need one pair and three filters need two; with zero or one filter nothing is
        // made and frameBuffers stays null.
        int count = filters.size() - 1;
        if (count <= 0) {
            return;
        }
        frameBuffers = new int[count];
        frameBufferTextures = new int[count];
        GLES20.glGenFramebuffers(count, frameBuffers, 0);
        GLES20.glGenTextures(count, frameBufferTextures, 0);
        for (int i = 0; i < count; i++) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameBufferTextures[i]);
            // Null data allocates storage at the new output size without filling it; the filter
            // drawing into it writes every pixel of the full quad.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GlUtil.setDefaultTexParams();
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, frameBufferTextures[i], 0);
        }
        // Unbinding here keeps later texture and framebuffer calls from touching the last pair
        // made.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        runPendingOnDrawTasks();
        int[] previousTarget = new int[1];
        // The binding current on entry is saved so the last filter draws to the caller's target,
        // such as a pbuffer or an enclosing group's intermediate framebuffer.
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, previousTarget, 0);
        int input = textureId;
        for (int i = 0; i < filters.size(); i++) {
            boolean last = i == filters.size() - 1;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, last ? previousTarget[0] : frameBuffers[i]);
            if (!last) {
                // Clears to transparent black so nothing from the previous frame remains in the
                // intermediate texture.
                GLES20.glClearColor(0f, 0f, 0f, 0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }
            // The first pass reads the caller's coordinates; later passes read a whole upright buffer.
            filters.get(i).onDraw(input, i == 0 ? cubeBuffer : quadBuffer, i == 0 ? textureBuffer : uprightBuffer);
            if (!last) {
                // The texture just drawn becomes the next input: with three filters, filter 0
                // reads textureId into pair 0, filter 1 reads pair 0 into pair 1, and filter 2
                // reads pair 1 into the saved target.
                input = frameBufferTextures[i];
            }
        }
    }

    private void deleteFrameBuffers() {
        // Does nothing when no pairs exist, so destroy and resize can both call it.
        if (frameBuffers != null) {
            GLES20.glDeleteTextures(frameBufferTextures.length, frameBufferTextures, 0);
            GLES20.glDeleteFramebuffers(frameBuffers.length, frameBuffers, 0);
            frameBuffers = null;
            frameBufferTextures = null;
        }
    }

    private static FloatBuffer toBuffer(float[] values) {
        // The buffer is direct and in native byte order, 4 bytes per float, as
        // glVertexAttribPointer needs for client-side arrays; put advances the position, so it is
        // reset to 0.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
