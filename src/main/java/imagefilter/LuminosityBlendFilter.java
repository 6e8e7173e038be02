package imagefilter;

import app.filter.TwoInputFilter;

/**
 * Luminosity blend: the base's hue and saturation with the overlay's luminosity, laid on by
 * overlay alpha.
 */
public class LuminosityBlendFilter extends TwoInputFilter {

    public LuminosityBlendFilter() {
        super(SourceOverBlendFilter.shader(ColorBlendFilter.LUM, "setLum(base.rgb, lum(overlay.rgb))"));
    }
}
