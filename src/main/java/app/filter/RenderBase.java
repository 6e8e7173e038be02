package app.filter;

/**
 * Base of the render filters; it holds nothing yet (AbstractRenderFilter is its only subclass).
 */
public abstract class RenderBase {
}
