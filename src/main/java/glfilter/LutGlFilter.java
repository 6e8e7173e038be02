package glfilter;

import android.content.Context;

import imagefilter.LookupTableFilter;
import effects.GlFilter;

/**
 * Preview twin of LookupTableFilter (LOOKUP_AMATORKA_2, LOOKUP_1..5, FAIRYTALE): the same pass
 * as the saved image.
 */
public class LutGlFilter extends GlFilter {

    public LutGlFilter(Context context, int index) {
        super(context, new LookupTableFilter(context, index));
    }
}
