package app.ui;

/**
 * What fills the canvas around and behind the picture. The code is how a save draws it (0
 * nothing, 1 a colour, 2 the blurred picture, 3 a gradient); the level orders the types by the
 * colours they use: none, then the start colour (SOLID), then both (the gradients).
 */
public enum BackgroundType {
    TRANSPARENT(0, 0), BLACK(1, 0), WHITE(1, 0), BLUR(2, 0), BLUR_EXTERNAL(2, 0), SOLID(1, 1),
    GRADIENT_L_R(3, 2), GRADIENT_TR_BL(3, 2), GRADIENT_T_B(3, 2), GRADIENT_TL_BR(3, 2), GRADIENT_RADIAL(3, 2);

    private final int code;
    private final int level;

    BackgroundType(int code, int level) {
        this.code = code;
        this.level = level;
    }

    public int getValue() {
        return ordinal();
    }

    public int getCode() {
        return code;
    }

    public int getLevel() {
        return level;
    }
}
