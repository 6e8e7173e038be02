/*
 * Turns each opaque pixel into an ivory tone whose brightness comes from the luminance difference
 * between samples 1.5 pixels before and after it along the diagonal. The sampling step is
 * recomputed whenever the output size changes.
 */
package imagefilter;

import android.opengl.GLES20;

import app.filter.GpuFilter;

/**
 * Cameo: a raised ivory relief made from the luminance difference across each pixel's diagonal.
 */
public class CameoFilter extends GpuFilter {

    private int texelLocation;

    public CameoFilter() {
        // Flat areas give 0.6; a luminance drop of 0.2 from before to after gives 0.6 + 0.4 = 1.0,
        // so edges facing one way lighten and the other way darken.
        super(NO_FILTER_VERTEX_SHADER, """
                precision mediump float;
                varying highp vec2 textureCoordinate;
                uniform sampler2D inputImageTexture;
                uniform highp vec2 texel;

                void main()
                {
                    vec4 color = texture2D(inputImageTexture, textureCoordinate);
                    if (color.a == 0.0) {
                        gl_FragColor = vec4(0.0);
                    } else {
                        vec3 weights = vec3(0.299, 0.587, 0.114);
                        float before = dot(texture2D(inputImageTexture, textureCoordinate - texel).rgb, weights);
                        float after = dot(texture2D(inputImageTexture, textureCoordinate + texel).rgb, weights);
                        float relief = clamp(0.6 + 2.0 * (before - after), 0.0, 1.0);
                        gl_FragColor = vec4(relief * vec3(1.0, 0.94, 0.84), color.a);
                    }
                }""");
    }

    @Override
    protected void onInit() {
        super.onInit();
        texelLocation = GLES20.glGetUniformLocation(getProgram(), "texel");
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // Example: a 1000 × 500 output gives steps of 0.0015 and 0.003, which is 1.5 pixels along
        // each axis.
        runOnDraw(() -> GLES20.glUniform2f(texelLocation, 1.5f / width, 1.5f / height));
    }
}
