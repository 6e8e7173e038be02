/*
 * Desaturates the image. Each non-transparent pixel's RGB is replaced by its luma, with weights
 * 0.299, 0.587 and 0.114 that sum to 1, so white stays white and pure red becomes grey 0.299.
 * Alpha is kept, and fully transparent pixels become all zero.
 */
package imagefilter;

import app.filter.GpuFilter;

/**
 * Replaces each colour by its luminance, giving a black and white image.
 */
public class GrayscaleFilter extends GpuFilter {

    public GrayscaleFilter() {
        super(NO_FILTER_VERTEX_SHADER, """
                precision mediump float;
                varying highp vec2 textureCoordinate;
                uniform sampler2D inputImageTexture;

                void main()
                {
                    vec4 color = texture2D(inputImageTexture, textureCoordinate);
                    if (color.a == 0.0) {
                        gl_FragColor = vec4(0.0);
                    } else {
                        gl_FragColor = vec4(vec3(dot(color.rgb, vec3(0.299, 0.587, 0.114))), color.a);
                    }
                }""");
    }
}
