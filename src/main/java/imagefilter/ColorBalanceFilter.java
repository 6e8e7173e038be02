/*
 * Adds three fixed RGB shifts to each opaque pixel, weighted by how dark, middle or bright its
 * luminance is. All channels are then moved equally so the luminance returns to its earlier value
 * before clamping. The shifts are uploaded as vec3 uniforms once their locations are known.
 */
package imagefilter;

import android.opengl.GLES20;

import app.filter.GpuFilter;

/**
 * Colour balance: shifts shadows towards blue and mid tones and highlights towards warm, keeping
 * each pixel's luminance.
 */
public class ColorBalanceFilter extends GpuFilter {

    /**
     * Weight 1 at luminance 0, fading to 0 by 0.5.
     */
    private final float[] shadows = {-0.05f, 0.0f, 0.1f};
    /**
     * Weight 1 at luminance 0.5, falling linearly to 0 at either end.
     */
    private final float[] midtones = {0.05f, 0.0f, -0.03f};
    /**
     * Weight 0 up to luminance 0.5, rising to 1 at 1.0.
     */
    private final float[] highlights = {0.06f, 0.03f, -0.06f};
    private int shadowsLocation;
    private int midtonesLocation;
    private int highlightsLocation;

    public ColorBalanceFilter() {
        // Example: luminance 0.25 gives shadow and midtone weights of 0.5 each, which adds (0, 0,
        // 0.035); about 0.004 is then taken from every channel to restore the luminance.
        super(NO_FILTER_VERTEX_SHADER, """
                precision mediump float;
                varying highp vec2 textureCoordinate;
                uniform sampler2D inputImageTexture;
                uniform vec3 shadowShift;
                uniform vec3 midtoneShift;
                uniform vec3 highlightShift;

                void main()
                {
                    vec4 color = texture2D(inputImageTexture, textureCoordinate);
                    if (color.a == 0.0) {
                        gl_FragColor = vec4(0.0);
                    } else {
                        vec3 weights = vec3(0.299, 0.587, 0.114);
                        float luma = dot(color.rgb, weights);
                        vec3 rgb = color.rgb
                                + shadowShift * (1.0 - smoothstep(0.0, 0.5, luma))
                                + midtoneShift * (1.0 - 2.0 * abs(luma - 0.5))
                                + highlightShift * smoothstep(0.5, 1.0, luma);
                        rgb += luma - dot(rgb, weights);
                        gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), color.a);
                    }
                }""");
    }

    @Override
    protected void onInit() {
        super.onInit();
        shadowsLocation = GLES20.glGetUniformLocation(getProgram(), "shadowShift");
        midtonesLocation = GLES20.glGetUniformLocation(getProgram(), "midtoneShift");
        highlightsLocation = GLES20.glGetUniformLocation(getProgram(), "highlightShift");
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        setFloatVec3(shadowsLocation, shadows);
        setFloatVec3(midtonesLocation, midtones);
        setFloatVec3(highlightsLocation, highlights);
    }
}
