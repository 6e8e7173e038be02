/*
 * Holds a sort key, a group id and a fixed hidden flag for one section, along with mutable
 * selected and expanded flags.
 */
package gallery.model;

public final class SectionItem {
    private final int groupId;
    private final int sortKey;
    private final boolean hidden;
    private boolean selected;
    private boolean expanded;

    /**
     * The first argument is the sort key and the second is the group id.
     */
    public SectionItem(int sortKey, int groupId, boolean hidden) {
        this.sortKey = sortKey;
        this.groupId = groupId;
        this.hidden = hidden;
        // Sections start expanded and unselected.
        this.expanded = true;
    }

    public final int getGroupId() {
        return this.groupId;
    }

    public final int getSortKey() {
        return this.sortKey;
    }

    /**
     * Returns the inverse of the hidden argument.
     */
    public final boolean isVisible() {
        return !this.hidden;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final boolean isExpanded() {
        return this.expanded;
    }

    public final void toggleExpanded() {
        this.expanded = !this.expanded;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
