/*
 * Turns albums of VideoItem entries into one flat display list in the caller's output, with header
 * VideoItems placed before the items they group. Time orders sort the selected album and start a
 * new header whenever the day key changes. Name orders either list every album from index 1 on,
 * each under its own header, or list one album under a single header. Each child's selectedIndex
 * is set to its header's position in output, and each header counts its children with
 * incrementPlayCount and its hidden children with incrementCompletedCount before its subtitle and
 * favorite flag are set.
 */
package app.filters;

import android.content.Context;

import app.resources.Strings;
import gallery.model.Album;
import gallery.model.SortOrder;
import gallery.model.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public abstract class MediaSorter {

    // Method to get a Comparator for sorting items by their added date
    // The returned Comparator compares two `VideoItem` objects based on their `dateAdded` property.
    public static Comparator<VideoItem> getDateComparator() {
        return (item1, item2) -> compareByDate(item1, item2);
    }

    /**
     * Ties on dateAdded fall back to duration; if reading the duration throws, the error is logged
     * and the two items compare equal.
     */
    private static int compareByDate(VideoItem item1, VideoItem item2) {
        int d = Long.compare(item1.getDateAdded(), item2.getDateAdded());
        if (d == 0) {
            try {
                return Long.compare(item1.getDuration(), item2.getDuration());
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        }

        return d;
    }

    /**
     * Titles are treated as paths and only the last segment is compared, ignoring case; any order
     * other than NAME_ASC sorts descending.
     */
    private static int compareFileNames(SortOrder sortOrder, VideoItem item1, VideoItem item2) {
        final File f1 = new File(item1.getTitle());
        final File f2 = new File(item2.getTitle());
        return sortOrder == SortOrder.NAME_ASC ?
                f1.getName().compareToIgnoreCase(f2.getName()) :
                f2.getName().compareToIgnoreCase(f1.getName());
    }

    private static int compareFolderNames(SortOrder sortOrder, Album f1, Album f2) {
        return sortOrder == SortOrder.NAME_ASC ?
                f1.getName().compareToIgnoreCase(f2.getName()) :
                f2.getName().compareToIgnoreCase(f1.getName());
    }

    /**
     * Appends to output without clearing it, and sorts album image lists in place. Returns true
     * only for a time order with selectedIndex 0, the case in which every day header's last
     * constructor argument is forced to false.
     */
    public static boolean sortAndGroup(Context context, List<Album> albums, SortOrder sortOrder, int selectedIndex, List<VideoItem> output) {
        VideoItem videoParent;

        Album album = albums.get(selectedIndex);
        List<VideoItem> items = album.getImages();

        boolean isSelectedIndexZero = false;
        if (sortOrder == SortOrder.TIME_ASC ||
                sortOrder == SortOrder.TIME_DSC) {
            isSelectedIndexZero = selectedIndex == 0;
            // A null comparator makes List.sort use VideoItem's natural ordering, so TIME_ASC
            // relies on VideoItem being Comparable.
            items.sort(sortOrder == SortOrder.TIME_DSC ? getDateComparator() : null);
            // Because of items.get(0), the selected album must hold at least one item in this
            // branch.
            long day = AppUtils.getDateKey(items.get(0).getDateAdded());
            videoParent = new VideoItem("", null, items.get(0).getDateAdded(), System.currentTimeMillis(), 0, AppUtils.isHighlightedPath(items.get(0).getTitle()) && !isSelectedIndexZero);
            videoParent.setLoaded(true);
            output.add(videoParent);
            videoParent.setSelectedIndex(0);

            for (VideoItem video : items) {
                // For day keys A, A, B the output becomes header A, v1, v2, header B, v3; v1 and
                // v2 get selectedIndex 0 and v3 gets 3.
                if (AppUtils.getDateKey(video.getDateAdded()) != day) {
                    // The finished header is summarized before it is replaced; the last header is
                    // summarized after the loop ends.
                    videoParent.setSubtitle(AppUtils.formatGroupTitle(videoParent.getFormattedDate(), videoParent.getPlayCount()));
                    videoParent.setFavorite(videoParent.isCompleted());
                    videoParent = new VideoItem("", null, video.getDateAdded(), System.currentTimeMillis(), 0, AppUtils.isHighlightedPath(video.getTitle()) && !isSelectedIndexZero);
                    videoParent.setLoaded(true);
                    output.add(videoParent);
                    videoParent.setSelectedIndex(output.size() - 1);
                    day = AppUtils.getDateKey(videoParent.getDateAdded());
                }
                video.setSelectedIndex(videoParent.getSelectedIndex());
                output.add(video);
                videoParent.incrementPlayCount();
                if (video.isHidden()) videoParent.incrementCompletedCount();
            }
            videoParent.setFavorite(videoParent.isCompleted());
            videoParent.setSubtitle(AppUtils.formatGroupTitle(videoParent.getFormattedDate(), videoParent.getPlayCount()));
        } else {
            Comparator<VideoItem> videoComparator = (VideoItem v1, VideoItem v2) -> compareFileNames(sortOrder, v1, v2);
            if (selectedIndex == 0) {
                ArrayList<Album> imageFolders = new ArrayList<>();
                // Index 0 is skipped, and only the albums after it are listed, each as its own
                // group.
                for (int i = 1; i < albums.size(); i++) {
                    Album folder = albums.get(i);
                    imageFolders.add(folder);
                }
                imageFolders.sort((f1, f2) -> compareFolderNames(sortOrder, f1, f2));
                for (Album bucket : imageFolders) {
                    bucket.getImages().sort(videoComparator);
                    // An album header uses the album name as its title and the current time for
                    // both dates.
                    videoParent = new VideoItem(bucket.getName(), null, System.currentTimeMillis(), System.currentTimeMillis(), 0, AppUtils.isHighlightedPath(bucket.getFirstImagePath()));
                    videoParent.setLoaded(true);
                    output.add(videoParent);
                    videoParent.setSelectedIndex(output.size() - 1);
                    for (VideoItem video : (List<VideoItem>) bucket.getImages()) {
                        video.setSelectedIndex(videoParent.getSelectedIndex());
                        output.add(video);
                        videoParent.incrementPlayCount();
                        if (video.isHidden()) videoParent.incrementCompletedCount();
                    }
                    videoParent.setFavorite(videoParent.isCompleted());
                    videoParent.setSubtitle(AppUtils.formatGroupTitle(bucket.getName(), videoParent.getPlayCount()));
                }
            } else {
                items.sort(videoComparator);
                output.addAll(items);
                Album bucket = albums.get(selectedIndex);
                // output.get(0) is the first sorted item only when output started empty; an empty
                // album with an empty output throws here.
                videoParent = new VideoItem(bucket.getName(), null, System.currentTimeMillis(), System.currentTimeMillis(), 0, AppUtils.isHighlightedPath(output.get(0).getTitle()));
                for (VideoItem video : output) {
                    video.setSelectedIndex(0);
                    if (video.isHidden()) videoParent.incrementCompletedCount();
                }
                videoParent.setLoaded(true);
                videoParent.setSelectedIndex(0);
                // The count is read from output.size() before the header is inserted, so the
                // header itself is not counted.
                videoParent.setPlayCount(output.size());
                videoParent.setFavorite(videoParent.isCompleted());
                // The singular string is used for exactly one item and the plural for more.
                videoParent.setSubtitle(context.getString((output.size() > 1) ? Strings.mediaCountPlural : Strings.mediaCountSingular, output.size()));

                // The header is inserted last, at index 0, which is why every item above was given
                // selectedIndex 0.
                output.add(0, videoParent);
            }
        }

        return isSelectedIndexZero;
    }
}
