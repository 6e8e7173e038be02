package imagefilter;

import android.opengl.GLES20;

import app.filter.GpuFilter;

/**
 * Mosaic of one-colour cells, each coloured from its centre: 0 squares, 1 hexagons, 2 triangles,
 * 3 round dots on black. A cell is a thirtieth of the shorter side.
 */
public class MosaicBlockFilter extends GpuFilter {

    private static final String HEAD = """
            precision highp float;
            varying vec2 textureCoordinate;
            uniform sampler2D inputImageTexture;
            uniform vec2 texSize;
            void main()
            {
                vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);
                if (textureColor.a == 0.0) {
                    gl_FragColor = vec4(0.0);
                } else {
                    float size = max(min(texSize.x, texSize.y) / 30.0, 2.0);
                    vec2 p = textureCoordinate * texSize;
                    float inside = 1.0;
                    vec2 c = (floor(p / size) + 0.5) * size;
            """;

    private static final String TAIL = """
                    gl_FragColor = vec4(texture2D(inputImageTexture, c / texSize).rgb * inside, textureColor.a);
                }
            }""";

    /** Hexagons: the nearer centre of two offset rectangular lattices. */
    private static final String HEXAGONS = """
                    vec2 s = vec2(1.0, 1.7320508) * size;
                    vec2 a = (floor(p / s) + 0.5) * s;
                    vec2 b = (floor(p / s - 0.5) + 1.0) * s;
                    c = dot(p - a, p - a) < dot(p - b, p - b) ? a : b;
            """;

    /** Triangles: each square is cut along its diagonal and each half takes its own centroid. */
    private static final String TRIANGLES = """
                    vec2 f = fract(p / size);
                    c = (floor(p / size) + (f.x > f.y ? vec2(0.6667, 0.3333) : vec2(0.3333, 0.6667))) * size;
            """;

    private static final String CIRCLES = """
                    inside = 1.0 - smoothstep(0.4 * size, 0.45 * size, length(p - c));
            """;

    private int texSizeLocation;

    public MosaicBlockFilter(int index) {
        super(NO_FILTER_VERTEX_SHADER, HEAD + selectCellShape(index) + TAIL);
    }

    /**
     * 1, 2 and 3 select hexagons, triangles and circles; any other index keeps the squares.
     */
    private static String selectCellShape(int index) {
        switch (index) {
            case 1:
                return HEXAGONS;
            case 2:
                return TRIANGLES;
            case 3:
                return CIRCLES;
            default:
                return "";
        }
    }

    @Override
    protected void onInit() {
        super.onInit();
        texSizeLocation = GLES20.glGetUniformLocation(getProgram(), "texSize");
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        runOnDraw(() -> GLES20.glUniform2f(texSizeLocation, width, height));
    }
}
