/*
 * Abstract two-input filter base passing a null fragment shader with the default vertex shader.
 */
package app.filter;

public abstract class AbstractSecondTextureFilter extends TwoInputFilter {

    protected AbstractSecondTextureFilter() {
        super((String)null);
    }

}
