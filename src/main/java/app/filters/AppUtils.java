package app.filters;

import android.app.Activity;
import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.preference.PreferenceManager;

import app.resources.Booleans;
import app.resources.Colors;
import app.resources.Strings;

import com.media.zatashima.studio.model.BitmapInfo;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * The app's shared helpers and switches.
 */
public abstract class AppUtils {
    private static final String TAG = "AppUtils";

    /** Ads are shown (pref show_ads_key, see AdUtils.loadAdsPreference). */
    public static boolean showAds = true;
    /** Activities follow the network (NetworkMonitor). */
    public static boolean monitorEnabled = true;

    private static int themePrimaryColor;
    private static int themeSecondaryColor;

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "exception", throwable);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** True while the activity is neither finishing nor destroyed. */
    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isStudioReady(Activity activity) {
        return isActivityValid(activity);
    }

    public static void overrideExitTransition(Activity activity, int exitAnim) {
        activity.overridePendingTransition(0, exitAnim);
    }

    public static void prepareLoadingView(Activity activity, TextView titleView) {
        titleView.setText(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /** Night mode can be chosen in the settings from Android 10 on. */
    public static boolean isThemeSwitchSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static void setThemeColors(int primary, int secondary) {
        themePrimaryColor = primary;
        themeSecondaryColor = secondary;
    }

    private static Locale toLocale(String languageCode) {
        return TextUtils.isEmpty(languageCode) ? Locale.getDefault() : new Locale(languageCode);
    }

    /** A context whose resources use the given language. */
    public static Context wrapLocale(Context context, String languageCode) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(toLocale(languageCode));
        return context.createConfigurationContext(configuration);
    }

    /**
     * Applies the language (the saved setting_language when null) to the default locale and to
     * the application's resources.
     */
    @SuppressWarnings("deprecation")
    public static void setCurrentLanguage(Context context, String languageCode) {
        if (languageCode == null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            languageCode = preferences.getString("setting_language", "");
        }
        if (TextUtils.isEmpty(languageCode)) return;
        Locale locale = toLocale(languageCode);
        Locale.setDefault(locale);
        Resources resources = context.getApplicationContext().getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /** The background of a selected toolbar item, in the theme's primary colour. */
    public static Drawable createHighlightDrawable(Context context) {
        return new ColorDrawable((themePrimaryColor & 0x00ffffff) | 0x40000000);
    }

    public static void applyViewStyle(Activity activity, View target, Drawable highlight, boolean selected, boolean nightMode) {
        target.setBackground(selected ? highlight : null);
        if (target instanceof TextView) {
            ((TextView) target).setTextColor(selected ? themeSecondaryColor : (nightMode ? 0xffeeeeee : 0xff212121));
        }
    }

    // ===== Dialogs and export (controller/AppDialogs, VideoExporter) =====

    /** Purchases are not available here (billing stand-in): nobody is pro. */
    public static boolean isPro = false;
    /** Label of the export progress, loaded once from progress_label. */
    public static String progressLabel;
    public static String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static String gifOutputDir = Environment.DIRECTORY_PICTURES + File.separator + "GIF Studio";

    private static final Random random = new Random();

    /** True with the given chance in percent. */
    public static boolean checkChance(long percent) {
        return random.nextInt(100) < percent;
    }

    public static String format(String pattern, Object... args) {
        return String.format(Locale.getDefault(), pattern, args);
    }

    public static String formatDate(long millis) {
        return DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM).format(new Date(millis));
    }

    public static String formatResolution(int width, int height) {
        return width + " x " + height;
    }

    /** Dialogs take 85% of the shorter screen side, 60% on large screens. */
    public static float getDialogWidthRatio(Context context, DisplayMetrics metrics) {
        return context.getResources().getBoolean(Booleans.large_screen) ? 0.6F : 0.85F;
    }

    public static String getUnlockMessage(Activity activity) {
        return activity.getString(Strings.unlockMessage);
    }

    /** The MP4 encoder (MediaCodec H.264) is there on every supported Android version. */
    public static boolean isEncoderSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isSizeAtMost(int size, List<?> list) {
        return list == null || list.size() <= size;
    }

    /**
     * The layer's image as saved in its file, mutable, or null; turned, then mirrored as the info
     * says when asked (as it is shown).
     */
    public static Bitmap loadBitmap(BitmapInfo info, boolean transformed, boolean unused) {
        if (info == null || info.getFilePath() == null || !new File(info.getFilePath()).exists()) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(info.getFilePath(), options);
        if (bitmap == null || !transformed || !info.isTransformed()) return bitmap;
        Bitmap shown = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), transformMatrix(info), true);
        if (shown != bitmap) bitmap.recycle();
        return shown;
    }

    public static void openStorePage(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /** Before show(): a dialog keeps the activity's full-screen state. */
    public static void prepareDialog(String tag, Dialog dialog) {
        Window window = dialog.getWindow();
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (window != null && context instanceof Activity) {
            window.getDecorView().setSystemUiVisibility(((Activity) context).getWindow().getDecorView().getSystemUiVisibility());
        }
    }

    /** Asks for media access again, or (when the user said never) opens the app's settings. */
    public static void requestPermission(Activity activity, boolean askAgain, int requestCode) {
        if (askAgain) {
            String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}
                    : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        } else {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /** The label in bold, then the text. */
    public static void setLabel(TextView view, String label, String text) {
        SpannableString spannable = new SpannableString(label + " " + text);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spannable);
    }

    /** Opens a mail to the developer, then finishes the activity when asked. */
    public static void showFeedback(Activity activity, boolean finish) {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_SUBJECT, activity.getApplicationInfo().loadLabel(activity.getPackageManager()) + " feedback");
            activity.startActivity(intent);
        } catch (Exception e) {
            logException(e);
        }
        if (finish) activity.finish();
    }

    public static void styleCheckBox(CheckBox checkBox) {
        CompoundButtonCompat.setButtonTintList(checkBox, ColorStateList.valueOf(getColor(checkBox.getContext(), Colors.theme_secondary)));
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = manager == null ? null : manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static boolean isLifecycleAtLeast(Lifecycle lifecycle, Lifecycle.State state) {
        return lifecycle.getCurrentState().isAtLeast(state);
    }

    /** True once the fragment is no longer added to a live activity. */
    public static boolean isFragmentGone(Fragment fragment) {
        return !fragment.isAdded() || !isActivityValid(fragment.getActivity());
    }

    public static void recycleArray(TypedArray array) {
        if (array != null) array.recycle();
    }

    /** A name from the current time, e.g. GIF_20240131_235959_123; 4360 is a video, 4359 an image. */
    public static String generateFileName(int type) {
        return (type == 4360 ? "VID_" : type == 4359 ? "IMG_" : "GIF_") + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    /** Where exported videos go inside the shared storage. */
    public static String getOutputDirectory(Context context) {
        return Environment.DIRECTORY_MOVIES + File.separator + context.getApplicationInfo().loadLabel(context.getPackageManager());
    }

    /** A new pending media entry and its descriptor opened for writing. */
    public static Pair<ParcelFileDescriptor, Uri> createOutputFile(Context context, String directory, String name, String mimeType, String unused, String relativePath, boolean video) throws IOException {
        Uri uri = insertMediaEntry(context, directory, name, mimeType, unused, relativePath, video);
        return new Pair<>(context.getContentResolver().openFileDescriptor(uri, "w"), uri);
    }

    /** A new pending media entry under relativePath, in the video table when asked. */
    public static Uri insertMediaEntry(Context context, String directory, String name, String mimeType, String unused, String relativePath, boolean video) throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);
        Uri collection = video ? MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY) : MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        Uri uri = context.getContentResolver().insert(collection, values);
        if (uri == null) throw new IOException("cannot create " + name);
        return uri;
    }

    /** The path by which native code opens an already open descriptor. */
    public static String getFdPath(Context context, Uri uri, int fd) {
        return "/proc/self/fd/" + fd;
    }

    public static float normalizeFps(float fps, float max) {
        return Math.min(fps, max);
    }

    /** Runs the action on the UI thread while the activity is alive. */
    public static void postAction(Activity activity, Runnable action) {
        if (isActivityValid(activity)) activity.runOnUiThread(action);
    }

    /** Publishes a finished media entry. */
    public static void scanMedia(Context context, Uri uri) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.IS_PENDING, 0);
        context.getContentResolver().update(uri, values, null, null);
    }

    public static void deleteMedia(Context context, Uri uri) {
        try {
            context.getContentResolver().delete(uri, null, null);
        } catch (Exception e) {
            logException(e);
        }
    }

    public static boolean isValidBitmap(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (isValidBitmap(bitmap)) bitmap.recycle();
    }




    /** The mode of the studio's page 1, my GIFs. */
    public static final int STUDIO_MODE = 1;

    /** The mode a pick of images opens the studio in: the editor, page 2. */
    public static int getDefaultMode() {
        return 2;
    }

    /**
     * Opens the media picker (ImageSelectorActivity) for the image type; it answers the request
     * with the picks under selected_list.
     */
    public static void launchPicker(Activity activity, int imageType, int requestCode, boolean isExport, boolean needThumbnail) {
        Intent intent = new Intent().setClassName(activity, "com.media.zatashima.studio.ImageSelectorActivity")
                .putExtra("ImageType", imageType)
                .putExtra("IsExportImage", isExport)
                .putExtra("NeedThumbnail", needThumbnail);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The media picker for a GIF (4361). */
    public static void launchCapture(Activity activity, int requestCode, boolean isExport, boolean needThumbnail) {
        launchPicker(activity, 4361, requestCode, isExport, needThumbnail);
    }

    /** The media picker for a video (4360). */
    public static void launchViewer(Activity activity, int requestCode, boolean isExport) {
        launchPicker(activity, 4360, requestCode, isExport, false);
    }

    /** A new image entry in the shared pictures, for a photo to be written to; null if none. */
    public static String createImageUri(Context context) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, generateFileName(4359) + ".jpg");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, gifOutputDir);
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return uri == null ? null : uri.toString();
    }

    /** Columns of the gallery grid until the user picks another (setting_grid). */
    public static final String DEFAULT_GRID = "3";

    public static boolean isLargeScreen(Context context) {
        return context.getResources().getBoolean(Booleans.large_screen);
    }

    /** Offers the app's store link to the apps that share text. */
    public static void shareAppLink(Activity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
            activity.startActivity(Intent.createChooser(intent, null));
        } catch (Exception e) {
            logException(e);
        }
    }

    public static void openUrl(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            logException(e);
        }
    }

    /** Deletes the app's cached files. */
    public static void resetCache(Context context) {
        File[] files = context.getCacheDir().listFiles();
        if (files == null) return;
        for (File file : files) {
            deleteRecursively(file);
        }
    }

    /** Deletes the file, or the folder with everything inside it. */
    private static void deleteRecursively(File file) {
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) deleteRecursively(child);
        }
        if (!file.delete()) log(TAG, "cannot delete " + file);
    }

    /** Gives a page's root the theme's window background. */
    public static void applyRootStyle(Activity activity, View root) {
        TypedValue value = new TypedValue();
        if (activity.getTheme().resolveAttribute(android.R.attr.windowBackground, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            root.setBackgroundColor(value.data);
        }
    }

    // ===== Media picker (ImageSelectorActivity, ImageQuery, MediaSorter, NestedListAdapter) =====

    /** Longest side, in pixels, of an image the editor takes in. */
    public static int maxImageSize = 2048;
    /** Size, in pixels, grid thumbnails are decoded at. */
    public static int thumbnailSize = 256;
    /** The app's cache folder, set when the application starts. */
    public static String cacheDir;
    // ===== Video preview (app.editor.VideoPreviewFragment) =====

    public static boolean isValidIndex(int index, List<?> list) {
        return list != null && index >= 0 && index < list.size();
    }

    public static boolean isOutOfRange(int index, List<?> list) {
        return !isValidIndex(index, list);
    }



    /** The largest power of two that keeps the decoded image at or above maxPixels pixels. */
    public static int calculateInSampleSize(int width, int height, int maxPixels) {
        int sample = 1;
        while ((long) (width / (sample * 2)) * (height / (sample * 2)) >= maxPixels) sample *= 2;
        return sample;
    }

    /** The scale that brings width x height down to at most maxPixels pixels; 1 when it fits. */
    public static float calculateScale(int width, int height, int maxPixels) {
        long pixels = (long) width * height;
        return pixels <= maxPixels ? 1f : (float) Math.sqrt((double) maxPixels / pixels);
    }

    /** True for a file in the app's own output folder: pictures it made. */
    public static boolean isHighlightedPath(String path) {
        return path != null && path.startsWith(storageRoot + File.separator + gifOutputDir + File.separator);
    }

    /** One number per local calendar day, e.g. 2024031 for 31 January 2024. */
    public static long getDateKey(long millis) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(java.util.Calendar.YEAR) * 1000L + calendar.get(java.util.Calendar.DAY_OF_YEAR);
    }

    /** A group header: its title and the number of items, e.g. "1/31/24 (3)". */
    public static String formatGroupTitle(String title, int count) {
        return title + " (" + count + ")";
    }

    /** The system photo picker (MediaStore.ACTION_PICK_IMAGES) is there from Android 13 on. */
    public static boolean isPhotoPickerAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    /** Keeps read access to a picked uri across restarts, where the uri allows it. */
    public static void persistUriPermission(android.content.ContentResolver resolver, Uri uri) {
        try {
            resolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (Exception e) {
            logException(e);
        }
    }

    /** Opens the app's page in the system settings, for a result under requestCode when asked. */
    public static void openAppSettings(Activity activity, boolean forResult, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        try {
            if (forResult) activity.startActivityForResult(intent, requestCode);
            else activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            logException(e);
        }
    }

    public static void setItemAnimationDuration(androidx.recyclerview.widget.RecyclerView recyclerView, int duration) {
        androidx.recyclerview.widget.RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator == null) return;
        animator.setAddDuration(duration);
        animator.setRemoveDuration(duration);
        animator.setMoveDuration(duration);
        animator.setChangeDuration(duration);
    }

    /** The easing of the app's view animations: fast at first, slowing to the end. */
    public static android.view.animation.Interpolator getDefaultInterpolator() {
        return new android.view.animation.DecelerateInterpolator();
    }

    /** Gives each child of the group the click listener. */
    public static void setChildClickListener(android.view.ViewGroup group, View.OnClickListener listener) {
        for (int i = 0; i < group.getChildCount(); i++) group.getChildAt(i).setOnClickListener(listener);
    }

    /** Empties an image view before it takes part in an animation. */
    public static void clearImage(android.widget.ImageView imageView) {
        if (imageView != null) imageView.setImageDrawable(null);
    }

    /** The base duration, longer by 1 ms for every 4 px between the two points, at most twice it. */
    public static long computeAnimationDuration(android.graphics.PointF from, android.graphics.PointF to, long base) {
        double distance = Math.hypot(to.x - from.x, to.y - from.y);
        return Math.min(base * 2, base + (long) (distance / 4));
    }

    /** A thumbnail of the picture, at most thumbnailSize on its longer side; null if it cannot be read. */
    public static Bitmap createThumbnail(Context context, Uri uri) {
        return BitmapLoader.loadScaledBitmap(context.getContentResolver(), uri, thumbnailSize * thumbnailSize, null);
    }

    /** Saves the thumbnail of the latest pick as thumbnail.jpg in the cache folder. */
    public static void saveThumbnail(Bitmap bitmap) {
        if (!isValidBitmap(bitmap) || cacheDir == null) return;
        try (java.io.OutputStream out = new java.io.FileOutputStream(new File(cacheDir, "thumbnail.jpg"))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            logException(e);
        } finally {
            recycleBitmap(bitmap);
        }
    }

    // ===== Media and image preview (app.editor.MediaPreviewFragment, ImagePreviewFragment) =====

    public static boolean isNullOrRecycled(pl.droidsonroids.gif.GifDrawable drawable) {
        return drawable == null || drawable.isRecycled();
    }

    /** "3/12": the position shown, of the count. */
    public static String formatCounter(int position, int count) {
        return position + "/" + count;
    }

    public static boolean isAtLeastOreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /** The activity's window hides the status bar. */
    public static boolean isFullscreenEnabled(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /** Rating may be asked unless the user chose never to be asked (rateus: notshow). */
    public static boolean isRateDialogDue(Context context) {
        return !context.getSharedPreferences("rateus", 0).getBoolean("notshow", false);
    }

    // ===== Image info and WebP conversion (app.editor.ImageConvertFragment) =====

    /** The scale that fits width x height into maxSize on its longer side; 1 when it fits. */
    public static float getScale(int width, int height, int maxSize) {
        return Math.min(1f, (float) maxSize / Math.max(width, height));
    }

    /** The folder in the shared storage that converted images are saved in. */
    public static String getSaveFolder(Context context) {
        return gifOutputDir;
    }

    /**
     * A new image entry in the shared storage, under relativePath (else directory), for the file to
     * be written through openOutputStream; pending (hidden until scanMedia) when asked.
     */
    public static Uri createMediaUri(Context context, String directory, String name, String mimeType, String relativePath, boolean pending) throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, TextUtils.isEmpty(relativePath) ? directory : relativePath);
        if (pending) values.put(MediaStore.MediaColumns.IS_PENDING, 1);
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values);
        if (uri == null) throw new IOException("cannot create " + name);
        return uri;
    }

    /** Opens the file in another app that edits files of the MIME type. */
    public static void editFile(Context context, Uri uri, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_EDIT).setDataAndType(uri, mimeType)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startChooser(context, intent);
    }

    /** Opens the file in another app that shows files of the MIME type. */
    public static void openWithMime(Context context, Uri uri, String mimeType) {
        startChooser(context, new Intent(Intent.ACTION_VIEW).setDataAndType(uri, mimeType)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    /** {relative folder, display name} of a MediaStore row, its size in size[0] if given; null if none. */
    public static String[] queryFileDetails(Context context, Uri uri, long[] size) {
        String[] row = queryColumns(context, uri, MediaStore.MediaColumns.RELATIVE_PATH,
                MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE);
        if (row == null) return null;
        if (size != null) size[0] = row[2] == null ? 0 : Long.parseLong(row[2]);
        return new String[]{row[0], row[1]};
    }

    public static long getFileSize(Context context, Uri uri) {
        String path = PathResolver.getPath(context, uri);
        if (path != null) return new File(path).length();
        long[] size = new long[1];
        queryFileDetails(context, uri, size);
        return size[0];
    }

    private static String[] queryColumns(Context context, Uri uri, String... columns) {
        try (Cursor cursor = context.getContentResolver().query(uri, columns, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) return null;
            String[] row = new String[columns.length];
            for (int i = 0; i < columns.length; i++) row[i] = cursor.getString(i);
            return row;
        } catch (Exception e) {
            logException(e);
            return null;
        }
    }

    /** The MIME type of a media type code: 4357 JPEG, 4356 WebP, 4361 GIF, 4360 video, else PNG. */
    public static String getMimeType(int type) {
        switch (type) {
            case 4357: return "image/jpeg";
            case 4356: return "image/webp";
            case 4361: return "image/gif";
            case 4360: return "video/mp4";
            default: return "image/png";
        }
    }

    /** Hands the file to another app to be sent. */
    public static void shareFile(Context context, Uri uri, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType(mimeType).putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startChooser(context, intent);
    }

    /** Opens the media of the given type code in another app that shows it. */
    public static void openMedia(Context context, Uri uri, int type) {
        openWithMime(context, uri, getMimeType(type));
    }

    private static void startChooser(Context context, Intent intent) {
        try {
            context.startActivity(Intent.createChooser(intent, null));
        } catch (ActivityNotFoundException e) {
            logException(e);
        }
    }

    // ===== Photo editor (app.editor.EditFragment, GLAnimateView) =====

    /** Largest pixel count of the photo the editor shows. */
    public static int defaultSize = 1920 * 1080;
    /** Pixel count, and side, of the preview's blurred background. */
    public static int maxPixels = 256 * 256;
    public static int textureSize = 256;
    /** The flat look of old releases: the scroll indicator is not lifted. */
    public static boolean legacyMode = false;
    private static final java.util.concurrent.atomic.AtomicLong lastHandler = new java.util.concurrent.atomic.AtomicLong(System.currentTimeMillis());

    /** A new number naming a picture's own file (BitmapInfo) or a sticker (ImageDecoration). */
    public static long newHandler() {
        return lastHandler.incrementAndGet();
    }

    // ===== Text and stickers (StickerView) =====

    /** The guides shown while a sticker moves: 0 none, 1 at thirds, others at the golden section. */
    public static int guideMode = 1;
    /** Start of a text sticker's path, which names its saved text rather than a picture. */
    public static String pathPrefix = "text:";

    /** The sticker layer draws in software, which its clipped-out shading needs. */
    public static void prepareView(View view) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /** A surface smaller than the blurred background brings its side down to the given one. */
    public static void setBlurSizeLimit(int size) {
        textureSize = size;
        maxPixels = size * size;
    }

    /** The size {width, height} of a width x height picture fitted into a box, keeping its shape. */
    public static float[] getFitSize(float width, float height, float boxWidth, float boxHeight) {
        float scale = Math.min(boxWidth / width, boxHeight / height);
        return new float[]{width * scale, height * scale};
    }

    /** The largest rect of the ratio centred in the surface; the whole surface for a free ratio. */
    public static android.graphics.RectF getCropRect(int surfaceWidth, int surfaceHeight, app.ui.AspectRatio ratio) {
        if (ratio.getWidth() == 0) return new android.graphics.RectF(0, 0, surfaceWidth, surfaceHeight);
        float[] size = getFitSize(ratio.getWidth(), ratio.getHeight(), surfaceWidth, surfaceHeight);
        float left = (surfaceWidth - size[0]) / 2f;
        float top = (surfaceHeight - size[1]) / 2f;
        return new android.graphics.RectF(left, top, left + size[0], top + size[1]);
    }

    /**
     * The border of a margin (0 to 100) around a width x height picture: up to a quarter of its
     * shorter side.
     */
    public static float getInsetValue(int margin, float width, float height) {
        return margin * Math.min(width, height) / 400f;
    }

    /** A rect {left, top, width, height} with a size. */
    public static boolean isValidRect(float[] rect) {
        return rect != null && rect.length >= 4 && rect[2] > 0 && rect[3] > 0;
    }

    /** Menu items show touch feedback. */
    public static void applyDefaultStyle(View view) {
        view.setOnTouchListener(new app.ui.TouchHighlightListener(view.getContext(), true));
    }

    // ===== GIF to frame images (ExportImageActivity) =====

    /** The colour transparent frame pixels are drawn on when a frame is flattened. */
    public static int backgroundColor = android.graphics.Color.WHITE;

    /** A paint that draws bitmaps smoothly: anti-aliased and filtered. */
    public static android.graphics.Paint createPaint() {
        return new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG | android.graphics.Paint.FILTER_BITMAP_FLAG);
    }

    /** Writes the bitmap as dir/name.png (or .jpg at the quality); its path, or null if it cannot be written. */
    public static String saveBitmap(Bitmap bitmap, String dir, String name, int quality, boolean png) {
        File file = new File(dir, name + (png ? ".png" : ".jpg"));
        try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
            return bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, out) ? file.getAbsolutePath() : null;
        } catch (IOException e) {
            logException(e);
            return null;
        }
    }

    /** Lets the VM reclaim the memory of released bitmaps before and after work on many frames. */
    public static void releaseResources() {
        System.gc();
    }

    /** Hands the media of the given type code to another app. */
    public static void shareMedia(Activity activity, Uri uri, int type) {
        shareFile(activity, uri, getMimeType(type));
    }

    /** The colour a theme attribute of the context names (a colour value or a colour resource). */
    public static int getAttrColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) return 0;
        return value.resourceId != 0 ? ContextCompat.getColor(context, value.resourceId) : value.data;
    }

    // ===== GIF editor (app.editor.GifEditorFragment) =====

    /** The mode the GIF editor opens the studio in: its page, 3. */
    public static int editorMode = 3;

    /** The frame intervals the editor's speed wheel offers, in units of 10 ms: 10 ms to 2 s. */
    public static float[] rulerValues = new float[200];

    static {
        for (int i = 0; i < rulerValues.length; i++) rulerValues[i] = i + 1;
    }

    /** The wheel item of an interval in units of 10 ms, the nearest end for one out of range. */
    public static int rulerItemFor(int interval) {
        return Math.max(0, Math.min(interval, rulerValues.length) - 1);
    }

    /**
     * The 2x2 swatch {1 2 / 3 4} as the editor's rotations and flips leave it, row by row, and in
     * transformValues the same row's {rotation, flip vertical, flip horizontal}: the frame is
     * mirrored, then rotated clockwise, as the GIF encoder does it.
     */
    public static int[][] transformPatterns = {
            {1, 2, 3, 4}, {3, 1, 4, 2}, {4, 3, 2, 1}, {2, 4, 1, 3},
            {2, 1, 4, 3}, {4, 2, 3, 1}, {3, 4, 1, 2}, {1, 3, 2, 4}};
    public static int[][] transformValues = {
            {0, 0, 0}, {90, 0, 0}, {180, 0, 0}, {270, 0, 0},
            {0, 0, 1}, {90, 0, 1}, {180, 0, 1}, {270, 0, 1}};

    /** A panel spans the screen, or two thirds of it on a large screen. */
    public static void applyPanelWidth(View panel, boolean largeScreen, int screenWidth) {
        panel.getLayoutParams().width = largeScreen ? screenWidth * 2 / 3 : android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        panel.requestLayout();
    }

    public static boolean isWideLayout(DisplayMetrics metrics) {
        return metrics.widthPixels > metrics.heightPixels;
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    // ===== Saving images, GIFs and videos (utils/MediaSaver) =====

    /** Longest side, in pixels, of the picture a blurred background is made from. */
    public static int blurSize = 360;
    /** The encoders' scratch folder (the GIF between a video's two steps), set at the start. */
    public static String tempDir;

    /** Empties the scratch folder, making it when it is missing. */
    public static void clearTempFiles() {
        File dir = new File(tempDir);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) file.delete();
        }
        dir.mkdirs();
    }

    /** The folder a save's title names, as a full path; a relative one lies in the shared storage. */
    public static String resolveDirectory(String title) {
        return title.startsWith(File.separator) ? title : storageRoot + File.separator + title;
    }

    // ===== Crop and drawing (CropActivity, DrawingActivity), which the photo editor starts =====

    /** What the editor hands over: its photo, the layer shown over it, the layer drawn on before. */
    private static BitmapInfo sourceInfo;
    private static BitmapInfo overlayInfo;
    private static BitmapInfo savedPaintInfo;
    /** The layer drawing hands back; null when it was left empty. */
    private static BitmapInfo resultInfo;

    public static void setSourceInfo(BitmapInfo source, BitmapInfo overlay, BitmapInfo savedPaint) {
        sourceInfo = source;
        overlayInfo = overlay;
        savedPaintInfo = savedPaint;
    }

    public static BitmapInfo getSourceInfo() {
        return sourceInfo;
    }

    public static BitmapInfo getOverlayInfo() {
        return overlayInfo;
    }

    public static BitmapInfo getSavedPaintInfo() {
        return savedPaintInfo;
    }

    public static void setResultInfo(BitmapInfo info) {
        resultInfo = info;
    }

    public static BitmapInfo getResultInfo() {
        return resultInfo;
    }

    /** The editor's photo as saved: not cropped, turned or mirrored. */
    public static Bitmap loadSourceBitmap() {
        return loadBitmap(sourceInfo, false, false);
    }

    /** Turns by the info's degrees, then mirrors as it says. */
    private static android.graphics.Matrix transformMatrix(BitmapInfo info) {
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.setRotate(info.getDegree());
        matrix.postScale(info.isFlippedH() ? -1 : 1, info.isFlippedV() ? -1 : 1);
        return matrix;
    }

    /**
     * Turns by the degrees about the middle, then mirrors, in unit coordinates: it takes a picture's
     * own crop to where the crop shows on the turned and mirrored picture, and the crop screen's
     * image_rect (CropActivity) to the picture's own crop.
     */
    public static android.graphics.Matrix cropMatrix(float degrees, boolean flipH, boolean flipV) {
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.setRotate(degrees, 0.5f, 0.5f);
        matrix.postScale(flipH ? -1 : 1, flipV ? -1 : 1, 0.5f, 0.5f);
        return matrix;
    }

    /**
     * A bitmap drawn over the info's image as it is shown brought back into the image's own frame
     * (mirrored back, then turned back), as a new bitmap.
     */
    public static Bitmap applyTransform(BitmapInfo info, Bitmap bitmap) {
        android.graphics.Matrix matrix = transformMatrix(info);
        matrix.invert(matrix);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Where the info's image lies, as it is shown (turned, then mirrored), in a width x height
     * layer that holds it fitted in its centre: all of it, or its crop when asked. The matrix is scratch.
     */
    public static android.graphics.RectF computeCropRect(BitmapInfo info, int width, int height, android.graphics.Matrix matrix, boolean cropped) {
        boolean sideways = info.isSideways();
        android.graphics.RectF image = new android.graphics.RectF(0, 0,
                sideways ? info.getImageHeight() : info.getImageWidth(), sideways ? info.getImageWidth() : info.getImageHeight());
        android.graphics.RectF rect = new android.graphics.RectF(0, 0, 1, 1);
        if (cropped) {
            cropMatrix(info.getDegree(), info.isFlippedH(), info.isFlippedV()).mapRect(rect, info.getCropRect());
        }
        rect.set(rect.left * image.width(), rect.top * image.height(), rect.right * image.width(), rect.bottom * image.height());
        matrix.setRectToRect(image, new android.graphics.RectF(0, 0, width, height), android.graphics.Matrix.ScaleToFit.CENTER);
        matrix.mapRect(rect);
        return rect;
    }

    /** An alpha seek bar's progress (0 to 255) as a paint alpha. */
    public static int progressToAlpha(int progress) {
        return Math.max(0, Math.min(255, progress));
    }

    /** Grows or shrinks the panel's height from one size to the other. */
    public static void animatePanelHeight(View panel, int toHeight, int fromHeight, android.animation.Animator.AnimatorListener listener) {
        android.animation.ValueAnimator animator = android.animation.ValueAnimator.ofInt(fromHeight, toHeight);
        animator.setDuration(200);
        animator.addUpdateListener(animation -> {
            panel.getLayoutParams().height = (int) animation.getAnimatedValue();
            panel.requestLayout();
        });
        animator.addListener(listener);
        animator.start();
    }

    /** Shows the sub-panel at the given height, unfolding sideways from the tapped button's centre (the inset plays no part). */
    public static void positionPanel(View panel, int centerX, int height, int topInset) {
        panel.getLayoutParams().height = height;
        panel.setVisibility(View.VISIBLE);
        panel.setPivotX(centerX);
        panel.setScaleX(0f);
        panel.animate().scaleX(1f).setDuration(200).start();
    }

    /** Keeps a panel's content off the screen's sides: a bar's height on phones, an eighth of the width on large screens. */
    public static void setupPanel(View panel, boolean largeScreen, int barSize) {
        int side = largeScreen ? panel.getResources().getDisplayMetrics().widthPixels / 8 : barSize;
        panel.setPadding(side, panel.getPaddingTop(), side, panel.getPaddingBottom());
    }

    public static Drawable createPanelBackground(Context context) {
        return new ColorDrawable(getColor(context, Colors.panelBackground));
    }

    /** Sets the listener on every clickable view inside the group. */
    public static void setToggleClickListeners(android.view.ViewGroup group, View.OnClickListener listener) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.isClickable()) child.setOnClickListener(listener);
            if (child instanceof android.view.ViewGroup) setToggleClickListeners((android.view.ViewGroup) child, listener);
        }
    }

    /** An equal share of the screen's width for each of the buttons, but at least three bar heights. */
    public static int computeButtonWidth(int barSize, DisplayMetrics metrics, int count) {
        return Math.max(metrics.widthPixels / count, barSize * 3);
    }

    /** A screen less than 360 dp across its shorter side. */
    public static boolean isCompactDisplay(DisplayMetrics metrics) {
        return Math.min(metrics.widthPixels, metrics.heightPixels) < 360 * metrics.density;
    }

    /**
     * The GIF encoder's command line, in gifsicle's terms (element 0 names the program): the inputs
     * one after another (with loop, the second one backwards), turned by rotation degrees,
     * mirrored and scaled, each frame delay set in hundredths of a second, lossy compression and
     * an optimisation level, each only when not 0, written to output.
     */
    public static String[] buildCommand(int lossiness, String unused1, String unused2, int delay, float scale, int rotation,
                                        boolean flipVertical, boolean flipHorizontal, int unused3, int unused4,
                                        java.util.ArrayList<String> inputs, String output, boolean loop, int optimizeLevel) {
        List<String> command = new java.util.ArrayList<>(List.of("gifsicle", "--no-warnings"));
        if (inputs.size() > 1) command.add("--merge");
        if (lossiness > 0) command.add("--lossy=" + lossiness);
        if (optimizeLevel > 0) command.add("-O" + Math.min(optimizeLevel, 3));
        if (delay > 0) command.add("--delay=" + delay);
        if (scale > 0 && scale != 1) command.add("--scale=" + scale);
        int degrees = (rotation % 360 + 360) % 360;
        if (degrees == 90 || degrees == 180 || degrees == 270) command.add("--rotate-" + degrees);
        if (flipHorizontal) command.add("--flip-horizontal");
        if (flipVertical) command.add("--flip-vertical");
        for (int i = 0; i < inputs.size(); i++) {
            command.add(inputs.get(i));
            if (loop && i == 1) command.add("#-1-0");
        }
        command.add("-o");
        command.add(output);
        return command.toArray(new String[0]);
    }
}
