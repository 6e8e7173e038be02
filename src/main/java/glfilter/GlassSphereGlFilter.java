package glfilter;

import android.content.Context;

import imagefilter.GlassSphereFilter;
import effects.GlFilter;

/**
 * Preview twin of GlassSphereFilter (GLASS_SPHERE_1, GLASS_SPHERE_2): the same pass as
 * the saved image.
 */
public class GlassSphereGlFilter extends GlFilter {

    public GlassSphereGlFilter(Context context, boolean variant) {
        super(context, new GlassSphereFilter(variant));
    }
}
