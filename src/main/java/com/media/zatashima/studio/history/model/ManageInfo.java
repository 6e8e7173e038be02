/*
 * Holds one ObjectBox record that pairs an id with a string of effect info. The constructors
 * follow Kotlin's default-argument pattern. equals, hashCode and toString cover both fields, as a
 * Kotlin data class does.
 */
package com.media.zatashima.studio.history.model;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Entity
public final class ManageInfo {

    public ManageInfo() {
        // Mask 3 sets both bits, which gives index 0 and a null string. Index 0 lets ObjectBox
        // assign the id on put.
        this(0L ,null, 3, null);
    }

    public ManageInfo(long index, String effectInfoStr) {
        this.index = index;
        this.effectInfoStr = effectInfoStr;
    }

    // Each set bit in mask selects the default value for the matching argument
    public ManageInfo(long index, String effectInfoStr, int mask, DefaultConstructorMarker marker) {
        // For example, mask 2 keeps the given index but sets the string to null.
        if ((mask & 1) != 0) {
            this.index = 0L;
        } else {
            this.index = index;
        }

        if ((mask & 2) != 0) {
            this.effectInfoStr = null;
        } else {
            this.effectInfoStr = effectInfoStr;
        }

    }

    @Id
    private long index;

    private String effectInfoStr;

    public final long getIndex() {
        return index;
    }

    public final void setIndex(long index) {
        this.index = index;
    }

    public final String getEffectInfoStr() {
        return effectInfoStr;
    }

    public final void setEffectInfoStr(String effectInfoStr) {
        this.effectInfoStr = effectInfoStr;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof ManageInfo)) {
            return false;
        } else {
            ManageInfo info = (ManageInfo)o;
            if (this.index != info.index) {
                return false;
            } else {
                // Intrinsics.areEqual handles null, so two null strings count as equal.
                return Intrinsics.areEqual((Object)this.effectInfoStr, (Object)info.effectInfoStr);
            }
        }
    }

    @Override
    public int hashCode() {
        int indexHash = Long.hashCode(this.index);
        String str = this.effectInfoStr;
        // For example, index 3 with a null string gives 3 * 31 = 93.
        return indexHash * 31 + (str == null ? 0 : str.hashCode());
    }

    @Override
    public String toString() {
        return "ManageInfo(index=" + this.index + ", effectInfoStr=" + this.effectInfoStr + ')';
    }

}
