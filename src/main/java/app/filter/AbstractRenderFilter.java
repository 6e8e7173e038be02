/*
 * Abstract render filter that adds no members of its own to RenderBase.
 */
package app.filter;

public abstract class AbstractRenderFilter extends RenderBase {
}
