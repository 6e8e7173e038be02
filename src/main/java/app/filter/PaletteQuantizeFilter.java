/*
 * Pixelates the image and maps each block to a four-colour palette. onOutputSizeChanged computes
 * the block size in texture coordinates and queues it. The shader snaps each coordinate to the
 * centre of its block, samples there, and picks the palette colour at the smallest RGB distance.
 * The block uniform gets a value only from onOutputSizeChanged, so that call must come before the
 * first draw.
 */
package app.filter;

import android.opengl.GLES20;

/**
 * CGA colour: coarse pixels (about 320 across) each drawn in the nearest of black, cyan, magenta
 * and white.
 */
public class PaletteQuantizeFilter extends GpuFilter {

    /**
     * Target number of blocks across the output width.
     */
    private final float columns = 320f;
    private int blockLocation;

    public PaletteQuantizeFilter() {
        // With a block of 1/320, coordinate 0.0041 gives floor(1.312) = 1 and a centre of 1.5/320
        // ≈ 0.00469. Comparisons are strict, so a tie keeps the colour tested earlier.
        super(NO_FILTER_VERTEX_SHADER, """
                precision mediump float;
                varying highp vec2 textureCoordinate;
                uniform sampler2D inputImageTexture;
                uniform highp vec2 block;

                void main()
                {
                    vec4 color = texture2D(inputImageTexture, textureCoordinate);
                    if (color.a == 0.0) {
                        gl_FragColor = vec4(0.0);
                    } else {
                        highp vec2 cell = (floor(textureCoordinate / block) + 0.5) * block;
                        vec3 c = texture2D(inputImageTexture, cell).rgb;
                        vec3 best = vec3(0.0);
                        float bestDistance = distance(c, best);
                        vec3 cyan = vec3(0.33, 1.0, 1.0);
                        vec3 magenta = vec3(1.0, 0.33, 1.0);
                        if (distance(c, cyan) < bestDistance) {
                            best = cyan;
                            bestDistance = distance(c, cyan);
                        }
                        if (distance(c, magenta) < bestDistance) {
                            best = magenta;
                            bestDistance = distance(c, magenta);
                        }
                        if (distance(c, vec3(1.0)) < bestDistance) {
                            best = vec3(1.0);
                        }
                        gl_FragColor = vec4(best, color.a);
                    }
                }""");
    }

    @Override
    protected void onInit() {
        super.onInit();
        blockLocation = GLES20.glGetUniformLocation(getProgram(), "block");
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // Blocks are square and never smaller than one pixel.
        float pixels = Math.max(1f, width / columns);
        // The lambda captures these values, and the upload happens on the next draw.
        runOnDraw(() -> GLES20.glUniform2f(blockLocation, pixels / width, pixels / height));
    }
}
