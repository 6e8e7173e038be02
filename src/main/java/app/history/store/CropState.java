/*
 * Immutable snapshot of a crop and transform: four crop edges as floats, horizontal and vertical
 * flip flags, and a degree value, all fixed in the constructor and read back through getters. The
 * field names match the crop, flip and degree properties of the HistoryInfo entity declared in
 * HistoryStore.
 */
package app.history.store;

public final class CropState {
    private final float cropLeft;
    private final float cropTop;
    private final float cropRight;
    private final float cropBottom;
    private final boolean flipH;
    private final boolean flipV;
    private final float degree;

    public CropState(float cropLeft, float cropTop, float cropRight, float cropBottom, boolean flipH,boolean flipV, float degree) {
        this.cropLeft = cropLeft;
        this.cropTop = cropTop;
        this.cropRight = cropRight;
        this.cropBottom = cropBottom;
        this.flipH = flipH;
        this.flipV = flipV;
        this.degree = degree;
    }

    public final float getCropBottom() {
        return this.cropBottom;
    }

    public final float getDegree() {
        return this.degree;
    }

    public final float getCropLeft() {
        return this.cropLeft;
    }

    public final float getCropRight() {
        return this.cropRight;
    }

    public final float getCropTop() {
        return this.cropTop;
    }

    public final boolean isFlipV() {
        return this.flipV;
    }

    public final boolean isFlipH() {
        return this.flipH;
    }
}
