package imagefilter;

import app.filter.TwoInputFilter;

/**
 * Colour dodge blend: brightens the base by dividing it by the inverse overlay, laid on by overlay
 * alpha.
 */
public class ColorDodgeBlendFilter extends TwoInputFilter {

    public ColorDodgeBlendFilter() {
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
                        vec3 blended = min(vec3(1.0), base.rgb / max(vec3(1.0) - overlay.rgb, vec3(0.001)));
                        gl_FragColor = vec4(mix(base.rgb, blended, overlay.a), base.a);
                    }
                }""");
    }
}
