/*
 * Shifts every channel of opaque pixels by one fixed brightness, clamped to 0–1, and turns
 * transparent pixels into transparent black. The constructor's value is uploaded as a uniform
 * after the program's location for it has been found.
 */
package imagefilter;

import android.opengl.GLES20;

import app.filter.GpuFilter;

/**
 * Adds brightness (-1 to 1, 0 unchanged) to every colour channel.
 */
public class BrightnessAdjustFilter extends GpuFilter {

    private final float brightness;
    private int brightnessLocation;

    public BrightnessAdjustFilter(float brightness) {
        super(NO_FILTER_VERTEX_SHADER, """
                precision mediump float;
                varying highp vec2 textureCoordinate;
                uniform sampler2D inputImageTexture;
                uniform float brightness;

                void main()
                {
                    vec4 color = texture2D(inputImageTexture, textureCoordinate);
                    if (color.a == 0.0) {
                        gl_FragColor = vec4(0.0);
                    } else {
                        gl_FragColor = vec4(clamp(color.rgb + brightness, 0.0, 1.0), color.a);
                    }
                }""");
        this.brightness = brightness;
    }

    @Override
    protected void onInit() {
        super.onInit();
        brightnessLocation = GLES20.glGetUniformLocation(getProgram(), "brightness");
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        // Example: brightness 0.2 turns a channel of 0.9 into 1.1, which clamps to 1.0, so bright
        // areas saturate.
        setFloat(brightnessLocation, brightness);
    }
}
