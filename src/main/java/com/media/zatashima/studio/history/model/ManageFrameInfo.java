/*
 * Holds one ObjectBox record that pairs an id with a string of frame info. The constructors follow
 * Kotlin's default-argument pattern. equals, hashCode and toString cover both fields, as a Kotlin
 * data class does.
 */
package com.media.zatashima.studio.history.model;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Entity
public final class ManageFrameInfo {

    public ManageFrameInfo() {
        // Mask 3 sets both bits, which gives index 0 and a null string. Index 0 lets ObjectBox
        // assign the id.
        this(0L, null, 3, null);
    }

    public ManageFrameInfo(long index, String frameInfoStr) {
        this.index = index;
        this.frameInfoStr = frameInfoStr;
    }

    // Each set bit in mask selects the default value for the matching argument
    public ManageFrameInfo(long index, String frameInfoStr, int mask, DefaultConstructorMarker marker) {
        // For example, mask 1 sets the index to 0 but keeps the given string.
        if ((mask & 1) != 0) {
            this.index = 0L;
        } else {
            this.index = index;
        }

        if ((mask & 2) != 0) {
            this.frameInfoStr = null;
        } else {
            this.frameInfoStr = frameInfoStr;

        }

    }

    @Id
    private long index;

    private String frameInfoStr;

    public final long getIndex() {
        return this.index;
    }

    public final void setIndex(long index) {
        this.index = index;
    }

    public final String getFrameInfoStr() {
        return this.frameInfoStr;
    }

    public final void setFrameInfoStr(String frameInfoStr) {
        this.frameInfoStr = frameInfoStr;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof ManageFrameInfo)) {
            return false;
        } else {
            ManageFrameInfo info = (ManageFrameInfo)o;
            if (this.index != info.index) {
                return false;
            } else {
                // Intrinsics.areEqual handles null on either side, so two null strings count as
                // equal.
                return Intrinsics.areEqual((Object)this.frameInfoStr, (Object)info.frameInfoStr);
            }
        }
    }

    @Override
    public int hashCode() {
        int indexHash = Long.hashCode(this.index);
        String str = this.frameInfoStr;
        // For example, index 2 with a null string gives 2 * 31 = 62.
        return indexHash * 31 + (str == null ? 0 : str.hashCode());
    }

    @Override
    public String toString() {
        return "ManageFrameInfo(index=" + this.index + ", frameInfoStr=" + this.frameInfoStr + ')';
    }

}
