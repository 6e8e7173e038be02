/*
 * Runs exactly two plain passes as a group. After the group resizes and makes the one intermediate
 * framebuffer, the first pass gets a one-texel vertical step and the second a one-texel horizontal
 * step. These uniforms are set at once rather than queued, so both programs must already be built
 * by init, and the resize must run on the GL thread.
 */
package app.filter;

import android.opengl.GLES20;

import java.util.Arrays;

/**
 * Two sampling passes in a row: the first steps along y by getFirstOffset, the second along x by
 * getSecondOffset (both in texture coordinates), through the uniforms texelWidthOffset and
 * texelHeightOffset of each pass.
 */
public class TwoPassTextureSamplingFilter extends GpuFilterGroup {

    private final GpuFilter firstPass;
    private final GpuFilter secondPass;

    public TwoPassTextureSamplingFilter(String firstVertexShader, String firstFragmentShader,
                                        String secondVertexShader, String secondFragmentShader) {
        this(new GpuFilter(firstVertexShader, firstFragmentShader),
                new GpuFilter(secondVertexShader, secondFragmentShader));
    }

    private TwoPassTextureSamplingFilter(GpuFilter firstPass, GpuFilter secondPass) {
        super(Arrays.asList(firstPass, secondPass));
        this.firstPass = firstPass;
        this.secondPass = secondPass;
    }

    public float getFirstOffset() {
        // For example, a height of 720 gives about 0.001389; before the first resize height is 0
        // and the result is Infinity.
        return 1f / height;
    }

    public float getSecondOffset() {
        return 1f / width;
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        setOffsets(firstPass, 0f, getFirstOffset());
        setOffsets(secondPass, getSecondOffset(), 0f);
    }

    private static void setOffsets(GpuFilter pass, float widthOffset, float heightOffset) {
        int program = pass.getProgram();
        // glUniform writes to the program in use, so each pass is bound first; the second pass's
        // program stays in use afterwards.
        GLES20.glUseProgram(program);
        // The location is looked up on every call; a pass without the uniform gets -1, which GL
        // ignores.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "texelWidthOffset"), widthOffset);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "texelHeightOffset"), heightOffset);
    }
}
