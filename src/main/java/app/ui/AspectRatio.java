package app.ui;

/**
 * The shape of the editor's output: free (the photo's own) or width:height. The value is what an
 * edit stores, so the values stay fixed.
 */
public enum AspectRatio {
    RATIO_FREE(0, 0, 0),
    RATIO_1_1(1, 1, 1),
    RATIO_4_5(2, 4, 5),
    RATIO_5_4(3, 5, 4),
    RATIO_3_4(4, 3, 4),
    RATIO_4_3(5, 4, 3),
    RATIO_2_3(6, 2, 3),
    RATIO_3_2(7, 3, 2),
    RATIO_9_16(8, 9, 16),
    RATIO_16_9(9, 16, 9);

    private final int value;
    private final int width;
    private final int height;

    AspectRatio(int value, int width, int height) {
        this.value = value;
        this.width = width;
        this.height = height;
    }

    public int getValue() {
        return value;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
