/*
 * Mutable holder for an image's orientation, width, height and date-taken text, with a no-argument
 * form that sets every value to its default.
 */
package gallery.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ImageMetadata {
    private String dateTaken;
    private int width;
    private int height;
    private int orientation;

    public ImageMetadata() {
        // Mask 15 sets all four bits (1, 2, 4 and 8), so every argument passed here is replaced:
        // the three numbers become 0 and dateTaken becomes an empty string.
        this(0, 0, 0, null, 15, null);
    }

    public ImageMetadata(int orientation, int width, int height, String dateTaken) {
        Intrinsics.checkNotNullParameter(dateTaken, "dateTaken");
        this.orientation = orientation;
        this.width = width;
        this.height = height;
        this.dateTaken = dateTaken;
    }

    // Bits of mask select which arguments fall back to their defaults
    public ImageMetadata(int orientation, int width, int height, String dateTaken, int mask, DefaultConstructorMarker marker) {
        // For example, mask 6 sets bits 2 and 4, so width and height become 0 while orientation
        // and dateTaken pass through; a dateTaken that is replaced may be null without failing the
        // check.
        this((mask & 1) != 0 ? 0 : orientation, (mask & 2) != 0 ? 0 : width, (mask & 4) != 0 ? 0 : height, (mask & 8) != 0 ? "" : dateTaken);
    }

    public final String getDateTaken() {
        return this.dateTaken;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getOrientation() {
        return this.orientation;
    }

    public final void setDateTaken(String dateTaken) {
        Intrinsics.checkNotNullParameter(dateTaken, "<set-?>");
        this.dateTaken = dateTaken;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
