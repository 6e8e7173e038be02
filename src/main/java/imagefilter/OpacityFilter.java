/*
 * Fades pixels by scaling all four channels with one opacity factor. The constructor stores it,
 * onInit finds its uniform and onInitialized uploads it.
 */
package imagefilter;

import android.opengl.GLES20;

import app.filter.GpuFilter;

/**
 * Multiplies every channel by opacity, so alpha and premultiplied colour fade together.
 */
public class OpacityFilter extends GpuFilter {

    private final float opacity;
    private int opacityLocation;

    public OpacityFilter(float opacity) {
        // Alpha is scaled along with colour, so (0.6, 0.4, 0.2, 0.8) at opacity 0.5 becomes (0.3,
        // 0.2, 0.1, 0.4).
        super(NO_FILTER_VERTEX_SHADER, """
                precision mediump float;
                varying highp vec2 textureCoordinate;
                uniform sampler2D inputImageTexture;
                uniform float opacity;

                void main()
                {
                    vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);
                    if (textureColor.a == 0.0) {
                        gl_FragColor = vec4(0.0);
                    } else {
                        gl_FragColor = textureColor * opacity;
                    }
                }""");
        this.opacity = opacity;
    }

    @Override
    protected void onInit() {
        super.onInit();
        opacityLocation = GLES20.glGetUniformLocation(getProgram(), "opacity");
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        // Sends the stored opacity once the program is ready; because the field is final, a
        // different opacity takes a new filter.
        setFloat(opacityLocation, opacity);
    }
}
