/*
 * Scales each channel of opaque pixels about 0.5 by one fixed factor and clamps the result to 0–1;
 * transparent pixels become transparent black. The factor is uploaded once its uniform location is
 * known.
 */
package imagefilter;

import android.opengl.GLES20;

import app.filter.GpuFilter;

/**
 * Stretches colours away from mid grey by contrast: 1 leaves them unchanged, 0 gives flat grey.
 */
public class ContrastFilter extends GpuFilter {

    private final float contrast;
    private int contrastLocation;

    public ContrastFilter(float contrast) {
        // Example: contrast 1.5 maps 0.7 to 0.8 and 0.2 to 0.05; larger factors push more channels
        // into the clamp.
        super(NO_FILTER_VERTEX_SHADER, """
                precision mediump float;
                varying highp vec2 textureCoordinate;
                uniform sampler2D inputImageTexture;
                uniform float contrast;

                void main()
                {
                    vec4 color = texture2D(inputImageTexture, textureCoordinate);
                    if (color.a == 0.0) {
                        gl_FragColor = vec4(0.0);
                    } else {
                        gl_FragColor = vec4(clamp((color.rgb - 0.5) * contrast + 0.5, 0.0, 1.0), color.a);
                    }
                }""");
        this.contrast = contrast;
    }

    @Override
    protected void onInit() {
        super.onInit();
        contrastLocation = GLES20.glGetUniformLocation(getProgram(), "contrast");
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        setFloat(contrastLocation, contrast);
    }
}
