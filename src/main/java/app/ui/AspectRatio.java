package app.ui;

import java.util.List;

/**
 * The shape a picture's canvas is held to, width:height; RATIO_FREE keeps the picture's own. The
 * value is what an edit stores.
 */
public enum AspectRatio {
    RATIO_FREE(0, 0),
    RATIO_1_1(1, 1),
    RATIO_4_5(4, 5),
    RATIO_5_4(5, 4),
    RATIO_3_4(3, 4),
    RATIO_4_3(4, 3),
    RATIO_2_3(2, 3),
    RATIO_3_2(3, 2),
    RATIO_9_16(9, 16),
    RATIO_16_9(16, 9);

    private final int width;
    private final int height;

    AspectRatio(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static List<AspectRatio> getEntries() {
        return List.of(values());
    }

    public int getValue() {
        return ordinal();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
