/*
 * Turns hues by rotating each colour about the grey diagonal, the unit axis (1, 1, 1) / sqrt(3),
 * with Rodrigues' rotation formula. Greys lie on the axis and stay unchanged. Other colours keep
 * their distance from the axis and turn by the angle. The result is clamped to [0, 1] and alpha is
 * kept. The angle arrives in degrees and is uploaded in radians in onInitialized, after onInit has
 * found its uniform.
 */
package imagefilter;

import android.opengl.GLES20;

import app.filter.GpuFilter;

/**
 * Turns every hue by the given angle in degrees, rotating colours about the grey axis.
 */
public class HueFilter extends GpuFilter {

    private final float degrees;
    private int hueLocation;

    public HueFilter(float degrees) {
        super(NO_FILTER_VERTEX_SHADER, """
                precision mediump float;
                varying highp vec2 textureCoordinate;
                uniform sampler2D inputImageTexture;
                uniform float hueAngle;

                void main()
                {
                    vec4 color = texture2D(inputImageTexture, textureCoordinate);
                    if (color.a == 0.0) {
                        gl_FragColor = vec4(0.0);
                    } else {
                        vec3 axis = vec3(0.57735);
                        float c = cos(hueAngle);
                        float s = sin(hueAngle);
                        vec3 rgb = color.rgb * c + cross(axis, color.rgb) * s
                                + axis * dot(axis, color.rgb) * (1.0 - c);
                        gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), color.a);
                    }
                }""");
        this.degrees = degrees;
    }

    @Override
    protected void onInit() {
        super.onInit();
        hueLocation = GLES20.glGetUniformLocation(getProgram(), "hueAngle");
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        // GLSL cos and sin take radians, so 120 degrees is sent as about 2.094. That angle turns
        // pure red (1, 0, 0) into pure green (0, 1, 0).
        setFloat(hueLocation, (float) Math.toRadians(degrees));
    }
}
