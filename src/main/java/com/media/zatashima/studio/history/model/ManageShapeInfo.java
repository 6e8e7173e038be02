/*
 * Holds one ObjectBox record that pairs an id with a string of shape info. The constructors follow
 * Kotlin's default-argument pattern. equals, hashCode and toString cover both fields, as a Kotlin
 * data class does.
 */
package com.media.zatashima.studio.history.model;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Entity
public final class ManageShapeInfo {

    public ManageShapeInfo() {
        // Mask 3 sets both bits, which gives index 0 and a null string. Index 0 lets ObjectBox
        // assign the id.
        this(0L, null, 3, null);
    }

    public ManageShapeInfo(long index, String shapeInfoStr) {
        this.index = index;
        this.shapeInfoStr = shapeInfoStr;
    }

    // Each set bit in mask selects the default value for the matching argument
    public ManageShapeInfo(long index, String shapeInfoStr, int mask, DefaultConstructorMarker marker) {
        // For example, mask 1 sets the index to 0 but keeps the given string.
        if ((mask & 1) != 0) {
            this.index = 0L;
        } else {
            this.index = index;
        }

        if ((mask & 2) != 0) {
            this.shapeInfoStr = null;
        } else {
            this.shapeInfoStr = shapeInfoStr;
        }

    }

    @Id
    private long index;

    private String shapeInfoStr;

    public final long getIndex() {
        return index;
    }

    public final void setIndex(long index) {
        this.index = index;
    }

    public final String getShapeInfoStr() {
        return shapeInfoStr;
    }

    public final void setShapeInfoStr(String shapeInfoStr) {
        this.shapeInfoStr = shapeInfoStr;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof ManageShapeInfo)) {
            return false;
        } else {
            ManageShapeInfo info = (ManageShapeInfo)o;
            if (this.index != info.index) {
                return false;
            } else {
                // Intrinsics.areEqual handles null, so two null strings count as equal.
                return Intrinsics.areEqual((Object)this.shapeInfoStr, (Object)info.shapeInfoStr);
            }
        }
    }

    @Override
    public int hashCode() {
        int indexHash = Long.hashCode(this.index);
        String str = this.shapeInfoStr;
        // For example, index 4 with a null string gives 4 * 31 = 124.
        return indexHash * 31 + (str == null ? 0 : str.hashCode());
    }

    @Override
    public String toString() {
        return "ManageShapeInfo(index=" + this.index + ", shapeInfoStr=" + this.shapeInfoStr + ')';
    }

}
