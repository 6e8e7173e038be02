package imagefilter;

import app.filter.TwoInputFilter;

/**
 * Screen blend: the inverse of the product of the inverses, laid on by overlay alpha.
 */
public class ScreenBlendFilter extends TwoInputFilter {

    public ScreenBlendFilter() {
        super(SourceOverBlendFilter.shader("",
                "vec3(1.0) - (vec3(1.0) - base.rgb) * (vec3(1.0) - overlay.rgb)"));
    }
}
