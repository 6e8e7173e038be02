/*
 * Sharpens by pushing each pixel away from its four direct neighbours, scaled by a sharpness the
 * caller sets. setSharpness stores the value and uploads it. onInitialized uploads the stored
 * value again once the program is ready. Sharpness starts at 0, which leaves the image unchanged.
 */
package imagefilter;

import android.opengl.GLES20;

import app.filter.GpuFilter;

/**
 * Sharpens by adding sharpness times the difference between the pixel and its four neighbours.
 */
public class SharpenFilter extends GpuFilter {

    /**
     * The result is c + s(4c − sum of neighbours), so flat areas stay as they are. With s 0.5, c
     * 0.5 and neighbours of 0.3, it gives 1.5 − 0.6 = 0.9. Each neighbour is one texelSize step
     * away.
     */
    private static final String FRAGMENT_SHADER = """
            precision highp float;
            varying vec2 textureCoordinate;
            uniform sampler2D inputImageTexture;
            uniform vec2 texelSize;
            uniform float sharpness;

            vec3 at(vec2 offset) {
                return texture2D(inputImageTexture, textureCoordinate + offset * texelSize).rgb;
            }

            void main() {
                vec4 color = texture2D(inputImageTexture, textureCoordinate);
                if (color.a == 0.0) {
                    gl_FragColor = vec4(0.0);
                } else {
                    vec3 around = at(vec2(-1.0, 0.0)) + at(vec2(1.0, 0.0))
                            + at(vec2(0.0, -1.0)) + at(vec2(0.0, 1.0));
                    vec3 sharp = color.rgb * (1.0 + 4.0 * sharpness) - around * sharpness;
                    gl_FragColor = vec4(clamp(sharp, 0.0, 1.0), color.a);
                }
            }""";

    private int sharpnessLocation;
    private float sharpness;

    public SharpenFilter() {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    public void setSharpness(float sharpness) {
        this.sharpness = sharpness;
        setFloat(sharpnessLocation, sharpness);
    }

    @Override
    protected void onInit() {
        super.onInit();
        sharpnessLocation = GLES20.glGetUniformLocation(getProgram(), "sharpness");
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        setSharpness(sharpness);
    }
}
