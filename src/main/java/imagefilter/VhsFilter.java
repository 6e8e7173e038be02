package imagefilter;

import android.opengl.GLES20;

import app.filter.GpuFilter;

/**
 * VHS tape look: red and blue bleed sideways, dark scan lines, a noisy tracking band that rolls
 * down once per loop and per-line jitter that changes every frame. The index picks the mix.
 */
public class VhsFilter extends GpuFilter {

    /**
     * Per index: colour bleed, scan line depth, tracking band strength, line jitter (texture
     * units). 0 classic, 1 strong bleed, 2 heavy scan lines, 3 strong tracking noise, 4 shaky,
     * 5 worn tape, 6 faint.
     */
    private static final float[][] LOOKS = {
            {0.004f, 0.15f, 0.5f, 0.002f},
            {0.010f, 0.10f, 0.2f, 0.001f},
            {0.003f, 0.35f, 0.3f, 0.002f},
            {0.004f, 0.10f, 1.0f, 0.003f},
            {0.005f, 0.15f, 0.4f, 0.012f},
            {0.015f, 0.25f, 0.8f, 0.006f},
            {0.002f, 0.05f, 0.15f, 0.001f}};

    /** nrand(p): a pseudo-random value from 0 to 1 for each p. */
    public static final String NRAND = """
            float nrand(vec2 p) {
                return fract(sin(dot(p, vec2(12.9898, 78.233))) * 43758.5453);
            }

            """;

    /** The uniforms both VHS filters set, and NRAND. */
    static final String HEAD = """
            precision highp float;
            varying vec2 textureCoordinate;
            uniform sampler2D inputImageTexture;
            uniform vec2 texSize;
            uniform float u_time;
            uniform float u_progress;
            uniform vec4 u_look;

            """ + NRAND;

    private static final String FRAGMENT_SHADER = HEAD + """
            void main()
            {
                vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);
                if (textureColor.a == 0.0) {
                    gl_FragColor = vec4(0.0);
                } else {
                    vec2 uv = textureCoordinate;
                    float line = floor(uv.y * texSize.y / 2.0);
                    float band = 1.0 - smoothstep(0.0, 0.05, abs(uv.y - fract(u_progress)));
                    uv.x += (nrand(vec2(line, u_time)) - 0.5) * (u_look.w + band * u_look.z * 0.04);
                    vec2 bleed = vec2(u_look.x, 0.0);
                    vec3 color = vec3(texture2D(inputImageTexture, fract(uv + bleed)).r,
                            texture2D(inputImageTexture, fract(uv)).g,
                            texture2D(inputImageTexture, fract(uv - bleed)).b);
                    float noise = nrand(uv * texSize + u_time);
                    color = mix(color, vec3(noise), band * u_look.z * 0.6);
                    color *= 1.0 - u_look.y * step(0.5, fract(textureCoordinate.y * texSize.y / 3.0));
                    gl_FragColor = vec4(color, textureColor.a);
                }
            }""";

    private final float[] look;
    private int texSizeLocation;
    private int timeLocation;
    private int progressLocation;
    private int lookLocation;

    public VhsFilter(int index) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        look = LOOKS[index];
    }

    @Override
    protected void onInit() {
        super.onInit();
        texSizeLocation = GLES20.glGetUniformLocation(getProgram(), "texSize");
        timeLocation = GLES20.glGetUniformLocation(getProgram(), "u_time");
        progressLocation = GLES20.glGetUniformLocation(getProgram(), "u_progress");
        lookLocation = GLES20.glGetUniformLocation(getProgram(), "u_look");
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        setFloatVec4(lookLocation, look);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        runOnDraw(() -> GLES20.glUniform2f(texSizeLocation, width, height));
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        // The band rolls over the image once per loop; the noise is reseeded every frame.
        GLES20.glUniform1f(timeLocation, frame % 97);
        GLES20.glUniform1f(progressLocation, (float) frame / duration);
    }
}
