package effects;

/**
 * The strength of the preview's effect, for an effect that has one.
 */
public class FilterAdjuster {

    private GlFilter filter;
    private int value = 50;

    public void setFilter(GlFilter filter) {
        this.filter = filter;
    }

    /** The effect, or null when it has no strength to set. */
    public GlFilter getFilter() {
        return null;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
