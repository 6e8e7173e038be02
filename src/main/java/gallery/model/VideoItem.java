/*
 * Serializable, cloneable record of one video, with a fixed title, date, duration, size and hidden
 * flag, plus a mutable favorite flag, play and completed counters, selection index, subtitle and
 * date strings built on demand. The natural ordering puts newer videos first. The Uri is transient
 * and travels through serialization in string form, written by writeObject and read back by
 * readObject.
 */
package gallery.model;

import android.net.Uri;
import android.text.TextUtils;

import app.filters.AppUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class VideoItem implements Serializable, Comparable, Cloneable {

    private final String title;
    private transient Uri uri;


    private final long dateAdded;
    private final long duration;
    private final long size;
    private final boolean hidden;


    private boolean favorite = false;

    private long position = 0;

    private boolean loaded = false;

    private int selectedIndex = -1;
    private int playCount = 0;
    private int completedCount = 0;
    private String formattedDate = "";
    private String formattedDateTime = "";
    private String subtitle = "";

    public VideoItem(String title, Uri uri, long dateAdded, long duration, long size, boolean hidden) {
        this.title = title;
        this.uri = uri;
        this.dateAdded = dateAdded;
        this.duration = duration;
        this.size = size;
        this.hidden = hidden;
    }

    public boolean isFavorite() {
        return this.favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void incrementCompletedCount() {
        this.completedCount++;
    }

    public void incrementPlayCount() {
        this.playCount++;
    }

    public boolean isCompleted() {
        // True whenever the two counters match, including a new item where both are 0; after
        // incrementPlayCount alone it becomes false until incrementCompletedCount catches up.
        return this.completedCount == this.playCount;
    }

    /**
     * The selection state, the same flag setFavorite sets.
     */
    public boolean isHidden() {
        return this.favorite;
    }

    /**
     * The path flag given to the constructor.
     */
    public boolean isHighlighted() {
        return this.hidden;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy, permitted because the class implements Cloneable; the
        // copy shares the Uri and String references.
        return super.clone();
    }

    @Override
    public int compareTo(Object obj) {
        // The cast is unchecked, so comparing with anything that is not a VideoItem throws
        // ClassCastException.
        return compareByDate((VideoItem) obj);
    }

    public int compareByDate(VideoItem videoItem) {
        // The arguments are reversed, so a larger dateAdded sorts first: for dates 200 and 100,
        // the item with 200 gets a negative result.
        int compare = Long.compare(videoItem.dateAdded, this.dateAdded);
        if (compare != 0) {
            return compare;
        }
        try {
            // When the dates are equal, duration decides, also reversed, so the longer video comes
            // first.
            return Long.compare(videoItem.duration, this.duration);
        } catch (Exception e) {
            AppUtils.logException(e);
            return compare;
        }
    }

    public long getDateAdded() {
        return this.dateAdded;
    }

    public long getDuration() {
        return this.duration;
    }

    public String getFormattedDate() {
        if (TextUtils.isEmpty(this.formattedDate)) {
            // Built once and then cached; DateFormat style 3 is SHORT, formatted in the default
            // FORMAT locale, and it is rebuilt only while the stored text is empty.
            this.formattedDate = DateFormat.getDateInstance(3, Locale.getDefault(Locale.Category.FORMAT)).format(new Date(this.dateAdded));
        }
        return this.formattedDate;
    }

    public String getFormattedDateTime() {
        if (TextUtils.isEmpty(this.formattedDateTime)) {
            // Style 1 is LONG for the date and 2 is MEDIUM for the time, in the default locale;
            // toString returns this same cached text.
            this.formattedDateTime = DateFormat.getDateTimeInstance(1, 2).format(new Date(this.dateAdded));
        }
        return this.formattedDateTime;
    }

    public int getPlayCount() {
        return this.playCount;
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    public long getSize() {
        return this.size;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getTitle() {
        return this.title;
    }

    public Uri getUri() {
        return this.uri;
    }

    public String toString() {
        return getFormattedDateTime();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // Writes the ordinary fields first, then the Uri as a String or null; readObject must read
        // them back in exactly this order.
        out.defaultWriteObject();
        out.writeObject(this.uri == null ? null : this.uri.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String uriString = (String) in.readObject();
        // Parsing rebuilds the transient Uri; a null string leaves it null.
        this.uri = uriString == null ? null : Uri.parse(uriString);
    }
}
