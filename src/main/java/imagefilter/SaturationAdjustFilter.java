/*
 * Moves each pixel's colour toward or away from its own luminance grey by a saturation factor
 * fixed at construction. onInit finds the uniform and onInitialized uploads the stored value.
 */
package imagefilter;

import android.opengl.GLES20;

import app.filter.GpuFilter;

/**
 * Scales colour saturation: 0 is grey, 1 unchanged, 2 doubly vivid.
 */
public class SaturationAdjustFilter extends GpuFilter {

    private final float saturation;
    private int saturationLocation;

    public SaturationAdjustFilter(float saturation) {
        // mix extrapolates past 1: (0.8, 0.4, 0.2) has grey 0.497, so saturation 2 gives (1.10,
        // 0.30, -0.10), which clamps to (1, 0.30, 0). Negative factors push channels across grey
        // to the other side.
        super(NO_FILTER_VERTEX_SHADER, """
                precision mediump float;
                varying highp vec2 textureCoordinate;
                uniform sampler2D inputImageTexture;
                uniform float saturation;

                void main()
                {
                    vec4 color = texture2D(inputImageTexture, textureCoordinate);
                    if (color.a == 0.0) {
                        gl_FragColor = vec4(0.0);
                    } else {
                        vec3 grey = vec3(dot(color.rgb, vec3(0.299, 0.587, 0.114)));
                        gl_FragColor = vec4(clamp(mix(grey, color.rgb, saturation), 0.0, 1.0), color.a);
                    }
                }""");
        this.saturation = saturation;
    }

    @Override
    protected void onInit() {
        super.onInit();
        saturationLocation = GLES20.glGetUniformLocation(getProgram(), "saturation");
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        setFloat(saturationLocation, saturation);
    }
}
