package imagefilter;

import app.filter.TwoInputFilter;

/**
 * Soft light blend: darkens where the overlay is dark and lightens where it is light, more gently
 * than hard light, laid on by overlay alpha.
 */
public class SoftLightBlendFilter extends TwoInputFilter {

    public SoftLightBlendFilter() {
        super(SourceOverBlendFilter.shader("",
                "(vec3(1.0) - 2.0 * overlay.rgb) * base.rgb * base.rgb + 2.0 * overlay.rgb * base.rgb"));
    }
}
