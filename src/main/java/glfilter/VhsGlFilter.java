package glfilter;

import android.content.Context;

import imagefilter.VhsFilter;
import effects.GlFilter;

/**
 * Preview twin of VhsFilter (VHS and its 6 variants): the same pass as
 * the saved image.
 */
public class VhsGlFilter extends GlFilter {

    public VhsGlFilter(Context context, int index) {
        super(context, new VhsFilter(index));
    }
}
