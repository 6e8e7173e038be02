/*
 * Overlays falling snow on the image, animated by frame over duration. The constructor picks a
 * parameter row, and onInit finds the uniform locations. onInitialized queues u_snow, and
 * onOutputSizeChanged queues texSize in pixels. onDrawArraysPre sets u_progress directly on every
 * draw, since the program is already in use then. NRAND from VhsFilter supplies the per-cell
 * random values.
 */
package app.filter;

import android.opengl.GLES20;

import imagefilter.VhsFilter;

/**
 * Snow drawn in the shader: three layers of flakes fall and sway, ROWS rows of cells per clip,
 * so the loop is seamless. Index 0 gives many small flakes, 1 fewer large ones.
 */
public class SnowFilter extends GpuFilter {

    /** Per index: cells across the shorter side, flake radius in cells, share of cells with a flake. */
    private static final float[][] SNOW = {{14f, 0.07f, 0.6f}, {6f, 0.14f, 0.5f}};

    /**
     * p makes the shorter side span 0 to 1, so 1080 × 1920 gives p.y up to about 1.78. Full
     * progress shifts q.y by exactly ROWS rows, and row is taken mod ROWS, so progress 1 matches
     * progress 0; the sway sine has the same period. Each layer uses 1 + 0.5i times as many cells,
     * its flakes show only where nrand is below u_snow.z, and each layer is 25% dimmer than the
     * one before. Snow mixes the colour toward vec3(alpha).
     */
    private static final String FRAGMENT_SHADER = """
            precision highp float;
            varying vec2 textureCoordinate;
            uniform sampler2D inputImageTexture;
            uniform vec2 texSize;
            uniform float u_progress;
            uniform vec3 u_snow;
            const float ROWS = 12.0;

            """ + VhsFilter.NRAND + """
            void main()
            {
                vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);
                if (textureColor.a == 0.0) {
                    gl_FragColor = vec4(0.0);
                } else {
                    vec2 p = textureCoordinate * texSize / min(texSize.x, texSize.y);
                    float snow = 0.0;
                    for (int i = 0; i < 3; i++) {
                        float layer = float(i);
                        vec2 q = p * u_snow.x * (1.0 + 0.5 * layer) + vec2(layer * 0.37, 0.0);
                        q.y -= u_progress * ROWS;
                        float row = mod(floor(q.y), ROWS);
                        q.x += 0.25 * sin(6.2831853 * u_progress + row * 1.7);
                        vec2 cell = vec2(floor(q.x), row + layer * ROWS);
                        vec2 centre = 0.2 + 0.6 * vec2(nrand(cell), nrand(cell + 5.3));
                        float flake = 1.0 - smoothstep(0.5 * u_snow.y, u_snow.y, length(fract(q) - centre));
                        flake *= step(nrand(cell + 9.1), u_snow.z) * (1.0 - 0.25 * layer);
                        snow = max(snow, flake);
                    }
                    gl_FragColor = vec4(mix(textureColor.rgb, vec3(textureColor.a), snow), textureColor.a);
                }
            }""";

    private final float[] snow;
    private int texSizeLocation;
    private int progressLocation;
    private int snowLocation;

    public SnowFilter(int index) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        // Only 0 and 1 are valid indices; any other index throws ArrayIndexOutOfBoundsException,
        // and the row is shared, not copied.
        snow = SNOW[index];
    }

    @Override
    protected void onInit() {
        super.onInit();
        texSizeLocation = GLES20.glGetUniformLocation(getProgram(), "texSize");
        progressLocation = GLES20.glGetUniformLocation(getProgram(), "u_progress");
        snowLocation = GLES20.glGetUniformLocation(getProgram(), "u_snow");
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        setFloatVec3(snowLocation, snow);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // Pixel size rather than texel size, because p needs the aspect ratio.
        runOnDraw(() -> GLES20.glUniform2f(texSizeLocation, width, height));
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        // Frame 6 of 24 gives 0.25; duration must be positive, since 0 gives Infinity or NaN.
        GLES20.glUniform1f(progressLocation, (float) frame / duration);
    }
}
