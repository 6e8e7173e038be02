/*
 * Immutable, serializable album record holding a name, the path of its first image and its image
 * list, ordered by name without regard to letter case.
 */
package gallery.model;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.List;

public final class Album implements Serializable,
        Comparable<Album> {

    
    private final String name;

    
    private final String firstImagePath;

    
    private final List images;

    public Album(String name, String firstImagePath, List images) {
        // A null argument makes Intrinsics throw a NullPointerException naming that parameter,
        // before any field is set.
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(firstImagePath, "firstImagePath");
        Intrinsics.checkNotNullParameter(images, "images");
        this.name = name;
        this.firstImagePath = firstImagePath;
        this.images = images;
    }

    // Case-insensitive comparison of album names
    public int compareByName(Album other) {
        Intrinsics.checkNotNullParameter(other, "other");
        // Passing true makes "beach" and "Beach" compare as 0, so they sort next to each other.
        return kotlin.text.StringsKt.compareTo(this.name, other.name, true);
    }

    @Override
    public int compareTo(Album album) {
        // The natural ordering used by sorting is therefore the same name comparison.
        return this.compareByName(album);
    }

    public final String getFirstImagePath() {
        return this.firstImagePath;
    }

    public final List getImages() {
        return this.images;
    }

    public final String getName() {
        return this.name;
    }

    public String toString() {
        return this.name;
    }
}
