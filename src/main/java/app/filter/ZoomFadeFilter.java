/*
 * Overlays a zoomed copy of the image on itself that grows and fades as the effect progresses. The
 * shader scales texture coordinates about the centre by 1 + 0.8*u_offset and mixes with alpha
 * 0.5*(1 - u_offset), and each draw sets u_offset from frame and duration.
 */
package app.filter;

import android.opengl.GLES20;

public class ZoomFadeFilter extends GpuFilter {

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
     * For u_offset 0.5 the scale is 1.4 and alpha 0.25, so the pixel at x = 0.9 blends with the
     * sample at 0.5 + 0.4/1.4, about 0.786.
     */
    private static final String FRAGMENT_SHADER = """
            precision highp float;
            varying vec2 textureCoordinate;
            uniform sampler2D inputImageTexture;
            uniform float u_offset;
            uniform vec2 texSize;
            const float MAX_ALPHA = 0.5;
            const float MAX_SCALE = 0.8;
            void main()
            {
                float alpha = MAX_ALPHA * (1.0 - u_offset);
                float scale = 1.0 + u_offset * MAX_SCALE;
            
                float scale_x = 0.5 + (textureCoordinate.x - 0.5) / scale;
                float scale_y = 0.5 + (textureCoordinate.y - 0.5) / scale;
            
                vec2 scaleCoord = vec2(scale_x, scale_y);
                vec4 maskColor =  texture2D(inputImageTexture, scaleCoord);
            
                vec4 originColor = texture2D(inputImageTexture, textureCoordinate);
            
                gl_FragColor = originColor * (1.0 - alpha) + maskColor * alpha;
            }""";

    private int offsetLocation;
    private int texSizeLocation;

    public ZoomFadeFilter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        runOnDraw(() -> GLES20.glUniform2f(texSizeLocation, width, height));
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        // The cast makes this a floating-point division, so frame 5 of duration 10 gives 0.5; a
        // zero duration gives no finite offset.
        GLES20.glUniform1f(offsetLocation, (float) frame / duration);
    }

    @Override
    protected void onInit() {
        super.onInit();
        offsetLocation = GLES20.glGetUniformLocation(getProgram(), "u_offset");
        texSizeLocation = GLES20.glGetUniformLocation(getProgram(), "texSize");
    }
}
