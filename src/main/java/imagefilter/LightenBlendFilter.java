package imagefilter;

import app.filter.TwoInputFilter;

/**
 * Lighten blend: the lighter of base and overlay per channel, laid on by overlay alpha.
 */
public class LightenBlendFilter extends TwoInputFilter {

    public LightenBlendFilter() {
        super(SourceOverBlendFilter.shader("", "max(base.rgb, overlay.rgb)"));
    }
}
