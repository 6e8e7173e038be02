/*
 * Tints each pixel toward one tone colour according to its luminance, then mixes the result with
 * the original by intensity. The constructor only stores both values. onInit looks up the uniform
 * locations in the program, and onInitialized uploads the values, so the locations are found
 * before they are used.
 */
package imagefilter;

import android.opengl.GLES20;

import app.filter.GpuFilter;

/**
 * Recolours the image in shades of one colour (RGBA, alpha unused), mixed in by intensity 0 to 1.
 */
public class MonochromeFilter extends GpuFilter {

    private final float intensity;
    private final float[] colorRgba;
    private int intensityLocation;
    private int colorLocation;

    public MonochromeFilter(float intensity, float[] colorRgba) {
        // Dark pixels multiply the tone by twice their luma and light ones screen it, and the two
        // meet at the tone itself at luma 0.5. Luma 0.25 with tone (1, 0.5, 0) gives (0.5, 0.25,
        // 0), and intensity 0 keeps the original.
        super(NO_FILTER_VERTEX_SHADER, """
                precision mediump float;
                varying highp vec2 textureCoordinate;
                uniform sampler2D inputImageTexture;
                uniform float intensity;
                uniform vec3 tone;

                void main()
                {
                    vec4 color = texture2D(inputImageTexture, textureCoordinate);
                    if (color.a == 0.0) {
                        gl_FragColor = vec4(0.0);
                    } else {
                        float luma = dot(color.rgb, vec3(0.299, 0.587, 0.114));
                        vec3 dark = 2.0 * luma * tone;
                        vec3 light = 1.0 - 2.0 * (1.0 - luma) * (1.0 - tone);
                        vec3 mono = luma < 0.5 ? dark : light;
                        gl_FragColor = vec4(mix(color.rgb, mono, intensity), color.a);
                    }
                }""");
        this.intensity = intensity;
        this.colorRgba = colorRgba;
    }

    @Override
    protected void onInit() {
        super.onInit();
        intensityLocation = GLES20.glGetUniformLocation(getProgram(), "intensity");
        colorLocation = GLES20.glGetUniformLocation(getProgram(), "tone");
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        setFloat(intensityLocation, intensity);
        setFloatVec3(colorLocation, colorRgba);
    }
}
