/*
 * Multiplies red, green and blue by gains derived from a temperature and a tint, clamping the
 * result to 0 to 1. The constructor stores both values, onInit looks up their uniforms and
 * onInitialized uploads them once.
 */
package imagefilter;

import android.opengl.GLES20;

import app.filter.GpuFilter;

/**
 * White balance: temperature in kelvin (5000 neutral, higher warmer, 2000 to 8000) and tint
 * (-100 to 100, 0 neutral, positive towards magenta).
 */
public class WhiteBalanceFilter extends GpuFilter {

    private final float temperatureKelvin;
    private final float tint;
    private int temperatureLocation;
    private int tintLocation;

    /**
     * The shader computes warm = 0.15 × (T − 5000) / 3000, so 8000 gives red ×1.15 and blue ×0.85,
     * and 2000 gives the reverse. Tint changes only green, by 0.0015 per unit: 100 gives green
     * ×0.85. The inputs themselves are not clamped; only the output colour is.
     */
    public WhiteBalanceFilter(float temperatureKelvin, float tint) {
        super(NO_FILTER_VERTEX_SHADER, """
                precision mediump float;
                varying highp vec2 textureCoordinate;
                uniform sampler2D inputImageTexture;
                uniform float temperature;
                uniform float tint;

                void main()
                {
                    vec4 color = texture2D(inputImageTexture, textureCoordinate);
                    if (color.a == 0.0) {
                        gl_FragColor = vec4(0.0);
                    } else {
                        float warm = 0.15 * (temperature - 5000.0) / 3000.0;
                        vec3 gain = vec3(1.0 + warm, 1.0 - 0.0015 * tint, 1.0 - warm);
                        gl_FragColor = vec4(clamp(color.rgb * gain, 0.0, 1.0), color.a);
                    }
                }""");
        this.temperatureKelvin = temperatureKelvin;
        this.tint = tint;
    }

    @Override
    protected void onInit() {
        super.onInit();
        temperatureLocation = GLES20.glGetUniformLocation(getProgram(), "temperature");
        tintLocation = GLES20.glGetUniformLocation(getProgram(), "tint");
    }

    /**
     * Runs once after init, so a filter keeps the temperature and tint it was built with.
     */
    @Override
    protected void onInitialized() {
        super.onInitialized();
        setFloat(temperatureLocation, temperatureKelvin);
        setFloat(tintLocation, tint);
    }
}
