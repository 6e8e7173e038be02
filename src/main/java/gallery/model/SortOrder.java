package gallery.model;

import app.util.enums.a_2;
import app.util.enums.b_2;

/**
 * Declaration order fixes each constant's ordinal, so reordering the constants changes their
 * ordinal() values.
 */
public enum SortOrder {
    TIME_ASC,
    TIME_DSC,
    NAME_ASC,
    NAME_DSC;

    private static final a_2 entries = b_2.a(values());
}
