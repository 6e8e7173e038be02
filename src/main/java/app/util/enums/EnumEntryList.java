package app.util.enums;

import c9.b_2;
import c9.f_2;

import app.util.enums.a_2;

import java.io.Serializable;

import m9.k_2;

/**
 * Read-only list view over an enum's constants, where a constant is expected at the position equal
 * to its ordinal.
 */
final class
EnumEntryList extends b_2 implements a_2, Serializable {
    private final Enum[] entries;

    public EnumEntryList(Enum[] entries) {
        k_2.e(entries, "entries");
        this.entries = entries;
    }

    @Override
    public final boolean contains(Object obj) {
        // A non-Enum argument gives false instead of a cast error.
        if (!(obj instanceof Enum)) {
            return false;
        }
        return containsEnum((Enum) obj);
    }

    @Override
    public int e() {
        return this.entries.length;
    }

    public boolean containsEnum(Enum element) {
        k_2.e(element, "element");
        // Only the slot at the element's ordinal is compared, and by identity.
        return f_2.l(this.entries, element.ordinal()) == element;
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        return indexOfEnum((Enum) obj);
    }

    @Override
    public Enum get(int index) {
        b_2.m.a(index, this.entries.length);
        return this.entries[index];
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        return lastIndexOfEnum((Enum) obj);
    }

    public int indexOfEnum(Enum element) {
        k_2.e(element, "element");
        int ordinal = element.ordinal();
        return f_2.l(this.entries, ordinal) != element ? -1 : ordinal;
    }

    public int lastIndexOfEnum(Enum element) {
        k_2.e(element, "element");
        // Only the ordinal position can ever match, so the first and last index are always the
        // same.
        return indexOf(element);
    }
}
