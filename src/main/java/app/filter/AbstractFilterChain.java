/*
 * Abstract filter-chain base built on TwoInputFilter, passing null to its constructor.
 */
package app.filter;

public abstract class AbstractFilterChain extends TwoInputFilter {
    protected AbstractFilterChain() {
        super(null);
    }
}
