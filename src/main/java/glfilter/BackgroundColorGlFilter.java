/*
 * Fills the frame's background in one pass, whose shader chooses its output from a numeric type.
 * The setters copy the rect, colours and type into the inner pass, and each draw uploads them as
 * uniforms, with the colours turned into premultiplied floats. In the shader, type 0 is
 * transparent, 1 black, 2 white, and 3 and 4 copy the input. Type 5 is the start colour; 6 to 9
 * blend across, diagonally, down and along the other diagonal, and above 9 the blend runs outward
 * from the middle.
 */
package glfilter;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLES20;

import app.filter.GpuFilter;
import effects.GlFilter;

/**
 * Fills the background rect (left, top, width, height as fractions of the surface) by its type
 * (app.ui.BackgroundType's value): black, white, the blurred picture, the start colour, or a blend
 * from the start to the end colour, across, diagonally, down or outward from the middle.
 */
public class BackgroundColorGlFilter extends GlFilter {

    /**
     * Maps clip space to 0 to 1 with y flipped, so position (-1, 1) becomes surface point (0, 0),
     * the top left.
     */
    private static final String VERTEX_SHADER = """
            attribute vec4 position;
            attribute vec4 inputTextureCoordinate;
            varying vec2 textureCoordinate;
            varying vec2 surfacePoint;
            void main()
            {
                gl_Position = position;
                textureCoordinate = inputTextureCoordinate.xy;
                surfacePoint = vec2(position.x + 1.0, 1.0 - position.y) * 0.5;
            }""";

    /**
     * p is the point's place inside the rect, clamped to 0 to 1. For a rect of 0.25, 0, 0.5, 1,
     * surface x 0.5 gives p.x 0.5. The max keeps an empty rect from dividing by zero. The radial
     * blend scales the distance to the middle by 1.41421, so a corner (about 0.7071 away) reaches
     * t = 1.
     */
    private static final String FRAGMENT_SHADER = """
            precision mediump float;
            varying vec2 textureCoordinate;
            varying vec2 surfacePoint;
            uniform sampler2D inputImageTexture;
            uniform vec4 rect;
            uniform vec4 startColor;
            uniform vec4 endColor;
            uniform float type;
            void main()
            {
                vec2 p = clamp((surfacePoint - rect.xy) / max(rect.zw, vec2(0.0001)), 0.0, 1.0);
                float t = type < 6.5 ? p.x : type < 7.5 ? (1.0 - p.x + p.y) * 0.5 : type < 8.5 ? p.y
                        : type < 9.5 ? (p.x + p.y) * 0.5 : length(p - 0.5) * 1.41421;
                if (type < 0.5) {
                    gl_FragColor = vec4(0.0);
                } else if (type < 1.5) {
                    gl_FragColor = vec4(0.0, 0.0, 0.0, 1.0);
                } else if (type < 2.5) {
                    gl_FragColor = vec4(1.0);
                } else if (type < 4.5) {
                    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);
                } else if (type < 5.5) {
                    gl_FragColor = startColor;
                } else {
                    gl_FragColor = mix(startColor, endColor, t);
                }
            }""";

    private final BackgroundPass pass;

    public BackgroundColorGlFilter(Context context) {
        this(context, new BackgroundPass());
    }

    private BackgroundColorGlFilter(Context context, BackgroundPass pass) {
        super(context, pass);
        this.pass = pass;
    }

    /** The background rect. */
    @Override
    public void setFloatArray(float[] values) {
        // A copy, so later changes to the caller's array do not reach the pass; it needs four
        // entries.
        pass.rect = values.clone();
    }

    /** The start colour, the end colour, the type and (unused here) the blur passes. */
    @Override
    public void setIntArray(int... values) {
        // values must hold at least three entries; a shorter array throws
        // ArrayIndexOutOfBoundsException.
        pass.startColor = values[0];
        pass.endColor = values[1];
        pass.type = values[2];
    }

    private static final class BackgroundPass extends GpuFilter {
        float[] rect = new float[4];
        int startColor;
        int endColor;
        int type;
        private int rectLocation;
        private int startLocation;
        private int endLocation;
        private int typeLocation;

        BackgroundPass() {
            super(VERTEX_SHADER, FRAGMENT_SHADER);
        }

        @Override
        protected void onInit() {
            super.onInit();
            rectLocation = GLES20.glGetUniformLocation(getProgram(), "rect");
            startLocation = GLES20.glGetUniformLocation(getProgram(), "startColor");
            endLocation = GLES20.glGetUniformLocation(getProgram(), "endColor");
            typeLocation = GLES20.glGetUniformLocation(getProgram(), "type");
        }

        @Override
        protected void onDrawArraysPre() {
            GLES20.glUniform4fv(rectLocation, 1, rect, 0);
            GLES20.glUniform4fv(startLocation, 1, premultiplied(startColor), 0);
            GLES20.glUniform4fv(endLocation, 1, premultiplied(endColor), 0);
            // Sent as a float; the shader compares it against half steps, such as type < 5.5, so
            // each whole number falls into its own branch.
            GLES20.glUniform1f(typeLocation, type);
        }

        // The view blends premultiplied colours.
        private static float[] premultiplied(int color) {
            // For 0x80FF0000, alpha is 128 / 255 ≈ 0.502, so red becomes 1 * 0.502 and green and
            // blue stay 0.
            float alpha = Color.alpha(color) / 255f;
            return new float[]{Color.red(color) / 255f * alpha, Color.green(color) / 255f * alpha,
                    Color.blue(color) / 255f * alpha, alpha};
        }
    }
}
