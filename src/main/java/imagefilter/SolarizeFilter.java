/*
 * Inverts each colour channel on its own once it reaches a fixed threshold of 0.5. The threshold
 * is stored in a field and uploaded as a uniform after the program is built.
 */
package imagefilter;

import android.opengl.GLES20;

import app.filter.GpuFilter;

/**
 * Solarize: every colour channel brighter than the threshold (0.5) is turned into its negative.
 */
public class SolarizeFilter extends GpuFilter {

    private final float threshold = 0.5f;
    private int thresholdLocation;

    public SolarizeFilter() {
        // step returns 1 when a channel is at or above the threshold, so (0.7, 0.3, 0.5) becomes
        // (0.3, 0.3, 0.5), and 0.5 inverts to itself.
        super(NO_FILTER_VERTEX_SHADER, """
                precision mediump float;
                varying highp vec2 textureCoordinate;
                uniform sampler2D inputImageTexture;
                uniform float threshold;

                void main()
                {
                    vec4 color = texture2D(inputImageTexture, textureCoordinate);
                    if (color.a == 0.0) {
                        gl_FragColor = vec4(0.0);
                    } else {
                        gl_FragColor = vec4(mix(color.rgb, 1.0 - color.rgb, step(threshold, color.rgb)), color.a);
                    }
                }""");
    }

    @Override
    protected void onInit() {
        super.onInit();
        thresholdLocation = GLES20.glGetUniformLocation(getProgram(), "threshold");
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        setFloat(thresholdLocation, threshold);
    }
}
