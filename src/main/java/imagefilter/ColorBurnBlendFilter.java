package imagefilter;

import app.filter.TwoInputFilter;

/**
 * Colour burn blend: darkens the base by dividing its inverse by the overlay, laid on by overlay
 * alpha.
 */
public class ColorBurnBlendFilter extends TwoInputFilter {

    public ColorBurnBlendFilter() {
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
                        vec3 blended = vec3(1.0) - min(vec3(1.0), (vec3(1.0) - base.rgb) / max(overlay.rgb, vec3(0.001)));
                        gl_FragColor = vec4(mix(base.rgb, blended, overlay.a), base.a);
                    }
                }""");
    }
}
