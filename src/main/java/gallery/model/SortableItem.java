/*
 * An item with a label and a position, ordered by position, with a mutable selection flag that
 * starts false.
 */
package gallery.model;

import kotlin.jvm.internal.Intrinsics;

public final class SortableItem implements Comparable<SortableItem> {
    private final String label;
    private final int position;
    private boolean selected;

    public SortableItem(int position, String label) {
        this.position = position;
        // Unlike position, label has no null check and may be stored as null.
        this.label = label;
    }

    public int compareByPosition(SortableItem other) {
        Intrinsics.checkNotNullParameter(other, "other");
        // Sorts in ascending order of position: positions 2 and 5 give a negative result, so 2
        // comes first.
        return Intrinsics.compare(this.position, other.position);
    }

    @Override
    public int compareTo(SortableItem sortableItem) {
        return this.compareByPosition(sortableItem);
    }

    public final int getPosition() {
        return this.position;
    }

    public final String getLabel() {
        return this.label;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }
}
