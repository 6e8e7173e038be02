/*
 * Runs a 3x3 convolution on the GPU: for each pixel, the fragment shader samples the eight
 * neighbours one texelSize step apart. It sums their RGB, each weighted by its kernel entry, and
 * keeps the centre's alpha. A fully transparent centre yields a fully transparent pixel. onInit
 * looks up the matrix uniform once the program exists, and onInitialized then sends the kernel
 * held in the field.
 */
package app.filter;

import android.opengl.GLES20;

/**
 * Weighs each pixel and its eight neighbours by a 3x3 kernel (row by row, top row first).
 */
public class ConvolutionFilter extends GpuFilter {

    /**
     * Identity kernel: only the centre weight is 1, so the image passes unchanged until another
     * kernel is set.
     */
    private float[] kernel = {0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f};
    /**
     * Stays 0 until onInit fills it in.
     */
    private int kernelLocation;

    public ConvolutionFilter() {
        super(NO_FILTER_VERTEX_SHADER, """
                precision highp float;
                varying vec2 textureCoordinate;
                uniform sampler2D inputImageTexture;
                uniform mat3 convolutionMatrix;
                uniform vec2 texelSize;
                
                void main()
                {
                    vec4 center = texture2D(inputImageTexture, textureCoordinate);
                    if (center.a == 0.0) {
                        gl_FragColor = vec4(0.0);
                    } else {
                        vec3 sum = vec3(0.0);
                        for (int row = 0; row < 3; row++) {
                            for (int column = 0; column < 3; column++) {
                                vec2 offset = vec2(float(column - 1), float(row - 1)) * texelSize;
                                sum += texture2D(inputImageTexture, textureCoordinate + offset).rgb
                                        * convolutionMatrix[column][row];
                            }
                        }
                        gl_FragColor = vec4(sum, center.a);
                    }
                }""");
    }

    /**
     * Needs at least nine entries. Example: kernel[1], the top-middle weight, lands in slot 3,
     * which is column 1, row 0. The shader reads it as convolutionMatrix[1][0] at offset (0, -1).
     */
    public void setKernel(float[] kernel) {
        this.kernel = kernel;
        // GLSL matrices are column-major, so the row-major kernel goes in transposed.
        setUniformMatrix3f(kernelLocation, new float[]{kernel[0], kernel[3], kernel[6],
                kernel[1], kernel[4], kernel[7], kernel[2], kernel[5], kernel[8]});
    }

    @Override
    protected void onInit() {
        super.onInit();
        // Must come after super.onInit, because the lookup needs the linked program.
        kernelLocation = GLES20.glGetUniformLocation(getProgram(), "convolutionMatrix");
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        // Sends the stored kernel now that kernelLocation is known.
        setKernel(kernel);
    }
}
