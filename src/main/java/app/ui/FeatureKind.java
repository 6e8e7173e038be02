package app.ui;

import com.media.zatashima.studio.R;

/**
 * The editor's feature categories, which the user may hide from the editor (the ids are what
 * HideFeatureFragment stores and ViewUtils.hideGroups reads).
 */
public enum FeatureKind {
    DECORATION(0, R.string.feature_decoration, R.drawable.ic_feature_decoration),
    COLOR(1, R.string.feature_color, R.drawable.ic_feature_color),
    EFFECT(2, R.string.feature_effect, R.drawable.ic_feature_effect),
    FRAME(3, R.string.feature_frame, R.drawable.ic_feature_frame),
    ROUNDNESS(4, R.string.feature_roundness, R.drawable.ic_feature_roundness),
    RATIO(5, R.string.feature_ratio, R.drawable.ic_feature_ratio),
    BORDER(6, R.string.feature_border, R.drawable.ic_feature_border),
    BACKGROUND(7, R.string.feature_background, R.drawable.ic_feature_background),
    ADJUSTMENT(8, R.string.feature_adjustment, R.drawable.ic_feature_adjustment),
    DRAWING(9, R.string.feature_drawing, R.drawable.ic_feature_drawing),
    ERASER(10, R.string.feature_eraser, R.drawable.ic_feature_eraser),
    SHAPE(11, R.string.feature_shape, R.drawable.ic_feature_shape);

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

    public int getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }
}
