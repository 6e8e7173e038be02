/*
 * Abstract effect-chain base built on TwoInputFilter, passing null to its constructor.
 */
package app.filter;

public abstract class AbstractEffectChain extends TwoInputFilter {
    protected AbstractEffectChain() {
        super(null);
    }
}
