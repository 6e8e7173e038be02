package imagefilter;

import android.content.Context;

import app.filter.GpuFilter;

/**
 * Applies a fixed gentle S tone curve to each colour channel: shadows a little deeper, highlights
 * a little brighter, mid grey and the end points unchanged.
 */
public class ToneCurveFilter extends GpuFilter {

    public ToneCurveFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, """
                precision mediump float;
                varying highp vec2 textureCoordinate;
                uniform sampler2D inputImageTexture;

                void main()
                {
                    vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);
                    if (textureColor.a == 0.0) {
                        gl_FragColor = vec4(0.0);
                    } else {
                        vec3 c = textureColor.rgb;
                        vec3 sCurve = c * c * (3.0 - 2.0 * c);
                        gl_FragColor = vec4(mix(c, sCurve, 0.3), textureColor.a);
                    }
                }""");
    }
}
