package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of SkinWhitenLookupFilter (SKIN_WHITEN): the same pass as the saved image.
 */
public class SkinWhitenGlFilter extends GlFilter {

    public SkinWhitenGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.SKIN_WHITEN.getId()));
    }
}
