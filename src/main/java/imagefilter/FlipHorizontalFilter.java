package imagefilter;

import app.filter.GpuFilter;

/**
 * Half mirror along the texture x axis, the sideways twin of TextureFlipFilter: one half of the
 * image is read for both halves, mirrored about the middle or about its own outer edge.
 */
public class FlipHorizontalFilter extends GpuFilter {

    public FlipHorizontalFilter(int index) {
        super(NO_FILTER_VERTEX_SHADER, """
                precision mediump float;
                varying vec2 textureCoordinate;
                uniform sampler2D inputImageTexture;
                void main()
                {
                    float x = textureCoordinate.x;
                """ + "    x = " + selectSourceX(index) + ";\n" + """
                    vec4 color = texture2D(inputImageTexture, vec2(x, textureCoordinate.y));
                    gl_FragColor = color.a == 0.0 ? vec4(0.0) : color;
                }""");
    }

    /**
     * 0: the half with x below 0.5 is mirrored onto the other (x = 0.8 reads 0.2). 1: the half
     * above 0.5 is mirrored onto the lower one. 2: only 0 to 0.5 is read, with its outer edge at
     * the middle (x = 0.2 reads 0.3, x = 0.8 reads 0.3). 3: the same for 0.5 to 1 (both read 0.7).
     */
    private static String selectSourceX(int index) {
        switch (index) {
            case 1:
                return "x < 0.5 ? 1.0 - x : x";
            case 2:
                return "x > 0.5 ? x - 0.5 : 0.5 - x";
            case 3:
                return "x < 0.5 ? x + 0.5 : 1.5 - x";
            default:
                return "x > 0.5 ? 1.0 - x : x";
        }
    }
}
