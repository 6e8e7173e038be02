/*
 * Holds one ObjectBox record that pairs an id with a string of feature info. Its constructors
 * follow Kotlin's default-argument pattern. equals, hashCode and toString compare and print both
 * fields, as a Kotlin data class would.
 */
package com.media.zatashima.studio.history.model;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Entity
public final class ManageEditFeatureInfo {

    public ManageEditFeatureInfo() {
        // Mask 3 sets both bits, so this yields index 0 and a null string. With index 0, ObjectBox
        // assigns a new id on put.
        this(0L ,null, 3, null);
    }

    public ManageEditFeatureInfo(long index, String featureInfoStr) {
        this.index = index;
        this.featureInfoStr = featureInfoStr;
    }

    // Each set bit in mask selects the default value for the matching argument
    public ManageEditFeatureInfo(long index, String featureInfoStr, int mask, DefaultConstructorMarker marker) {
        // For example, mask 2 keeps the given index but sets the string to null.
        if ((mask & 1) != 0) {
            this.index = 0L;
        } else {
            this.index = index;
        }

        if ((mask & 2) != 0) {
            this.featureInfoStr = null;
        } else {
            this.featureInfoStr = featureInfoStr;

        }

    }

    @Id
    private long index;

    private String featureInfoStr;

    public final long getIndex() {
        return index;
    }

    public final void setIndex(long index) {
        this.index = index;
    }

    public final String getFeatureInfoStr() {
        return featureInfoStr;
    }

    public final void setFeatureInfoStr(String featureInfoStr) {
        this.featureInfoStr = featureInfoStr;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof ManageEditFeatureInfo)) {
            return false;
        } else {
            ManageEditFeatureInfo info = (ManageEditFeatureInfo)o;
            if (this.index != info.index) {
                return false;
            } else {
                // Intrinsics.areEqual treats two nulls as equal and does not throw on null.
                return Intrinsics.areEqual((Object)this.featureInfoStr, (Object)info.featureInfoStr);
            }
        }
    }

    @Override
    public int hashCode() {
        int indexHash = Long.hashCode(this.index);
        String str = this.featureInfoStr;
        // For example, index 1 with a null string gives 1 * 31 + 0 = 31.
        return indexHash * 31 + (str == null ? 0 : str.hashCode());
    }

    @Override
    public String toString() {
        return "ManageEditFeatureInfo(index=" + this.index + ", featureInfoStr=" + this.featureInfoStr + ')';
    }

}
