/*
 * Runs a MediaStore query through a LoaderManager and turns the rows into albums for the caller.
 * loadImages restarts loader 0x100 with an ImageLoaderCallbacks, whose onCreateLoader chooses the
 * table, selection and sort from the media type and bucket. onLoadFinished passes the cursor to
 * deliverCursor, which starts a CursorLoadTask. That task reads and closes the cursor, has the
 * loader destroyed, and groups rows into per-folder albums plus a leading all-items album. It
 * reports that list, or null for no rows or an error, through ResultCallback.
 */
package app.filters;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.loader.app.LoaderManager;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import app.resources.ResourceTable19;

import gallery.model.Album;
import gallery.model.MediaEntry;
import gallery.model.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads rows from the external MediaStore images table (the video table for 4360) and groups them
 * into folder albums on a background task.
 */
public class ImageQuery {
    // Media type codes accepted by loadImages
    private static final int MEDIA_TYPE_PNG = 4354;
    private static final int MEDIA_TYPE_JPEG = 4358;
    private static final int MEDIA_TYPE_IMAGE = 4359;
    private static final int MEDIA_TYPE_GIF = 4361;
    /**
     * Apart from switching to the video table, this code gets no mime filter and falls into the
     * default branch of onCreateLoader.
     */
    private static final int MEDIA_TYPE_VIDEO = 4360;

    /**
     * These mime strings are bound as selection arguments. The JPEG query also accepts the HEIC
     * and HEIF values.
     */
    private static final String MIME_TYPE_PNG = "image/png";
    private static final String MIME_TYPE_GIF = "image/gif";
    private static final String MIME_TYPE_JPG = "image/jpg";
    private static final String MIME_TYPE_JPEG = "image/jpeg";
    private static final String MIME_TYPE_JPE = "image/jpe";
    private static final String MIME_TYPE_HEIC = "image/heic";
    private static final String MIME_TYPE_HEIF = "image/heif";

    private final int loaderId;
    private final String[] projection;
    private final String sortOrder;
    private final String folderSortOrder;

    public ImageQuery() {
        // The same id is restarted in loadImages and destroyed in releaseLoader, so a new request
        // replaces one still running for this LoaderManager.
        this.loaderId = 0x100;
        // buildFolderList looks these columns up by name, so their order here does not matter.
        this.projection = new String[]{
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Images.ImageColumns.DATE_TAKEN,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns._ID
        };
        // With a bucket, rows sort by path alone; without one, they sort by folder display name
        // first. buildFolderList opens a new album whenever the parent directory changes, so this
        // ordering is what keeps each folder's rows together.
        this.sortOrder = "_data ASC";
        this.folderSortOrder = "bucket_display_name ASC, _data ASC";
    }

    static String[] getProjection(ImageQuery query) {
        return query.projection;
    }

    public void loadImages(FragmentActivity fragment, int mediaType, String bucketName, ResultCallback callback) {
        // restartLoader discards any earlier loader with this id, so each call runs a fresh query
        // instead of reusing a cached result.
        LoaderManager.getInstance(fragment).restartLoader(loaderId, null, new ImageLoaderCallbacks(this, bucketName, mediaType, fragment, callback));
    }

    public interface ResultCallback {
        void onImagesLoaded(List folders);
    }

    class ImageLoaderCallbacks implements LoaderManager.LoaderCallbacks {
        final String bucket;
        final int mediaType;
        final FragmentActivity fragment;
        final ResultCallback callback;
        final ImageQuery imageQuery;

        ImageLoaderCallbacks(ImageQuery imageQuery, String bucket, int mediaType, FragmentActivity fragment, ResultCallback callback) {
            this.imageQuery = imageQuery;
            this.bucket = bucket;
            this.mediaType = mediaType;
            this.fragment = fragment;
            this.callback = callback;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            deliverCursor(loader, (Cursor) data);
        }

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            String[] selectionArgs;
            // TextUtils.isEmpty treats null and an empty name alike, so either one queries across
            // all folders.
            boolean hasBucket = !TextUtils.isEmpty(bucket);
            String order = hasBucket ? sortOrder : folderSortOrder;
            String selection;
            switch (mediaType) {
                case MEDIA_TYPE_GIF:
                    if (hasBucket) {
                        selectionArgs = new String[]{bucket, MIME_TYPE_GIF};
                        selection = "bucket_display_name=? and mime_type=?";
                    } else {
                        selectionArgs = new String[]{MIME_TYPE_GIF};
                        selection = "mime_type=?";
                    }
                    break;
                case MEDIA_TYPE_PNG:
                    if (hasBucket) {
                        selectionArgs = new String[]{bucket, MIME_TYPE_PNG};
                        selection = "bucket_display_name=? and mime_type=?";
                    } else {
                        selectionArgs = new String[]{MIME_TYPE_PNG};
                        selection = "mime_type=?";
                    }
                    break;
                case MEDIA_TYPE_JPEG:
                    if (hasBucket) {
                        selectionArgs = new String[]{bucket, MIME_TYPE_JPG, MIME_TYPE_JPEG, MIME_TYPE_JPE, MIME_TYPE_HEIC, MIME_TYPE_HEIF};
                        selection = "bucket_display_name=? and (mime_type=? or mime_type=? or mime_type=? or mime_type=? or mime_type=?)";
                    } else {
                        selectionArgs = new String[]{MIME_TYPE_JPG, MIME_TYPE_JPEG, MIME_TYPE_JPE, MIME_TYPE_HEIC, MIME_TYPE_HEIF};
                        selection = "mime_type=? or mime_type=? or mime_type=? or mime_type=? or mime_type=?";
                    }
                    break;
                // Selects every image whose mime type is not GIF.
                case MEDIA_TYPE_IMAGE:
                    if (hasBucket) {
                        selectionArgs = new String[]{bucket, MIME_TYPE_GIF};
                        selection = "bucket_display_name=? and mime_type!=?";
                    } else {
                        selectionArgs = new String[]{MIME_TYPE_GIF};
                        selection = "mime_type!=?";
                    }
                    break;
                // Video and any unlisted code apply no mime filter. With no bucket, selection and
                // arguments are both null, so every row of the table is returned.
                default:
                    if (hasBucket) {
                        selectionArgs = new String[]{bucket};
                        selection = "bucket_display_name=?";
                    } else {
                        selectionArgs = null;
                        selection = null;
                    }
                    break;
            }
            // Only MEDIA_TYPE_VIDEO reads the video table; every other code, including those in
            // the default branch, reads images.
            return new CursorLoader(fragment, mediaType == MEDIA_TYPE_VIDEO ? MediaStore.Video.Media.getContentUri("external") : MediaStore.Images.Media.getContentUri("external"), getProjection(imageQuery), selection, selectionArgs, order);
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }

        public void deliverCursor(Loader loader, Cursor cursor) {
            // A missing or closed cursor skips the background task. The loader is destroyed here
            // and the callback receives null directly.
            if (cursor == null || cursor.isClosed()) {
                LoaderManager.getInstance(fragment).destroyLoader(loader.getId());
                callback.onImagesLoaded(null);
                return;
            }
            new CursorLoadTask(this, fragment.getLifecycle()).execute(cursor);
        }

        class CursorLoadTask extends BackgroundTask {
            final ImageLoaderCallbacks callbacks;

            CursorLoadTask(ImageLoaderCallbacks callbacks, Lifecycle lifecycle) {
                super(lifecycle);
                this.callbacks = callbacks;
            }

            @Override
            protected Object doInBackground(Object input) {
                return buildFolderList((Cursor) input);
            }

            @Override
            protected void onError(Throwable error) {
                // A failure while building the list reports null, the same result as an empty
                // query.
                notifyResult(null);
            }

            @Override
            protected void onPostExecute(Object result) {
                notifyResult((ArrayList) result);
            }

            @Override
            protected void onProgressUpdate(Object progress) {
                // This runs from the publishProgress call in buildFolderList, after the cursor has
                // been read and closed, and destroys loader 0x100.
                releaseLoader((Void) progress);
            }

            protected ArrayList buildFolderList(Cursor cursor) {
                if (cursor == null || cursor.isClosed()) {
                    return null;
                }
                ArrayList list = new ArrayList();
                int dataIdx = cursor.getColumnIndex("_data");
                int idIdx = cursor.getColumnIndex("_id");
                int takenIdx = cursor.getColumnIndex("datetaken");
                int modifiedIdx = cursor.getColumnIndex("date_modified");
                int sizeIdx = cursor.getColumnIndex("_size");
                // The isClosed check stops reading if the cursor gets closed mid-loop. Rows with
                // an empty path are skipped.
                while (!cursor.isClosed() && cursor.moveToNext()) {
                    String path = cursor.getString(dataIdx);
                    if (!TextUtils.isEmpty(path)) {
                        long id = cursor.getLong(idIdx);
                        // The content URI is built from the row id against the same table the
                        // query used.
                        Uri uri = ContentUris.withAppendedId(callbacks.mediaType == MEDIA_TYPE_VIDEO ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                        long dateTaken = cursor.getLong(takenIdx);
                        // A non-positive date taken falls back to date_modified, which is in
                        // seconds, scaled to milliseconds; for example, 1500 becomes 1,500,000.
                        if (dateTaken <= 0) {
                            dateTaken = (cursor.getLong(modifiedIdx)) * 1000L;
                        }
                        long size = cursor.getLong(sizeIdx);
                        list.add(new MediaEntry(path, uri, dateTaken, size, id));
                    }
                }
                cursor.close();
                publishProgress(null);
                // When no rows are usable, the caller gets null rather than an empty list.
                if (list.isEmpty()) {
                    return null;
                }
                ArrayList albums = new ArrayList();
                ArrayList allItems = new ArrayList();
                String currentBucket = "";
                ArrayList currentBucketItems = null;
                // Items go into the album created most recently. A folder whose rows are split by
                // other rows therefore ends up as several same-named albums. A file with no parent
                // joins the current album, or no album if it comes first.
                for (MediaEntry entry : (ArrayList<MediaEntry>) list) {
                    File file = new File(entry.getPath());
                    File parent = file.getParentFile();
                    if (parent != null && !parent.getAbsolutePath().equals(currentBucket)) {
                        currentBucket = parent.getAbsolutePath();
                        currentBucketItems = new ArrayList();
                        albums.add(new Album(parent.getName(), entry.getPath(), currentBucketItems));
                    }
                    long time = entry.getCreatedTime();
                    // A non-positive time falls back to the file's own last-modified value.
                    if (time <= 0L) {
                        time = file.lastModified();
                    }
                    VideoItem item = new VideoItem(file.getAbsolutePath(), entry.getUri(), time, entry.getSize(), entry.getModifiedTime(), AppUtils.isHighlightedPath(file.getAbsolutePath()));
                    allItems.add(item);
                    if (currentBucketItems != null) {
                        currentBucketItems.add(item);
                    }
                }
                // Folder albums are put into Album's natural order before the combined album is
                // added.
                Collections.sort(albums);
                if (!allItems.isEmpty()) {
                    ImageLoaderCallbacks owner = callbacks;
                    // Inserted at index 0 after the sort, so it stays first in the returned list.
                    // It holds every item in query order and is titled from the GIF or the general
                    // string by media type. Its cover is the first item's URI string, while folder
                    // albums use a path.
                    albums.add(0, new Album(owner.fragment.getString(owner.mediaType == MEDIA_TYPE_GIF ? ResourceTable19.allGifs : ResourceTable19.allImages), ((VideoItem) allItems.get(0)).getUri().toString(), allItems));
                }
                return albums;
            }

            protected void notifyResult(ArrayList result) {
                ResultCallback callback = callbacks.callback;
                // With a null callback, the result is dropped without notice.
                if (callback != null) {
                    callback.onImagesLoaded(result);
                }
            }

            protected void releaseLoader(Void unused) {
                LoaderManager.getInstance(callbacks.fragment).destroyLoader(loaderId);
            }
        }
    }
}
