package imagefilter;

import app.filter.GpuFilter;

/**
 * Four-way mirror: one quarter of the image is mirrored on both axes into all four quarters.
 * 0 takes the quarter with low x and low y, 1 high x and low y, 2 low x and high y, 3 high both.
 */
public class FlipVerticalHorizontalFilter extends GpuFilter {

    private static final String[] SIDES = {"-1.0, -1.0", "1.0, -1.0", "-1.0, 1.0", "1.0, 1.0"};

    public FlipVerticalHorizontalFilter(int index) {
        super(NO_FILTER_VERTEX_SHADER, """
                precision mediump float;
                varying vec2 textureCoordinate;
                uniform sampler2D inputImageTexture;
                """ + "const vec2 SIDE = vec2(" + SIDES[index] + ");\n" + """
                void main()
                {
                    vec2 uv = 0.5 + SIDE * abs(textureCoordinate - 0.5);
                    vec4 color = texture2D(inputImageTexture, uv);
                    gl_FragColor = color.a == 0.0 ? vec4(0.0) : color;
                }""");
    }
}
