/*
 * Blurs in a single 5x5 pass. Each non-transparent fragment sums 25 samples weighted by exp(-0.5 *
 * (i*i + j*j)), giving 1 at the centre, about 0.61 next to it and about 0.02 at the far corners.
 * The sum is divided by the weight total, so flat colours keep their value. The tap spacing comes
 * from texelStep, which onOutputSizeChanged queues again whenever the output size changes.
 */
package imagefilter;

import android.opengl.GLES20;

import app.filter.GpuFilter;

/**
 * One-pass Gaussian blur: a 5x5 kernel (sigma one tap) whose taps reach blurSize texels out.
 */
public class GaussianBlurFilter extends GpuFilter {

    /**
     * Distance of the outermost taps, in output texels. With 0 every tap lands on the centre, so
     * the image passes through unchanged.
     */
    private final float blurSize;
    private int texelStepLocation;

    public GaussianBlurFilter(float blurSize) {
        super(NO_FILTER_VERTEX_SHADER, """
                precision mediump float;
                varying highp vec2 textureCoordinate;
                uniform sampler2D inputImageTexture;
                uniform highp vec2 texelStep;

                void main()
                {
                    vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);
                    if (textureColor.a == 0.0) {
                        gl_FragColor = vec4(0.0);
                    } else {
                        vec4 sum = vec4(0.0);
                        float total = 0.0;
                        for (int i = -2; i <= 2; i++) {
                            for (int j = -2; j <= 2; j++) {
                                float weight = exp(-0.5 * float(i * i + j * j));
                                vec2 offset = vec2(float(i), float(j)) * texelStep;
                                sum += texture2D(inputImageTexture, textureCoordinate + offset) * weight;
                                total += weight;
                            }
                        }
                        gl_FragColor = sum / total;
                    }
                }""");
        this.blurSize = blurSize;
    }

    @Override
    protected void onInit() {
        super.onInit();
        texelStepLocation = GLES20.glGetUniformLocation(getProgram(), "texelStep");
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        // Take a 1000 x 500 output with blurSize 4. texelStep becomes (0.002, 0.004), so the outer
        // taps sit 0.004 and 0.008 away in texture units, which is four pixels on each axis.
        super.onOutputSizeChanged(width, height);
        // Two taps each side, so one tap step is half of blurSize texels.
        runOnDraw(() -> GLES20.glUniform2f(texelStepLocation, blurSize * 0.5f / width, blurSize * 0.5f / height));
    }
}
