package imagefilter;

import app.filter.TwoInputFilter;

/**
 * Lighten blend: the lighter of base and overlay per channel, laid on by overlay alpha.
 */
public class LightenBlendFilter extends TwoInputFilter {

    public LightenBlendFilter() {
        super("""
                precision mediump float;
                varying highp vec2 textureCoordinate;
                varying highp vec2 textureCoordinate2;
                uniform sampler2D inputImageTexture;
                uniform sampler2D inputImageTexture2;

                void main()
                {
                    vec4 base = texture2D(inputImageTexture, textureCoordinate);
                    vec4 overlay = texture2D(inputImageTexture2, textureCoordinate2);
                    if (base.a == 0.0) {
                        gl_FragColor = vec4(0.0);
                    } else {
                        vec3 blended = max(base.rgb, overlay.rgb);
                        gl_FragColor = vec4(mix(base.rgb, blended, overlay.a), base.a);
                    }
                }""");
    }
}
