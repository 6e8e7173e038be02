package imagefilter;

import app.filter.TwoInputFilter;

/**
 * Difference blend: the absolute per-channel difference of base and overlay, laid on by overlay
 * alpha.
 */
public class DifferenceBlendFilter extends TwoInputFilter {

    public DifferenceBlendFilter() {
        super(SourceOverBlendFilter.shader("", "abs(base.rgb - overlay.rgb)"));
    }
}
