/*
 * Adjusts tones by luma. Dark pixels get a lift that fades out by luma 0.5, and bright pixels a
 * drop that starts at luma 0.5. Both are scaled by 0.4, added to every channel and clamped, so mid
 * grey at luma 0.5 is left as it is. The two strengths are uniforms found in onInit and set in
 * onInitialized.
 */
package imagefilter;

import android.opengl.GLES20;

import app.filter.GpuFilter;

/**
 * Lifts the shadows and pulls down the highlights, leaving mid tones as they are.
 */
public class HighlightShadowFilter extends GpuFilter {

    /**
     * Lift strength at luma 0: pure black rises to 0.4 * 0.3 = 0.12.
     */
    private final float shadows = 0.3f;
    /**
     * Drop strength at luma 1: white falls to 1 - 0.12 = 0.88. At luma 0.25, smoothstep gives 0.5,
     * so the pixel gains 0.4 * 0.3 * 0.5 = 0.06 and loses nothing.
     */
    private final float highlights = 0.3f;
    private int shadowsLocation;
    private int highlightsLocation;

    public HighlightShadowFilter() {
        super(NO_FILTER_VERTEX_SHADER, """
                precision mediump float;
                varying highp vec2 textureCoordinate;
                uniform sampler2D inputImageTexture;
                uniform float shadows;
                uniform float highlights;

                void main()
                {
                    vec4 color = texture2D(inputImageTexture, textureCoordinate);
                    if (color.a == 0.0) {
                        gl_FragColor = vec4(0.0);
                    } else {
                        float luma = dot(color.rgb, vec3(0.299, 0.587, 0.114));
                        float lift = shadows * (1.0 - smoothstep(0.0, 0.5, luma));
                        float drop = highlights * smoothstep(0.5, 1.0, luma);
                        gl_FragColor = vec4(clamp(color.rgb + 0.4 * (lift - drop), 0.0, 1.0), color.a);
                    }
                }""");
    }

    @Override
    protected void onInit() {
        super.onInit();
        shadowsLocation = GLES20.glGetUniformLocation(getProgram(), "shadows");
        highlightsLocation = GLES20.glGetUniformLocation(getProgram(), "highlights");
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        setFloat(shadowsLocation, shadows);
        setFloat(highlightsLocation, highlights);
    }
}
