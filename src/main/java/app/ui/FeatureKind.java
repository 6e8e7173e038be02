/*
 * Lists the editor's hideable feature panels, each pairing a fixed numeric id with a title string
 * resource and an icon drawable resource.
 */
package app.ui;

import com.media.zatashima.studio.R;

/**
 * The editor's feature panels the user can hide (HideFeatureFragment). The id is what the hidden
 * list stores, so the ids stay fixed.
 */
public enum FeatureKind {
    /**
     * The ids run 0 to 11 in declaration order, but getId returns the stored field rather than
     * ordinal(), so reordering constants leaves saved ids unchanged.
     */
    DECORATION(0, R.string.feature_decoration, R.drawable.ic_feature_0),
    COLOR(1, R.string.feature_color, R.drawable.ic_feature_1),
    EFFECT(2, R.string.feature_effect, R.drawable.ic_feature_2),
    SHAPE(3, R.string.feature_shape, R.drawable.ic_feature_3),
    FRAME(4, R.string.feature_frame, R.drawable.ic_feature_4),
    ROUNDNESS(5, R.string.feature_roundness, R.drawable.ic_feature_5),
    RATIO(6, R.string.feature_ratio, R.drawable.ic_feature_6),
    BORDER(7, R.string.feature_border, R.drawable.ic_feature_7),
    BACKGROUND(8, R.string.feature_background, R.drawable.ic_feature_8),
    ADJUSTMENT(9, R.string.feature_adjustment, R.drawable.ic_feature_9),
    DRAWING(10, R.string.feature_drawing, R.drawable.ic_feature_10),
    ERASER(11, R.string.feature_eraser, R.drawable.ic_feature_11);

    private final int id;
    private final int title;
    private final int iconRes;

    FeatureKind(int id, int title, int iconRes) {
        this.id = id;
        this.title = title;
        this.iconRes = iconRes;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns a string resource id, not the text itself; resolve it through a Context or Resources
     * to show the label.
     */
    public int getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }
}
