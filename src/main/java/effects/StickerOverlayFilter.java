/*
 * Composites the photo with up to three layers in a single shader pass. The filter's setters store
 * a Layer record in a slot of the inner pass (0 drawing, 1 eraser, 2 shape), along with the clip
 * values. The pass reads these on every draw: it binds each present layer's coordinates and
 * texture and tells the shader, through the layers flags, which effects to apply. Slots never set
 * stay null and are skipped.
 */
package effects;

import android.content.Context;
import android.opengl.GLES20;

import app.filter.GpuFilter;

import java.nio.Buffer;
import java.nio.FloatBuffer;

/**
 * Draws the edited photo with its layers: the drawing over it, the eraser cutting it away, the
 * shape's alpha masking it and, with a corner radius, its corners rounded. A layer whose texture
 * is -1 is left out.
 */
public class StickerOverlayFilter extends GlFilter {

    /**
     * Passes each layer's own texture coordinates through unchanged, so each layer can map onto
     * the quad differently from the photo.
     */
    private static final String VERTEX_SHADER = """
            attribute vec4 position;
            attribute vec4 inputTextureCoordinate;
            attribute vec4 drawingCoordinate;
            attribute vec4 eraserCoordinate;
            attribute vec4 shapeCoordinate;
            varying vec2 textureCoordinate;
            varying vec2 drawingUv;
            varying vec2 eraserUv;
            varying vec2 shapeUv;
            void main()
            {
                gl_Position = position;
                textureCoordinate = inputTextureCoordinate.xy;
                drawingUv = drawingCoordinate.xy;
                eraserUv = eraserCoordinate.xy;
                shapeUv = shapeCoordinate.xy;
            }""";

    /**
     * The drawing is blended as drawing + color * (1 - drawing.a): drawing alpha 1 replaces the
     * photo and 0 leaves it. An eraser alpha of 1 and a shape alpha of 0 both clear the pixel to
     * transparent. Rounding happens only when radius, width and height are all above zero.
     */
    private static final String FRAGMENT_SHADER = """
            precision mediump float;
            varying vec2 textureCoordinate;
            varying vec2 drawingUv;
            varying vec2 eraserUv;
            varying vec2 shapeUv;
            uniform sampler2D inputImageTexture;
            uniform sampler2D drawingTexture;
            uniform sampler2D eraserTexture;
            uniform sampler2D shapeTexture;
            uniform vec3 layers;
            uniform vec4 drawingPlace;
            uniform vec4 eraserPlace;
            uniform vec4 clip;
            // A layer point turned by the photo's angle and scaled around the layer's centre.
            vec2 place(vec2 uv, vec4 centerScale)
            {
                vec2 d = uv - centerScale.xy;
                float c = cos(clip.w);
                float s = sin(clip.w);
                return centerScale.xy + vec2(c * d.x - s * d.y, s * d.x + c * d.y) * centerScale.zw;
            }
            void main()
            {
                vec4 color = texture2D(inputImageTexture, textureCoordinate);
                if (layers.x > 0.0) {
                    vec4 drawing = texture2D(drawingTexture, place(drawingUv, drawingPlace));
                    color = drawing + color * (1.0 - drawing.a);
                }
                if (layers.y > 0.0) {
                    color *= 1.0 - texture2D(eraserTexture, place(eraserUv, eraserPlace)).a;
                }
                if (layers.z > 0.0) {
                    color *= texture2D(shapeTexture, shapeUv).a;
                }
                if (clip.x > 0.0 && clip.y > 0.0 && clip.z > 0.0) {
                    // The radius is a percentage of half the shorter side, as the export draws it.
                    float radius = clip.x * min(clip.y, clip.z) / 200.0;
                    vec2 corner = abs((shapeUv - 0.5) * clip.yz) - (clip.yz * 0.5 - radius);
                    color *= 1.0 - smoothstep(radius - 1.0, radius, length(max(corner, 0.0)));
                }
                gl_FragColor = color;
            }""";

    /**
     * The same object handed to the superclass, kept under its own type so the setters can reach
     * its layer slots and clip.
     */
    private final OverlayPass pass;

    public StickerOverlayFilter(Context context) {
        this(context, new OverlayPass());
    }

    /**
     * The pass is created once in the public constructor and shared with the superclass through
     * this constructor.
     */
    private StickerOverlayFilter(Context context, OverlayPass pass) {
        super(context, pass);
        this.pass = pass;
    }

    public void setEraserTexture(int texture, FloatBuffer coordinates, float[] center, float[] scale) {
        pass.layers[1] = new Layer(texture, coordinates, center, scale);
    }

    public void setDrawingTexture(int texture, FloatBuffer coordinates, float[] center, float[] scale) {
        pass.layers[0] = new Layer(texture, coordinates, center, scale);
    }

    public void setShapeTexture(int texture, FloatBuffer coordinates) {
        // The shader samples the shape at its raw coordinates without place, so the centre and
        // scale given here are never read.
        pass.layers[2] = new Layer(texture, coordinates, new float[]{0.5f, 0.5f}, new float[]{1f, 1f});
    }

    /** The corner radius (percent) over the clip size in pixels, and the photo's angle. */
    public void setClipValues(int radius, float width, float height, float radians) {
        // The shader reads x as the radius, y and z as the size in pixels, and w as the angle that
        // place turns the drawing and eraser by. With radius 20 on 400 by 300, the corner radius
        // is 20 * 300 / 200 = 30 pixels.
        pass.clip = new float[]{radius, width, height, radians};
    }

    private record Layer(int texture, FloatBuffer coordinates, float[] center, float[] scale) {
    }

    private static final class OverlayPass extends GpuFilter {
        /**
         * Builds the attribute and uniform names, such as drawingCoordinate and drawingTexture;
         * the index matches the layers slot.
         */
        private static final String[] NAMES = {"drawing", "eraser", "shape"};
        /**
         * Read on the GL thread during each draw; a slot stays null until its setter runs.
         */
        final Layer[] layers = new Layer[3];
        float[] clip = new float[4];
        private final int[] coordinateLocations = new int[3];
        private final int[] textureLocations = new int[3];
        private int layersLocation;
        private int drawingPlaceLocation;
        private int eraserPlaceLocation;
        private int clipLocation;

        OverlayPass() {
            super(VERTEX_SHADER, FRAGMENT_SHADER);
        }

        @Override
        protected void onInit() {
            super.onInit();
            for (int i = 0; i < 3; i++) {
                coordinateLocations[i] = GLES20.glGetAttribLocation(getProgram(), NAMES[i] + "Coordinate");
                textureLocations[i] = GLES20.glGetUniformLocation(getProgram(), NAMES[i] + "Texture");
            }
            layersLocation = GLES20.glGetUniformLocation(getProgram(), "layers");
            drawingPlaceLocation = GLES20.glGetUniformLocation(getProgram(), "drawingPlace");
            eraserPlaceLocation = GLES20.glGetUniformLocation(getProgram(), "eraserPlace");
            clipLocation = GLES20.glGetUniformLocation(getProgram(), "clip");
        }

        @Override
        protected void onDrawArraysPre() {
            float[] shown = new float[3];
            for (int i = 0; i < 3; i++) {
                Layer layer = layers[i];
                if (layer == null) continue;
                // The shape's coordinates also place the rounded corners, so they are always given.
                ((Buffer) layer.coordinates()).position(0);
                GLES20.glVertexAttribPointer(coordinateLocations[i], 2, GLES20.GL_FLOAT, false, 0, layer.coordinates());
                GLES20.glEnableVertexAttribArray(coordinateLocations[i]);
                // A -1 texture leaves its flag at 0, so the shader skips the layer even though its
                // coordinates are bound.
                if (layer.texture() == -1) continue;
                shown[i] = 1f;
                // Layer i uses texture unit 1 + i, which keeps unit 0 free; the sampler uniform
                // receives the unit number, not the texture name.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1 + i);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, layer.texture());
                GLES20.glUniform1i(textureLocations[i], 1 + i);
            }
            // Each flag is 1 only for a layer with a real texture, matching the layers.x, y and z
            // checks in the shader.
            GLES20.glUniform3fv(layersLocation, 1, shown, 0);
            GLES20.glUniform4fv(drawingPlaceLocation, 1, place(layers[0]), 0);
            GLES20.glUniform4fv(eraserPlaceLocation, 1, place(layers[1]), 0);
            // An all-zero clip, the default, turns rounding off; the angle in w still turns the
            // drawing and eraser.
            GLES20.glUniform4fv(clipLocation, 1, clip, 0);
        }

        private static float[] place(Layer layer) {
            // A missing layer gets centre 0.5, 0.5 and scale 1, for which place returns the point
            // unchanged.
            return layer == null ? new float[]{0.5f, 0.5f, 1f, 1f}
                    : new float[]{layer.center()[0], layer.center()[1], layer.scale()[0], layer.scale()[1]};
        }

        @Override
        protected void unbindTextures() {
            // All three slots are reset whether or not they were set this draw, and unit 0 is left
            // active afterwards.
            for (int i = 0; i < 3; i++) {
                GLES20.glDisableVertexAttribArray(coordinateLocations[i]);
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1 + i);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }
}
