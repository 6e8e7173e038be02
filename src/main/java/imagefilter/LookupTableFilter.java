package imagefilter;

import android.content.Context;
import android.opengl.GLES20;

import app.filter.GpuFilter;

import java.util.Arrays;

/**
 * Colour grading done with constants in one shader: per-channel curve, gain and lift, then
 * saturation, contrast and a darkening vignette. Subclasses only pass their own constants.
 */
public class LookupTableFilter extends GpuFilter {

    /**
     * Built-in gradings by index: 0 Amatorka, 1..5 Lookup 01..05, 6 Fairytale. Each row has the
     * layout of the grading array below.
     */
    private static final float[][] TABLE = {
            {1.02f, 1.0f, 0.92f, 0.04f, 0.03f, 0.04f, 0.95f, 0.95f, 1.0f, 0.9f, 0.85f, 0f},
            {1.08f, 1.0f, 0.88f, 0f, 0f, 0.02f, 1.0f, 1.0f, 1.05f, 1.1f, 1.15f, 0.1f},
            {0.9f, 1.0f, 1.1f, 0f, 0.02f, 0.04f, 1.05f, 1.0f, 0.95f, 1.05f, 0.95f, 0f},
            {0.9f, 0.9f, 0.9f, 0.08f, 0.08f, 0.08f, 1.0f, 1.0f, 1.0f, 0.9f, 0.8f, 0f},
            {1.1f, 1.0f, 0.95f, 0f, 0.02f, 0.05f, 0.95f, 1.0f, 1.1f, 1.15f, 1.1f, 0.15f},
            {1.0f, 1.05f, 0.9f, 0.05f, 0f, 0.06f, 1.0f, 0.95f, 1.0f, 1.0f, 0.9f, 0.1f},
            {1.05f, 1.0f, 1.08f, 0.06f, 0.04f, 0.08f, 0.85f, 0.9f, 0.85f, 0.85f, 0.9f, 0f},
    };

    private static final String[] UNIFORMS = {"gain", "lift", "gamma", "shape"};

    private final float[] grading;
    private final int[] locations = new int[UNIFORMS.length];

    public LookupTableFilter(Context context, int index) {
        this(context, TABLE[index]);
    }

    /**
     * grading holds 12 values: gain r,g,b; lift r,g,b (added after gain); gamma r,g,b (exponent
     * applied first, below 1 brightens); contrast, saturation (0 is grey), vignette strength.
     */
    protected LookupTableFilter(Context context, float[] grading) {
        super(NO_FILTER_VERTEX_SHADER, """
                precision mediump float;
                varying highp vec2 textureCoordinate;
                
                uniform sampler2D inputImageTexture;
                uniform vec3 gain;
                uniform vec3 lift;
                uniform vec3 gamma;
                uniform vec3 shape;
                
                void main()
                {
                    vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);
                    if (textureColor.a == 0.0) {
                        gl_FragColor = vec4(0.0);
                    } else {
                        vec3 color = pow(min(textureColor.rgb / textureColor.a, 1.0), gamma) * gain + lift;
                        color = mix(vec3(dot(color, vec3(0.299, 0.587, 0.114))), color, shape.y);
                        color = (color - 0.5) * shape.x + 0.5;
                        color *= 1.0 - shape.z * smoothstep(0.25, 0.75, distance(textureCoordinate, vec2(0.5)));
                        gl_FragColor = vec4(clamp(color, 0.0, 1.0) * textureColor.a, textureColor.a);
                    }
                }""");
        this.grading = grading;
    }

    @Override
    protected void onInit() {
        super.onInit();
        for (int i = 0; i < UNIFORMS.length; i++) {
            locations[i] = GLES20.glGetUniformLocation(getProgram(), UNIFORMS[i]);
        }
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        for (int i = 0; i < UNIFORMS.length; i++) {
            setFloatVec3(locations[i], Arrays.copyOfRange(grading, 3 * i, 3 * i + 3));
        }
    }
}
