package effects;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;

/**
 * Preview twin of PaletteQuantizeFilter (CGA_COLOR): the same pass as the saved image.
 */
public class PixelatePaletteFilter extends GlFilter {

    public PixelatePaletteFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.CGA_COLOR.getId()));
    }
}
