/*
 * Immutable pair of a label and an enabled flag; the label can be read only through toString,
 * which returns it unchanged.
 */
package gallery.model;

import kotlin.jvm.internal.Intrinsics;

public final class LabeledToggle {
    private final String label;
    private final boolean enabled;

    public LabeledToggle(String name, boolean enabled) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.label = name;
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public String toString() {
        return this.label;
    }
}
