package app.resources;

/**
 * Android resource identifiers.
 */
public abstract class FontAdapter {
    /**
     * The value is 0x7F0F0000, which is type byte 0x0F and entry index 0.
     */
    public static int fontId = 2131689472;
}
