package glfilter;

import android.content.Context;

import app.filter.SnowFilter;
import effects.GlFilter;

/**
 * Preview twin of SnowFilter (SNOW_0, SNOW_1): the same pass as the saved image.
 */
public class SnowGlFilter extends GlFilter {

    public SnowGlFilter(Context context, int index) {
        super(context, new SnowFilter(index));
    }
}
