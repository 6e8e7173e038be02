package effects;

import android.opengl.GLES20;
import android.opengl.Matrix;

import app.filter.GlUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The preview filters that run one after the other, in the order they were added. Each pass draws
 * into a texture of its own framebuffer; the first pass draws the source quad turned by the
 * transform, the others the whole of the previous output.
 */
public class FilterChain {

    // The corners in the order of the texture coordinates: top left, bottom left, top right and
    // bottom right.
    private static final float[] QUAD = {-1f, 1f, -1f, -1f, 1f, 1f, 1f, -1f};
    // A framebuffer holds its picture upside down, so its output is read with t turned over.
    private static final float[] OUTPUT_COORDINATES = {0f, 1f, 0f, 0f, 1f, 1f, 1f, 0f};

    private final List<GlFilter> filters = new ArrayList<>();
    private final FloatBuffer quadVertices = buffer(QUAD);
    private final FloatBuffer sourceVertices = buffer(QUAD);
    private final FloatBuffer textureBuffer = buffer(OUTPUT_COORDINATES);
    private int[] framebuffers = new int[0];
    private int[] textures = new int[0];

    private static FloatBuffer buffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) buffer.put(values)).position(0);
        return buffer;
    }

    public void addFilter(GlFilter filter) {
        filters.add(filter);
    }

    public GlFilter getFilter(int index) {
        return filters.get(index);
    }

    public List<GlFilter> getFilters() {
        return filters;
    }

    /** On the GL thread: the last pass gives way to the filter, whose program replaces its own. */
    public void replaceLastFilter(GlFilter filter) {
        filters.remove(filters.size() - 1).releaseProgram();
        filters.add(filter);
    }

    /** Makes a framebuffer of the size for each pass, in place of the ones there were. */
    public void initFramebuffers(int width, int height) {
        deleteFramebuffers();
        framebuffers = new int[filters.size()];
        textures = new int[filters.size()];
        GLES20.glGenFramebuffers(framebuffers.length, framebuffers, 0);
        GLES20.glGenTextures(textures.length, textures, 0);
        for (int i = 0; i < textures.length; i++) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GlUtil.setDefaultTexParams();
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textures[i], 0);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /** The size of the picture the passes work on, whose pixels they step over. */
    public void setTexelSize(int width, int height) {
        for (GlFilter filter : filters) {
            filter.setFrameSize(width, height);
        }
    }

    /** The rotation and flips (a 4x4 matrix) the first pass draws its source with. */
    public void setTransform(float[] matrix) {
        float[] corner = new float[4];
        float[] turned = new float[4];
        for (int i = 0; i < 4; i++) {
            corner[0] = QUAD[i * 2];
            corner[1] = QUAD[i * 2 + 1];
            corner[3] = 1f;
            Matrix.multiplyMV(turned, 0, matrix, 0, corner, 0);
            sourceVertices.put(i * 2, turned[0]).put(i * 2 + 1, turned[1]);
        }
    }

    /** The frame position (index of count) every pass draws at. */
    public void setSize(int frame, int frameCount) {
        for (GlFilter filter : filters) {
            filter.setFrame(frame, frameCount);
        }
    }

    /**
     * Runs the passes over the texture, the last one left out when skipLast; returns the texture
     * holding the result (the source itself when no pass ran).
     */
    public int process(int texture, FloatBuffer textureCoordinates, boolean skipLast) {
        int count = Math.min(skipLast ? filters.size() - 1 : filters.size(), framebuffers.length);
        for (int i = 0; i < count; i++) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[i]);
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            filters.get(i).drawFrame(texture, i == 0 ? textureCoordinates : textureBuffer, i == 0 ? sourceVertices : quadVertices);
            texture = textures[i];
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return texture;
    }

    /** The texture coordinates the result of process is read with. */
    public FloatBuffer getTextureBuffer() {
        return textureBuffer;
    }

    public void destroy() {
        for (GlFilter filter : filters) {
            filter.releaseProgram();
        }
        deleteFramebuffers();
    }

    private void deleteFramebuffers() {
        GLES20.glDeleteTextures(textures.length, textures, 0);
        GLES20.glDeleteFramebuffers(framebuffers.length, framebuffers, 0);
        framebuffers = new int[0];
        textures = new int[0];
    }
}
