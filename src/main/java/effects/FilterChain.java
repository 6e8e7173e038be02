package effects;

import java.util.ArrayList;
import java.util.List;

/**
 * The preview filters that run one after the other, in the order they were added.
 */
public class FilterChain {

    private final List<GlFilter> filters = new ArrayList<>();

    public void addFilter(GlFilter filter) {
        filters.add(filter);
    }
}
