package glfilter;

import android.content.Context;

import imagefilter.Vhs2Filter;
import effects.GlFilter;

/**
 * Preview twin of Vhs2Filter (VHS_6 and its 6 variants): the same pass as
 * the saved image.
 */
public class Vhs2GlFilter extends GlFilter {

    public Vhs2GlFilter(Context context, int index) {
        super(context, new Vhs2Filter(index));
    }
}
