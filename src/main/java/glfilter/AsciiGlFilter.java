package glfilter;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;
import effects.GlFilter;

/**
 * Preview twin of AsciiArtFilter (ASCII): the same pass as the saved image.
 */
public class AsciiGlFilter extends GlFilter {

    public AsciiGlFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.ASCII.getId()));
    }
}
