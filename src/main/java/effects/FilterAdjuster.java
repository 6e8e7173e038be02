package effects;

/**
 * The strength (0 to 100) of the preview's effect, set through the export filter it draws with,
 * as a save sets it; an effect without one ignores it.
 */
public class FilterAdjuster {

    private GlFilter filter;
    private boolean adjustable;
    private int value = 50;

    /** The new effect takes the strength set so far. */
    public void setFilter(GlFilter filter) {
        this.filter = filter;
        adjustable = new app.filter.FilterAdjuster(filter.filter).adjust(value);
    }

    /** The effect, or null when it has no strength to set. */
    public GlFilter getFilter() {
        return adjustable ? filter : null;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
        if (filter != null) {
            new app.filter.FilterAdjuster(filter.filter).adjust(value);
        }
    }
}
