/*
 * Read-only list over an enum's constants that implements Kotlin's EnumEntries. It keeps the given
 * array as passed and answers membership and position by using an element's ordinal as its slot,
 * so no search is done; non-Enum arguments give false or -1.
 */
package app.util.enums;

import java.io.Serializable;

import kotlin.collections.AbstractList;
import kotlin.collections.ArraysKt;
import kotlin.enums.EnumEntries;
import kotlin.jvm.internal.Intrinsics;

final class
EnumEntryList extends AbstractList implements EnumEntries, Serializable {
    private final Enum[] entries;

    public EnumEntryList(Enum[] entries) {
        Intrinsics.checkNotNullParameter(entries, "entries");
        this.entries = entries;
    }

    @Override
    public final boolean contains(Object obj) {
        if (!(obj instanceof Enum)) {
            return false;
        }
        return containsEnum((Enum) obj);
    }

    @Override
    public int getSize() {
        return this.entries.length;
    }

    public boolean containsEnum(Enum element) {
        Intrinsics.checkNotNullParameter(element, "element");
        // Example: a constant with ordinal 2 is found only if entries[2] is that same object; a
        // constant of another enum at ordinal 2 fails the identity check, and an ordinal past the
        // end gives null, so both return false.
        return ArraysKt.getOrNull(this.entries, element.ordinal()) == element;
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
        // Throws IndexOutOfBoundsException for an index below 0 or not less than the array length.
        AbstractList.Companion.checkElementIndex$kotlin_stdlib(index, this.entries.length);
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
        Intrinsics.checkNotNullParameter(element, "element");
        int ordinal = element.ordinal();
        return ArraysKt.getOrNull(this.entries, ordinal) != element ? -1 : ordinal;
    }

    public int lastIndexOfEnum(Enum element) {
        Intrinsics.checkNotNullParameter(element, "element");
        // An enum constant can sit in one slot only, so its last index equals its first.
        return indexOf(element);
    }
}
