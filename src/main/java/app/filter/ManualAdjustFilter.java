/*
 * Applies six adjustments held in one float array, uploaded as the uniform array adjust. The
 * values are copied at construction and uploaded in onInitialized, once onInit has found the
 * location. setValues changes the copy and queues an upload only after init; before init,
 * onInitialized will upload the current values anyway.
 */
package app.filter;

import android.opengl.GLES20;

import java.util.Arrays;

/**
 * The editor's six manual adjustments in one pass: brightness (0), contrast (1), exposure (0),
 * hue degrees (0), saturation (1) and white balance kelvin (5000); neutral values in brackets.
 */
public class ManualAdjustFilter extends GpuFilter {

    private final float[] values;
    private int valuesLocation;

    public ManualAdjustFilter(float[] values) {
        // The steps run in this order: exposure scales by 2^adjust[2] and brightness then adds,
        // contrast stretches about 0.5, saturation mixes toward luma, and hue rotates about the
        // grey axis. White balance follows: at 8000 K warm is 0.15, so red ×1.15 and blue ×0.85,
        // while 2000 K gives the reverse.
        super(NO_FILTER_VERTEX_SHADER, """
                precision mediump float;
                varying highp vec2 textureCoordinate;
                uniform sampler2D inputImageTexture;
                uniform float adjust[6];

                void main()
                {
                    vec4 color = texture2D(inputImageTexture, textureCoordinate);
                    if (color.a == 0.0) {
                        gl_FragColor = vec4(0.0);
                    } else {
                        vec3 weights = vec3(0.299, 0.587, 0.114);
                        vec3 rgb = color.rgb * pow(2.0, adjust[2]) + adjust[0];
                        rgb = (rgb - 0.5) * adjust[1] + 0.5;
                        rgb = mix(vec3(dot(rgb, weights)), rgb, adjust[4]);
                        vec3 axis = vec3(0.57735);
                        float angle = radians(adjust[3]);
                        rgb = rgb * cos(angle) + cross(axis, rgb) * sin(angle)
                                + axis * dot(axis, rgb) * (1.0 - cos(angle));
                        float warm = 0.15 * (adjust[5] - 5000.0) / 3000.0;
                        rgb *= vec3(1.0 + warm, 1.0, 1.0 - warm);
                        gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), color.a);
                    }
                }""");
        // copyOf pads a shorter array with zeros, so a missing contrast entry becomes 0 and
        // flattens the image to 0.5 grey; extra entries are dropped.
        this.values = Arrays.copyOf(values, 6);
    }

    /** New values; a pass already built gets them before its next draw. */
    public void setValues(float[] values) {
        // Copies exactly six values; an array shorter than six throws IndexOutOfBoundsException.
        System.arraycopy(values, 0, this.values, 0, this.values.length);
        if (isInitialized()) {
            // The clone fixes the queued upload to these values, even if setValues runs again
            // before the draw.
            setFloatArray(valuesLocation, this.values.clone());
        }
    }

    @Override
    protected void onInit() {
        super.onInit();
        valuesLocation = GLES20.glGetUniformLocation(getProgram(), "adjust");
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        // The queued task reads the array when it runs, so setValues calls made before the first
        // draw are also picked up.
        setFloatArray(valuesLocation, values);
    }
}
