/*
 * Blends each visible pixel toward a fixed colour by the smoothstep of its distance from a centre
 * point. The constructor stores the settings, onInit looks up four uniform locations and
 * onInitialized uploads them once; nothing changes per frame. Transparent pixels become
 * transparent black.
 */
package imagefilter;

import android.graphics.PointF;
import android.opengl.GLES20;

import app.filter.GpuFilter;

/**
 * Darkens towards the edges: from distance start to end around center (texture units) the image
 * fades into colorRgb.
 */
public class VignetteEffectFilter extends GpuFilter {

    private final PointF center;
    private final float[] colorRgb;
    private final float start;
    private final float end;
    private int centerLocation;
    private int colorLocation;
    private int startLocation;
    private int endLocation;

    /**
     * Distances are raw texture coordinates, not corrected for aspect, so on a non-square image
     * the vignette is an ellipse. With start 0.3 and end 0.75, a pixel 0.5 from center gets x =
     * 0.2 / 0.45 ≈ 0.44 and an amount of x²(3 − 2x) ≈ 0.42 of colorRgb.
     */
    public VignetteEffectFilter(PointF center, float[] colorRgb, float start, float end) {
        super(NO_FILTER_VERTEX_SHADER, """
                precision mediump float;
                varying highp vec2 textureCoordinate;
                uniform sampler2D inputImageTexture;
                uniform vec2 vignetteCenter;
                uniform vec3 vignetteColor;
                uniform float vignetteStart;
                uniform float vignetteEnd;

                void main()
                {
                    vec4 color = texture2D(inputImageTexture, textureCoordinate);
                    if (color.a == 0.0) {
                        gl_FragColor = vec4(0.0);
                    } else {
                        float d = distance(textureCoordinate, vignetteCenter);
                        float amount = smoothstep(vignetteStart, vignetteEnd, d);
                        gl_FragColor = vec4(mix(color.rgb, vignetteColor, amount), color.a);
                    }
                }""");
        this.center = center;
        this.colorRgb = colorRgb;
        this.start = start;
        this.end = end;
    }

    /**
     * Runs after super.onInit so getProgram() is read after the base setup; the four locations are
     * needed by onInitialized.
     */
    @Override
    protected void onInit() {
        super.onInit();
        centerLocation = GLES20.glGetUniformLocation(getProgram(), "vignetteCenter");
        colorLocation = GLES20.glGetUniformLocation(getProgram(), "vignetteColor");
        startLocation = GLES20.glGetUniformLocation(getProgram(), "vignetteStart");
        endLocation = GLES20.glGetUniformLocation(getProgram(), "vignetteEnd");
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        setFloatVec2(centerLocation, center.x, center.y);
        // colorRgb is sent as the r, g, b of the vec3 uniform, each on the shader's 0 to 1 scale.
        setFloatVec3(colorLocation, colorRgb);
        setFloat(startLocation, start);
        setFloat(endLocation, end);
    }
}
