/*
 * Four sort modes, each combining time or name with an ascending or descending direction.
 */
package gallery.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SortOrder {
    TIME_ASC,
    TIME_DSC,
    NAME_ASC,
    NAME_DSC;

    private static final EnumEntries<SortOrder> entries = EnumEntriesKt.enumEntries(values());
}
