package app.filter;

/**
 * Quarter-turn steps applied to the input; NORMAL means none.
 */
public enum Rotation {
    /**
     * don't rotate the input
     */
    NORMAL,
    /**
     * rotate the input 90 degrees
     */
    ROTATION_90,
    /**
     * rotate the input 180 degrees
     */
    ROTATION_180,
    /**
     * rotate the input 270 degrees
     */
    ROTATION_270
}
