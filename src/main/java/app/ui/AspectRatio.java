package app.ui;

import java.util.List;

/** The shape a picture's canvas is held to; RATIO_FREE keeps the picture's own. */
public enum AspectRatio {
    RATIO_FREE;

    public static List<AspectRatio> getEntries() {
        return List.of(values());
    }

    public int getValue() {
        return ordinal();
    }
}
