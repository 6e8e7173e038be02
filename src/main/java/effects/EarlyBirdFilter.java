package effects;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;

/**
 * Preview twin of EarlyBirdLookupFilter (EARLY_BIRD): the same pass as the saved image.
 */
public class EarlyBirdFilter extends GlFilter {

    public EarlyBirdFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.EARLY_BIRD.getId()));
    }
}
