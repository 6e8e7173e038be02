/*
 * Turns a content or file Uri into a file-system path string, or null when none is found. getPath
 * sorts document URIs by authority: external-storage ids are rebuilt into paths directly, while
 * downloads and media ids are looked up through queryDataColumn. Anything else, including any
 * exception, goes to resolveFileUri. That method queries a content URI's _data column or returns a
 * file URI's path.
 */
package app.filters;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

/**
 * Resolves file system paths from content URIs, media documents,
 * downloads, or raw file paths.
 */
public abstract class PathResolver {

    /**
     * Reads the _data column of the first matching row. No rows, a null cursor or any exception
     * (which is logged) gives null, and an opened cursor is closed in finally.
     */
    public static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    uri,
                    new String[]{MediaStore.Files.FileColumns.DATA},
                    selection,
                    selectionArgs,
                    null
            );
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
                return cursor.getString(columnIndex);
            }
        } catch (Exception e) {
            AppUtils.log("FileUtils", String.format(Locale.getDefault(),
                    "getDataColumn: _data - [%s]", e.getMessage()));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public static String getPath(final Context context, final Uri uri) {
        AppUtils.log("TAG1234", "getPath: " + uri);
        try {
            if (DocumentsContract.isDocumentUri(context, uri)) {
                // ExternalStorageProvider
                if (isExternalStorageDocument(uri)) {
                    final String docId = DocumentsContract.getDocumentId(uri);
                    // Ids here look like volume:relative path, so primary:DCIM/a.jpg becomes
                    // storageRoot/DCIM/a.jpg. An id without a colon makes split[1] throw, and the
                    // outer catch then tries resolveFileUri.
                    final String[] split = docId.split(":");
                    final String type = split[0];

                    if ("primary".equalsIgnoreCase(type)) {
                        return AppUtils.storageRoot + File.separator + split[1];
                    }
                    if ("downloads".equalsIgnoreCase(type)) {
                        return AppUtils.storageRoot + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + split[1];
                    }
                    if ("home".equalsIgnoreCase(type)) {
                        return AppUtils.storageRoot + File.separator + Environment.DIRECTORY_DOCUMENTS + File.separator + split[1];
                    }
                    // Any other volume name maps to /storage/name/relative path.
                    return "/storage/" + split[0] + File.separator + split[1];
                }
                // DownloadsProvider
                else if (isDownloadsDocument(uri)) {
                    String docId = DocumentsContract.getDocumentId(uri);
                    if (!TextUtils.isEmpty(docId)) {
                        // raw: ids already carry the path after the four-character prefix.
                        if (docId.startsWith("raw:")) {
                            return docId.substring(4);
                        }
                        String[] contentUriPrefixesToTry = {
                                "content://downloads/public_downloads",
                                "content://downloads/my_downloads",
                                "content://downloads/downloads",
                                "content://downloads/all_downloads"
                        };
                        // Each downloads table is tried in turn, and a non-numeric id fails
                        // parseLong on every pass, which is only logged. If no table yields a
                        // path, the result is null without trying resolveFileUri.
                        for (String prefix : contentUriPrefixesToTry) {
                            try {
                                Uri contentUri = ContentUris.withAppendedId(Uri.parse(prefix), Long.parseLong(docId));
                                String path = queryDataColumn(context, contentUri, null, null);
                                if (path != null) {
                                    return path;
                                }
                            } catch (Exception ex) {
                                AppUtils.logException(ex);
                            }
                        }
                        return null;
                    }
                    // An empty id throws here, and the outer catch routes it to resolveFileUri.
                    throw new NullPointerException("null id");
                }
                // MediaProvider
                else if (isMediaDocument(uri)) {
                    final String docId = DocumentsContract.getDocumentId(uri);
                    // An id such as image:42 is queried as _id=42 in the matching external table.
                    final String[] split = docId.split(":");
                    final String type = split[0];

                    Uri contentUri = null;
                    if ("image".equals(type)) {
                        contentUri = MediaStore.Images.Media.getContentUri("external");
                    } else if ("video".equals(type)) {
                        contentUri = MediaStore.Video.Media.getContentUri("external");
                    } else {
                        return null;
                    }

                    final String selection = "_id=?";
                    final String[] selectionArgs = new String[]{split[1]};
                    return queryDataColumn(context, contentUri, selection, selectionArgs);
                }
                return resolveFileUri(context, uri);
            } else {
                return resolveFileUri(context, uri);
            }
        } catch (Exception e) {
            // Any exception above, including the empty-id throw, retries with plain content or
            // file handling.
            return resolveFileUri(context, uri);
        }
    }

    private static String resolveFileUri(Context context, Uri uri) {
        // A null scheme matches neither branch and gives null.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return queryDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Matching is by substring, so any authority containing the marker counts, and a null or empty
     * authority never matches. The two checks below follow the same rule.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        if (TextUtils.isEmpty(uri.getAuthority())) return false;
        return uri.getAuthority().contains(".externalstorage.documents");
    }

    public static boolean isDownloadsDocument(Uri uri) {
        if (TextUtils.isEmpty(uri.getAuthority())) return false;
        return uri.getAuthority().contains(".providers.downloads.documents");
    }

    public static boolean isMediaDocument(Uri uri) {
        if (TextUtils.isEmpty(uri.getAuthority())) return false;
        return uri.getAuthority().contains(".providers.media.documents");
    }
}
