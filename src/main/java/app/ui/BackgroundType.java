package app.ui;

/**
 * What fills the editor's output around the photo. The value is stored with an edit and drawn by
 * the preview's background pass; the colours apply from SOLID up, the end colour to gradients.
 */
public enum BackgroundType {
    TRANSPARENT(0),
    BLACK(1),
    WHITE(2),
    BLUR(3),
    BLUR_EXTERNAL(4),
    SOLID(5),
    GRADIENT_L_R(6),
    GRADIENT_TR_BL(7),
    GRADIENT_T_B(8),
    GRADIENT_TL_BR(9),
    GRADIENT_RADIAL(10);

    private final int value;

    BackgroundType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
