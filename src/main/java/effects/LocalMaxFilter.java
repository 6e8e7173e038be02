package effects;

import android.content.Context;

import app.filter.FilterType;
import app.filters.FilterFactory;

/**
 * Preview twin of NmsFilter (NMS): the same pass as the saved image.
 */
public class LocalMaxFilter extends GlFilter {

    public LocalMaxFilter(Context context) {
        super(context, FilterFactory.createFilter(context, FilterType.NMS.getId()));
    }
}
