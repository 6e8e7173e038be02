package imagefilter;

import app.filter.TwoInputFilter;

/**
 * Multiply blend: base * overlay per channel, laid on by overlay alpha.
 */
public class MultiplyBlendFilter extends TwoInputFilter {

    public MultiplyBlendFilter() {
        super(SourceOverBlendFilter.shader("", "base.rgb * overlay.rgb"));
    }
}
