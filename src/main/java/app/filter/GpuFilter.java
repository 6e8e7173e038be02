package app.filter;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.LinkedList;

/**
 * One shader pass over an image texture. The program is built on the GL thread by init; uniform
 * values set before that are queued with runOnDraw and applied before the next draw. Subclasses
 * look up their uniforms in onInit, set their starting values in onInitialized and bind extra
 * textures in onDrawArraysPre. frame and duration are the frame index and frame count of the
 * output being rendered (animated filters read them). A shader that declares
 * uniform vec2 texelSize gets the size of one output pixel in it.
 */
public class GpuFilter {

    public static final String NO_FILTER_VERTEX_SHADER = """
            attribute vec4 position;
            attribute vec4 inputTextureCoordinate;
            
            varying vec2 textureCoordinate;
            
            void main()
            {
                gl_Position = position;
                textureCoordinate = inputTextureCoordinate.xy;
            }""";

    public static final String NO_FILTER_FRAGMENT_SHADER = """
            varying highp vec2 textureCoordinate;
            
            uniform sampler2D inputImageTexture;
            
            void main()
            {
                gl_FragColor = texture2D(inputImageTexture, textureCoordinate);
            }""";

    private final LinkedList<Runnable> runOnDraw = new LinkedList<>();
    private final String vertexShader;
    private final String fragmentShader;
    protected int program;
    protected int positionLocation;
    protected int textureCoordinateLocation;
    protected int inputImageTextureLocation;
    private int texelSizeLocation = -1;
    protected int width;
    protected int height;
    protected int frame;
    protected int duration;
    private boolean initialized;

    public GpuFilter() {
        this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public GpuFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    /**
     * Builds the program on the first call; later calls only take the new frame position.
     */
    public void init(int frame, int duration) {
        this.frame = frame;
        this.duration = duration;
        if (!initialized) {
            onInit();
            initialized = true;
            onInitialized();
        }
    }

    protected void onInit() {
        program = GlUtil.loadProgram(vertexShader, fragmentShader);
        positionLocation = GLES20.glGetAttribLocation(program, "position");
        inputImageTextureLocation = GLES20.glGetUniformLocation(program, "inputImageTexture");
        textureCoordinateLocation = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        texelSizeLocation = GLES20.glGetUniformLocation(program, "texelSize");
    }

    protected void onInitialized() {
    }

    public final void destroy() {
        initialized = false;
        GLES20.glDeleteProgram(program);
        onDestroy();
    }

    public void onDestroy() {
    }

    public void onOutputSizeChanged(int width, int height) {
        this.width = width;
        this.height = height;
        // The location is read when the task runs; -1 (no such uniform) is ignored by GL.
        runOnDraw(() -> GLES20.glUniform2f(texelSizeLocation, 1f / width, 1f / height));
    }

    /**
     * Draws textureId through this program with the given vertex and texture coordinates.
     */
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        GLES20.glUseProgram(program);
        runPendingOnDrawTasks();
        if (!initialized) {
            return;
        }
        ((Buffer) cubeBuffer).position(0);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(positionLocation);
        ((Buffer) textureBuffer).position(0);
        GLES20.glVertexAttribPointer(textureCoordinateLocation, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordinateLocation);
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(inputImageTextureLocation, 0);
        }
        onDrawArraysPre();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(textureCoordinateLocation);
        onDrawArraysAfter();
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    protected void onDrawArraysPre() {
    }

    /**
     * Runs after the draw; the filters with extra texture units release them in unbindTextures.
     */
    protected void onDrawArraysAfter() {
        unbindTextures();
    }

    protected void unbindTextures() {
    }

    protected void runPendingOnDrawTasks() {
        synchronized (runOnDraw) {
            while (!runOnDraw.isEmpty()) {
                runOnDraw.removeFirst().run();
            }
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public int getProgram() {
        return program;
    }

    protected void runOnDraw(Runnable runnable) {
        synchronized (runOnDraw) {
            runOnDraw.addLast(runnable);
        }
    }

    protected void setInt(int location, int value) {
        runOnDraw(() -> GLES20.glUniform1i(location, value));
    }

    protected void setFloat(int location, float value) {
        runOnDraw(() -> GLES20.glUniform1f(location, value));
    }

    protected void setFloatVec2(int location, float x, float y) {
        runOnDraw(() -> GLES20.glUniform2f(location, x, y));
    }

    protected void setSize(int location, float width, float height) {
        setFloatVec2(location, width, height);
    }

    protected void setFloatVec3(int location, float[] values) {
        runOnDraw(() -> GLES20.glUniform3fv(location, 1, values, 0));
    }

    protected void setFloatVec4(int location, float[] values) {
        runOnDraw(() -> GLES20.glUniform4fv(location, 1, values, 0));
    }

    protected void setFloatArray(int location, float[] values) {
        runOnDraw(() -> GLES20.glUniform1fv(location, values.length, values, 0));
    }

    protected void setUniformMatrix3f(int location, float[] matrix) {
        runOnDraw(() -> GLES20.glUniformMatrix3fv(location, 1, false, matrix, 0));
    }
}
