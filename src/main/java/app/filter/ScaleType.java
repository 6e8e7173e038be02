package app.filter;

/** How FilterRenderer fits an image to its output: CENTER_CROP fills it and cuts the overflow. */
public enum ScaleType {
    CENTER_CROP
}
