/*
 * Renders one of seven VHS looks on the GPU. The constructor picks a row of LOOKS. onInit finds
 * the uniform locations, and onInitialized uploads the row once as u_look and u_tint.
 * onOutputSizeChanged queues the texture size. Every draw sets a time seed and the loop progress
 * from the frame counter. The uniform declarations and nrand come from VhsFilter.HEAD.
 */
package imagefilter;

import android.opengl.GLES20;

import app.filter.GpuFilter;

/**
 * Second VHS family: wavy lines, a diagonal colour split, faded tinted colour, grain, a white
 * noise streak that jumps every frame and dark corners. The index picks the mix and the tint.
 */
public class Vhs2Filter extends GpuFilter {

    /**
     * Per index: wave amplitude, colour split, grain, desaturation, then the r, g, b tint.
     * 0 warm, 1 cool, 2 green cast, 3 magenta, 4 sepia, 5 neutral but rough, 6 washed out.
     */
    private static final float[][] LOOKS = {
            {0.002f, 0.004f, 0.08f, 0.3f, 1.08f, 1.0f, 0.88f},
            {0.002f, 0.005f, 0.10f, 0.3f, 0.9f, 1.0f, 1.12f},
            {0.003f, 0.003f, 0.12f, 0.4f, 0.92f, 1.1f, 0.9f},
            {0.001f, 0.008f, 0.06f, 0.2f, 1.1f, 0.9f, 1.1f},
            {0.002f, 0.003f, 0.10f, 0.9f, 1.12f, 0.98f, 0.78f},
            {0.006f, 0.010f, 0.18f, 0.2f, 1.0f, 1.0f, 1.0f},
            {0.001f, 0.002f, 0.05f, 0.6f, 1.05f, 1.05f, 1.05f}};

    /**
     * u_look carries amplitude, split, grain and desaturation in x, y, z, w. Red is read at uv +
     * split and blue at uv - split, where split's y is half its x; fract wraps samples that pass
     * an edge. The streak covers rows within 0.003 of a random y per u_time. The corners darken by
     * 0.9 times the squared distance from the centre, so a corner pixel keeps 1 - 0.5 * 0.9 = 0.55
     * of its colour.
     */
    private static final String FRAGMENT_SHADER = VhsFilter.HEAD + """
            uniform vec3 u_tint;

            void main()
            {
                vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);
                if (textureColor.a == 0.0) {
                    gl_FragColor = vec4(0.0);
                } else {
                    float phase = u_progress * 6.2831853;
                    vec2 uv = textureCoordinate;
                    uv.x += u_look.x * (sin(uv.y * 25.0 + phase) + 0.4 * sin(uv.y * 140.0 - 2.0 * phase));
                    vec2 split = vec2(u_look.y, u_look.y * 0.5);
                    vec3 color = vec3(texture2D(inputImageTexture, fract(uv + split)).r,
                            texture2D(inputImageTexture, fract(uv)).g,
                            texture2D(inputImageTexture, fract(uv - split)).b);
                    float luma = dot(color, vec3(0.299, 0.587, 0.114));
                    color = mix(color, vec3(luma), u_look.w) * u_tint;
                    color += (nrand(floor(uv * texSize) + u_time) - 0.5) * u_look.z;
                    float streak = step(abs(uv.y - nrand(vec2(u_time, 3.7))), 0.003);
                    color = mix(color, vec3(nrand(vec2(uv.x * texSize.x, u_time))), streak * 0.7);
                    vec2 d = textureCoordinate - 0.5;
                    color *= 1.0 - dot(d, d) * 0.9;
                    gl_FragColor = vec4(color, textureColor.a);
                }
            }""";

    /**
     * The chosen LOOKS row, held by reference: seven values, the first four for u_look and the
     * last three for the tint.
     */
    private final float[] look;
    private int texSizeLocation;
    private int timeLocation;
    private int progressLocation;
    private int lookLocation;
    private int tintLocation;

    /**
     * index must be 0 to 6; any other value throws ArrayIndexOutOfBoundsException here, before any
     * GL work.
     */
    public Vhs2Filter(int index) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        look = LOOKS[index];
    }

    /**
     * The super call comes first so getProgram() is read after the base setup; the five locations
     * found here are used by every later upload.
     */
    @Override
    protected void onInit() {
        super.onInit();
        texSizeLocation = GLES20.glGetUniformLocation(getProgram(), "texSize");
        timeLocation = GLES20.glGetUniformLocation(getProgram(), "u_time");
        progressLocation = GLES20.glGetUniformLocation(getProgram(), "u_progress");
        lookLocation = GLES20.glGetUniformLocation(getProgram(), "u_look");
        tintLocation = GLES20.glGetUniformLocation(getProgram(), "u_tint");
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        // Splits the seven-value row: indexes 0 to 3 fill the vec4 u_look and 4 to 6 the vec3
        // tint.
        setFloatVec4(lookLocation, new float[]{look[0], look[1], look[2], look[3]});
        setFloatVec3(tintLocation, new float[]{look[4], look[5], look[6]});
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // Deferred through runOnDraw, so the upload happens at a later draw. texSize makes the
        // grain one random value per pixel and the streak noise one per column.
        runOnDraw(() -> GLES20.glUniform2f(texSizeLocation, width, height));
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        // The waves loop once per clip; grain and the streak are reseeded every frame.
        GLES20.glUniform1f(timeLocation, frame % 97);
        // The float cast keeps the division from truncating to 0. For example, frame 30 of
        // duration 60 gives progress 0.5, which the shader turns into a wave phase of π, and a
        // time seed of 30.
        GLES20.glUniform1f(progressLocation, (float) frame / duration);
    }
}
