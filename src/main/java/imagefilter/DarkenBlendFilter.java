package imagefilter;

import app.filter.TwoInputFilter;

/**
 * Darken blend: the darker of base and overlay per channel, laid on by overlay alpha.
 */
public class DarkenBlendFilter extends TwoInputFilter {

    public DarkenBlendFilter() {
        super(SourceOverBlendFilter.shader("", "min(base.rgb, overlay.rgb)"));
    }
}
