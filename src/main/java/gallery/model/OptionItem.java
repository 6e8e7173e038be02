/*
 * Describes one filter choice by name, FilterType, sort index and lock state, with mutable checked
 * and expanded flags.
 */
package gallery.model;

import app.filter.FilterType;
import kotlin.jvm.internal.Intrinsics;

public final class OptionItem {
    private final String name;
    private final int sortIndex;
    private final FilterType type;
    private final boolean locked;
    private boolean checked;
    private boolean expanded;

    /**
     * The arguments come as name, type, sortIndex, locked; a null name or type throws a
     * NullPointerException.
     */
    public OptionItem(String name, FilterType type, int sortIndex, boolean locked) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(type, "type");
        this.name = name;
        this.type = type;
        this.sortIndex = sortIndex;
        // Stored as locked, but exposed only in inverted form through isUnlocked.
        this.locked = locked;
        // New items start expanded and unchecked, the latter by the boolean default.
        this.expanded = true;
    }

    public final String getName() {
        return this.name;
    }

    public final int getSortIndex() {
        return this.sortIndex;
    }

    public final FilterType getType() {
        return this.type;
    }

    public final boolean isUnlocked() {
        return !this.locked;
    }

    public final boolean isChecked() {
        return this.checked;
    }

    public final boolean isExpanded() {
        return this.expanded;
    }

    public final void toggleExpanded() {
        this.expanded = !this.expanded;
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    public final void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
