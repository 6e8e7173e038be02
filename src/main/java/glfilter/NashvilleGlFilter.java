package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of NashvilleLookupFilter (NASHVILLE): the same pass as the saved image.
 */
public class NashvilleGlFilter extends GlFilter {

    public NashvilleGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.NASHVILLE.getId()));
    }
}
