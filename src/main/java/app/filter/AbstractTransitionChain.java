/*
 * Abstract transition-chain base built on TwoInputFilter, passing null to its constructor.
 */
package app.filter;

public abstract class AbstractTransitionChain extends TwoInputFilter {
    protected AbstractTransitionChain() {
        super(null);
    }
}
