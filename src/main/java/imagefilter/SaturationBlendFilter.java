package imagefilter;

import app.filter.TwoInputFilter;

/**
 * Saturation blend: the overlay's saturation with the base's hue and luminosity, laid on by
 * overlay alpha.
 */
public class SaturationBlendFilter extends TwoInputFilter {

    public SaturationBlendFilter() {
        super(SourceOverBlendFilter.shader(ColorBlendFilter.LUM + HueBlendFilter.SAT,
                "setLum(setSat(base.rgb, sat(overlay.rgb)), lum(base.rgb))"));
    }
}
