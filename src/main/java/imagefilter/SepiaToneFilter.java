/*
 * Replaces each pixel with its luminance times a warm brown tint plus a small lift, keeping its
 * alpha; the filter has no settings.
 */
package imagefilter;

import app.filter.GpuFilter;

/**
 * Old-photo look: the luminance of each pixel tinted a warm brown.
 */
public class SepiaToneFilter extends GpuFilter {

    public SepiaToneFilter() {
        // Luma 0.5 gives (0.615, 0.495, 0.35); at luma 1, red reaches 1.19 and is clamped to 1.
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
                        float luma = dot(color.rgb, vec3(0.299, 0.587, 0.114));
                        vec3 sepia = luma * vec3(1.15, 0.95, 0.7) + vec3(0.04, 0.02, 0.0);
                        gl_FragColor = vec4(clamp(sepia, 0.0, 1.0), color.a);
                    }
                }""");
    }
}
