package app.ui;

/** The side of the picture a frame sits on. */
public enum FrameSide {
    FULL, LEFT, TOP, RIGHT, BOTTOM;

    /** The side's number as a save's frame parameters carry it. */
    public int getValue() {
        return ordinal();
    }
}
