/*
 * Turns the image into ASCII-style glyph cells blended with the original colors. The fragment
 * shader splits the frame into 100 cell columns of 16:23 cells, reads the color at each cell's
 * centre, converts it to gray, and picks one of 24 glyphs from a mapping texture laid out 8 per
 * row in 3 rows. onInit looks up the uniforms, onInitialized loads the mapping texture, and each
 * draw binds it to texture unit 3 and sets the blend and size uniforms. Fully transparent pixels
 * come out as zero.
 */
package app.filter;

import android.content.Context;
import android.opengl.GLES20;

import app.ids.ResourceIds;

public class AsciiArtFilter extends GpuFilter {

    private static final String VERTEX_SHADER = """
            attribute vec4 position;
            attribute vec4 inputTextureCoordinate;
            
            varying vec2 textureCoordinate;
            
            void main()
            {
                gl_Position = position;
                textureCoordinate = inputTextureCoordinate.xy;
            }""";

    /**
     * For a 1000-pixel-wide output each cell is 10 pixels wide and 10*23/16 = 14.375 tall, and the
     * offset inside a cell is rescaled to the 16x23 glyph box. Gray 0 gives index min(floor(24),
     * 23) = 23, the glyph at column 23 mod 8 = 7, row 2; gray 1 gives index 0.
     */
    private static final String FRAGMENT_SHADER = """
            precision highp float;
            varying vec2 textureCoordinate;
            uniform sampler2D inputImageTexture;
            uniform lowp sampler2D s_textureMapping;
            uniform float u_offset;
            uniform vec2 texSize;
            uniform vec2 asciiTexSize;
            const vec3  RGB2GRAY_VEC3 = vec3(0.299, 0.587, 0.114);
            const float MESH_WIDTH = 16.0;
            const float MESH_HEIGHT= 23.0;
            const float GARY_LEVEL = 24.0;
            const float ASCIIS_WIDTH = 8.0;
            const float ASCIIS_HEIGHT = 3.0;
            const float MESH_ROW_NUM = 100.0;
            void main()
            {
                vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);
                if (textureColor.a == 0.0) {
                    gl_FragColor = vec4(0.0);
                } else {
            
                    float imageMeshWidth = texSize.x / MESH_ROW_NUM;
                    float imageMeshHeight = imageMeshWidth * MESH_HEIGHT / MESH_WIDTH;
            
                    vec2 imageTexCoord = textureCoordinate * texSize;
                    vec2 midTexCoord;
                    midTexCoord.x = floor(imageTexCoord.x / imageMeshWidth) * imageMeshWidth + imageMeshWidth * 0.5;
                    midTexCoord.y = floor(imageTexCoord.y / imageMeshHeight) * imageMeshHeight + imageMeshHeight * 0.5;
            
                    vec2 normalizedTexCoord = midTexCoord / texSize;
                    vec4 rgbColor = texture2D(inputImageTexture, normalizedTexCoord);
                    float grayValue = dot(rgbColor.rgb, RGB2GRAY_VEC3);
            
                    float offsetX = mod(imageTexCoord.x, imageMeshWidth) * MESH_WIDTH / imageMeshWidth;
                    float offsetY = mod(imageTexCoord.y, imageMeshHeight) * MESH_HEIGHT / imageMeshHeight;
            
                    float asciiIndex = min(floor((1.0 - grayValue) * GARY_LEVEL), GARY_LEVEL - 1.0);
                    float asciiIndexX = mod(asciiIndex, ASCIIS_WIDTH);
                    float asciiIndexY = floor(asciiIndex / ASCIIS_WIDTH);
            
                    vec2 grayTexCoord;
                    grayTexCoord.x = (asciiIndexX * MESH_WIDTH + offsetX) / asciiTexSize.x;
                    grayTexCoord.y = (asciiIndexY * MESH_HEIGHT + offsetY) / asciiTexSize.y;
            
                    vec4 mappingColor = vec4(texture2D(s_textureMapping, grayTexCoord).rgb, rgbColor.a);
            
                    gl_FragColor = vec4(mix(textureColor, mappingColor, u_offset).rgb, textureColor.a);
                }
            }""";
    /**
     * Sent to the shader's asciiTexSize, which divides glyph pixel positions by it, so it must
     * hold the mapping texture's width and height in pixels; it is passed to loadTextureWithSize
     * in onInitialized.
     */
    private final int[] asciiTexSize = new int[2];
    /**
     * Mapping texture handle; -1 means none is loaded, and the bind and unbind steps then skip
     * unit 3.
     */
    private final int[] textureIds = new int[]{-1};
    private final Context context;
    /**
     * Uniform locations, looked up in onInit after the base class has set up the program.
     */
    private int offsetLocation;
    private int texSizeLocation;
    private int mappingLocation;
    private int asciiTexSizeLocation;

    public AsciiArtFilter(Context context) {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
        this.context = context;
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // Full pixel size rather than reciprocals, since the shader multiplies the texture
        // coordinate by it; queued through runOnDraw rather than set at once.
        runOnDraw(() -> GLES20.glUniform2f(texSizeLocation, width, height));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(1, textureIds, 0);
        // Reset so later draws and unbinds treat the texture as absent.
        textureIds[0] = -1;
    }

    @Override
    protected void unbindTextures() {
        super.unbindTextures();
        if (textureIds[0] != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // Make unit 0 active again so later texture calls don't act on unit 3.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        // Fixed at 0.5, so each output pixel is an even mix of source color and glyph color.
        GLES20.glUniform1f(offsetLocation, 0.5f);
        if (textureIds[0] != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
            // Sampler value 3 matches the GL_TEXTURE3 unit bound just above.
            GLES20.glUniform1i(mappingLocation, 3);
        }
        GLES20.glUniform2f(asciiTexSizeLocation, asciiTexSize[0], asciiTexSize[1]);
    }

    @Override
    protected void onInit() {
        super.onInit();
        offsetLocation = GLES20.glGetUniformLocation(getProgram(), "u_offset");
        texSizeLocation = GLES20.glGetUniformLocation(getProgram(), "texSize");
        mappingLocation = GLES20.glGetUniformLocation(getProgram(), "s_textureMapping");
        asciiTexSizeLocation = GLES20.glGetUniformLocation(getProgram(), "asciiTexSize");
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        // Loaded once initialization finishes; the id is kept in slot 0 for binding at each draw.
        textureIds[0] = GlUtil.loadTextureWithSize(context, ResourceIds.ASCII_MAPPING, asciiTexSize);
    }
}
