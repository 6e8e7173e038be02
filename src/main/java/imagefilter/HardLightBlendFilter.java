package imagefilter;

import app.filter.TwoInputFilter;

/**
 * Hard light blend: multiplies where the overlay is dark and screens where it is light, laid on by
 * overlay alpha.
 */
public class HardLightBlendFilter extends TwoInputFilter {

    public HardLightBlendFilter() {
        super(SourceOverBlendFilter.shader("", """
                mix(2.0 * base.rgb * overlay.rgb,
                        vec3(1.0) - 2.0 * (vec3(1.0) - base.rgb) * (vec3(1.0) - overlay.rgb),
                        step(0.5, overlay.rgb))"""));
    }
}
