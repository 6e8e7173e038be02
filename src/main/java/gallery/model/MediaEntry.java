/*
 * Immutable record of one media item's path, Uri, creation and modification times and size, with a
 * natural ordering by path.
 */
package gallery.model;

import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

public final class MediaEntry implements Comparable<MediaEntry> {
    private final long createdTime;
    private final String path;
    private final Uri uri;
    private final long modifiedTime;
    private final long size;

    public MediaEntry(String path, Uri uri, long createdTime, long modifiedTime, long size) {
        // A null path or uri throws a NullPointerException; the three long values are stored as
        // given, with no range check.
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(uri, "uri");
        this.path = path;
        this.uri = uri;
        this.createdTime = createdTime;
        this.modifiedTime = modifiedTime;
        this.size = size;
    }

    public int compareByPath(MediaEntry other) {
        Intrinsics.checkNotNullParameter(other, "other");
        // String.compareTo compares UTF-16 code units, so the order is case-sensitive: "Z.jpg"
        // sorts before "a.jpg" because uppercase letters have lower codes.
        return this.path.compareTo(other.path);
    }

    @Override
    public int compareTo(MediaEntry mediaEntry) {
        return this.compareByPath(mediaEntry);
    }

    public final long getModifiedTime() {
        return this.modifiedTime;
    }

    public final long getCreatedTime() {
        return this.createdTime;
    }

    public final String getPath() {
        return this.path;
    }

    public final Uri getUri() {
        return this.uri;
    }

    public final long getSize() {
        return this.size;
    }
}
