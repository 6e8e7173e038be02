package imagefilter;

import app.filter.TwoInputFilter;

/**
 * Overlay blend: multiplies where the base is dark and screens where it is light, laid on by
 * overlay alpha.
 */
public class OverlayBlendFilter extends TwoInputFilter {

    public OverlayBlendFilter() {
        super(SourceOverBlendFilter.shader("", """
                mix(2.0 * base.rgb * overlay.rgb,
                        vec3(1.0) - 2.0 * (vec3(1.0) - base.rgb) * (vec3(1.0) - overlay.rgb),
                        step(0.5, base.rgb))"""));
    }
}
