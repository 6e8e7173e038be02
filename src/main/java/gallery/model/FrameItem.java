/*
 * Describes one frame option by FrameSide, size and index, with a fixed hidden flag and two
 * mutable UI flags.
 */
package gallery.model;

import app.ui.FrameSide;
import kotlin.jvm.internal.Intrinsics;

public final class FrameItem {
    private final FrameSide frameType;
    private final int width;
    private final int height;
    private final int index;
    /**
     * Fixed at construction; isVisible returns its inverse.
     */
    private final boolean hidden;
    private boolean highlighted;
    private boolean selected;

    /**
     * The arguments come as width, height, index, hidden and then frameType, an order that differs
     * from the field declarations; only frameType is null-checked.
     */
    public FrameItem(int width, int height, int index, boolean hidden, FrameSide frameType) {
        Intrinsics.checkNotNullParameter(frameType, "frameType");
        this.width = width;
        this.height = height;
        this.index = index;
        this.hidden = hidden;
        this.frameType = frameType;
        // New items start selected, while highlighted keeps the Java default of false.
        this.selected = true;
    }

    public final FrameSide getFrameType() {
        return this.frameType;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getIndex() {
        return this.index;
    }

    public final boolean isVisible() {
        return !this.hidden;
    }

    public final boolean isHighlighted() {
        return this.highlighted;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    /**
     * Flips the current value, so two calls restore the original state.
     */
    public final void toggleSelected() {
        this.selected = !this.selected;
    }

    public final void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }
}
