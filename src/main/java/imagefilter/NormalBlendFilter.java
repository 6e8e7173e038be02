/*
 * Composites the overlay over the base with straight alpha, weighting the base by the share the
 * overlay leaves uncovered.
 */
package imagefilter;

import app.filter.TwoInputFilter;

/**
 * Normal blend: the overlay composited over the base with both alphas (straight-alpha "over").
 */
public class NormalBlendFilter extends TwoInputFilter {

    public NormalBlendFilter() {
        // With base alpha 1 and overlay alpha 0.5, the base weight is 0.5 and alpha is 1, giving
        // an even mix. The both-transparent branch keeps alpha off zero before the division.
        super(SourceOverBlendFilter.HEAD + """
                void main()
                {
                    vec4 base = texture2D(inputImageTexture, textureCoordinate);
                    vec4 overlay = texture2D(inputImageTexture2, textureCoordinate2);
                    if (base.a == 0.0 && overlay.a == 0.0) {
                        gl_FragColor = vec4(0.0);
                    } else {
                        float baseWeight = base.a * (1.0 - overlay.a);
                        float alpha = overlay.a + baseWeight;
                        gl_FragColor = vec4((overlay.rgb * overlay.a + base.rgb * baseWeight) / alpha, alpha);
                    }
                }""");
    }
}
