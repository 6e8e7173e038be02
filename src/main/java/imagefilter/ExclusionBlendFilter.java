package imagefilter;

import app.filter.TwoInputFilter;

/**
 * Exclusion blend: base + overlay - 2 * base * overlay, laid on by overlay alpha.
 */
public class ExclusionBlendFilter extends TwoInputFilter {

    public ExclusionBlendFilter() {
        super(SourceOverBlendFilter.shader("", "base.rgb + overlay.rgb - 2.0 * base.rgb * overlay.rgb"));
    }
}
