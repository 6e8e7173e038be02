package app.ui;

import app.resources.Drawables;

/**
 * The automatic selections of the frame grid, in the order the layout button cycles through them;
 * NONE selects nothing. The icon shows the mode on the button.
 */
public enum LayoutMode {
    COLUMN_EVEN(Drawables.modeColumnEven),
    COLUMN_ODD(Drawables.modeColumnOdd),
    ROW_EVEN(Drawables.modeRowEven),
    ROW_ODD(Drawables.modeRowOdd),
    CROSS_EVEN(Drawables.modeCrossEven),
    CROSS_ODD(Drawables.modeCrossOdd),
    NONE(Drawables.modeNone);

    private final int icon;

    LayoutMode(int icon) {
        this.icon = icon;
    }

    public int getIcon() {
        return icon;
    }
}
