package app.filter;

import imagefilter.SharpenFilter;

/**
 * Sets an export filter's one adjustable value from a strength of 0 to 100. Filters without such
 * a value keep the values they were built with.
 */
public class FilterAdjuster {
    private final GpuFilter filter;

    public FilterAdjuster(GpuFilter filter) {
        this.filter = filter;
    }

    /** Sets the value from the strength; false when the filter has no such value. */
    public boolean adjust(int percent) {
        if (filter instanceof SharpenFilter) {
            ((SharpenFilter) filter).setSharpness(range(percent, -4f, 4f));
        } else if (filter instanceof ExposureFilter) {
            ((ExposureFilter) filter).setExposure(range(percent, -10f, 10f));
        } else if (filter instanceof PosterizeFilter) {
            ((PosterizeFilter) filter).setColorLevels((int) range(percent, 1f, 50f));
        } else if (filter instanceof KuwaharaFilter) {
            ((KuwaharaFilter) filter).setRadius((int) range(percent, 1f, 10f));
        } else if (filter instanceof EmbossFilter) {
            ((EmbossFilter) filter).updateKernel(range(percent, 0f, 4f));
        } else {
            return false;
        }
        return true;
    }

    private static float range(int percent, float start, float end) {
        return start + (end - start) * percent / 100f;
    }
}
