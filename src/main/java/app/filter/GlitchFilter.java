/*
 * Produces a scan-line glitch: lines of the image are displaced by a pseudo-random amount and the
 * green channel is read with an extra drift, with sampling wrapped by fract. The constructor flag
 * picks the shader: true shifts each column vertically, false shifts each row horizontally. Before
 * each draw one of nine preset parameter sets is chosen by frame, so the glitch strength cycles
 * while the per-line random pattern stays fixed by position.
 */
package app.filter;

import android.opengl.GLES20;

public class GlitchFilter extends GpuFilter {

    /**
     * Per-frame green-channel drift, sent as u_ColorDrift; the green shift also grows with the x
     * coordinate, e.g. 0.03 at x = 1 for entry 1. All three tables are indexed together, so they
     * must keep the same length.
     */
    public static final float[] driftAmounts = {0f, 0.03f, 0.032f, 0.035f, 0.03f, 0.032f, 0.031f, 0.029f, 0.025f};
    /**
     * Jitter amplitude, sent as u_ScanLineJitter.x: the largest shift as a fraction of the image.
     */
    public static final float[] jitterX = {0f, 0.03f, 0.01f, 0.02f, 0.05f,  0.055f,  0.03f, 0.02f, 0.025f};
    /**
     * Jitter threshold, sent as u_ScanLineJitter.y: step zeroes the shift of a line whose random
     * value in -1..1 has magnitude below it. Entry 0, with amplitude 0 and drift 0, leaves the
     * image unchanged; entry 5 shifts only lines with magnitude at least 0.6, by up to 0.055.
     */
    public static final float[] jitterY = {1f, 0.965f, 0.9f, 0.9f, 0.9f, 0.6f, 0.8f, 0.5f, 0.5f};
    private int scanLineJitterLocation;
    private int colorDriftLocation;

    public GlitchFilter(boolean rgChannelDriftAndWrap) {
        // nrand hashes the line coordinate into [0,1), so each line's random value is the same
        // every frame; only the presets vary over time.
        super("""
                attribute vec4 position;
                attribute vec4 inputTextureCoordinate;
                
                varying vec2 textureCoordinate;
                
                void main()
                {
                    gl_Position = position;
                    textureCoordinate = inputTextureCoordinate.xy;
                }""", rgChannelDriftAndWrap ? """
                precision highp float;
                uniform vec2 u_ScanLineJitter;
                uniform float u_ColorDrift;
                varying vec2 textureCoordinate;
                uniform sampler2D inputImageTexture;
                
                float nrand(in float x, in float y){
                    return fract(sin(dot(vec2(x, y), vec2(12.9898, 78.233))) * 43758.5453);
                }
                
                void main()
                {
                    vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);
                    if (textureColor.a == 0.0) {
                        gl_FragColor = vec4(0.0);
                    } else {
                        float v = textureCoordinate.x;
                        float u = textureCoordinate.y;
                        float jitter = nrand(v, 0.0) * 2.0 - 1.0;
                        float drift = u_ColorDrift;
                        float offsetParam = step(u_ScanLineJitter.y, abs(jitter));
                        jitter = jitter * offsetParam * u_ScanLineJitter.x;
                        vec4 color1 = texture2D(inputImageTexture, fract(vec2(v, u + jitter)));
                        vec4 color2 = texture2D(inputImageTexture, fract(vec2(v, u + jitter + v * drift)));
                        gl_FragColor = vec4(color1.r, color2.g, color1.b, textureColor.a);
                    }
                }""" : """
                precision highp float;
                uniform vec2 u_ScanLineJitter;
                uniform float u_ColorDrift;
                varying vec2 textureCoordinate;
                uniform sampler2D inputImageTexture;
                
                float nrand(in float x,in float y){
                    return fract(sin(dot(vec2(x,y) ,vec2(12.9898,78.233))) * 43758.5453);
                }
                
                void main()
                {
                    vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);
                    if (textureColor.a == 0.0) {
                        gl_FragColor = vec4(0.0);
                    } else {
                        float v = textureCoordinate.x;
                        float u = textureCoordinate.y;
                        float jitter = nrand(u ,0.0) * 2.0 - 1.0;
                        float drift = u_ColorDrift;
                        float offsetParam = step(u_ScanLineJitter.y,abs(jitter));
                        jitter = jitter * offsetParam * u_ScanLineJitter.x;
                        vec4 color1 = texture2D(inputImageTexture, fract(vec2(v + jitter, u )));
                        vec4 color2 = texture2D(inputImageTexture, fract(vec2(v + jitter + v * drift, u)));
                        gl_FragColor = vec4(color1.r, color2.g, color1.b, textureColor.a);
                    }
                }"""
        );
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        // frame comes from the base class; the modulo cycles through 0..8, so frame 10 uses entry
        // 1.
        int i = frame % driftAmounts.length;
        GLES20.glUniform2f(scanLineJitterLocation, jitterX[i], jitterY[i]);
        GLES20.glUniform1f(colorDriftLocation, driftAmounts[i]);
    }

    @Override
    protected void onInit() {
        super.onInit();
        colorDriftLocation = GLES20.glGetUniformLocation(getProgram(), "u_ColorDrift");
        scanLineJitterLocation = GLES20.glGetUniformLocation(getProgram(), "u_ScanLineJitter");
    }
}
