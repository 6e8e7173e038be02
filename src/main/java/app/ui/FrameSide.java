package app.ui;

/** The side of the picture a frame sits on. */
public enum FrameSide {
    FULL, LEFT, TOP, RIGHT, BOTTOM
}
