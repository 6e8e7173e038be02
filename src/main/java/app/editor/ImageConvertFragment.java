/*
 * Shows the first selected image in a dialog with its name, size, resolution and folder, and
 * buttons to share, edit, delete and, when mode is on, convert to WebP. onCreate reads the
 * arguments that showConverter packs. onCreateView wires the views, loads the thumbnail through
 * Glide, fills the info text and queues the banner. Conversion and deletion run as BackgroundTask
 * subclasses behind a loading dialog. A successful conversion opens a new instance for the WebP
 * file and closes this one 750 ms later. Deletion closes it once the progress has shown for at
 * least 450 ms.
 */
package app.editor;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.GlideException;
import com.media.zatashima.studio.StudioActivity;
import com.media.zatashima.studio.controller.AppDialogs;
import com.media.zatashima.studio.view.MaxHeightFrameLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import ads.AdUtils;
import ads.BannerAds;

import app.filters.AppUtils;
import app.filters.PathResolver;
import app.filters.BackgroundTask;
import app.filters.BitmapLoader;
import app.resources.Attributes;
import app.resources.Drawables;
import app.resources.IdResources;
import app.resources.Layouts;
import app.resources.Strings;
import app.resources.Styles;
import app.ui.ActionBarController;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Objects;

import androidx.fragment.app.FragmentActivity;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageConvertFragment extends BaseDialogFragment {

    /**
     * Info lines filled by showFileInfo; they are assigned in setupViews, which must run first.
     */
    private TextView nameText, sizeText, dimensionText, pathText;
    /**
     * Uris from the arguments; only the element at index 0 is read.
     */
    private ArrayList selectedUris;
    /**
     * True shows the convert button and hides the format label; instances opened after a
     * conversion pass false.
     */
    private boolean modeEnabled = false;
    /**
     * Zero means unknown; loadThumbnail then reads the real size from the file header.
     */
    private int imageWidth;
    private int imageHeight;
    private ImageView imageView;
    private PhotoViewAttacher photoViewAttacher;
    private View rootView;
    private String mimeType;
    /**
     * Time the last delete dialog opened, used to ignore taps within 875 ms of it.
     */
    private long lastClickTime3 = 0;

    @Override
    protected void onBackPressed() {
        closeStudioUi();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(Layouts.image_convert_layout, container, false);
        setupViews();
        // loadThumbnail runs before showFileInfo because it may replace a zero width or height,
        // which the resolution line then shows.
        loadThumbnail();
        showFileInfo();
        loadInBackground();

        return rootView;
    }

    @Override
    protected void onNetworkConnected() {
        super.onNetworkConnected();
        showSheet(AppUtils.showAds);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // photoViewAttacher is only set once the thumbnail has loaded, so it can still be null
        // here.
        if (photoViewAttacher != null) {
            photoViewAttacher.cleanup();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, Styles.Translucent);
        Bundle args = getArguments();
        if (args != null) {
            selectedUris = args.getParcelableArrayList("selected_list");
            imageWidth = args.getInt("image_width", 0);
            imageHeight = args.getInt("image_height", 0);
            // A missing MIME type defaults to a wildcard, which setupViews labels as the other
            // format.
            mimeType = args.getString("image_mime", "image/*");
            modeEnabled = args.getBoolean("mode", false);
        }
        // When AppUtils.isOutOfRange rejects index 0 the dialog closes at once; showFileInfo and
        // loadThumbnail repeat the same check.
        if (AppUtils.isOutOfRange(0, selectedUris)) {
            showErrorAndClose();
        }
    }

    private void openSheetAfterLoad() {
        showSheet(AppUtils.showAds);
    }

    private void showSheet(boolean isExpanded) {
        BannerAds.loadBanner(this, (MaxHeightFrameLayout) rootView.findViewById(IdResources.bannerFrame), 3, true, isExpanded);
    }

    private void onButtonClick(View view) {
        // allowClick gates all four buttons; the delete branch adds its own time guard.
        if (!allowClick()) return;
        if (view.getId() == IdResources.monetize) {
            // The task is tied to the view lifecycle, and the first uri is its single background
            // argument.
            new ConvertTask(getViewLifecycle()).execute((Uri) selectedUris.get(0));
        } else if (view.getId() == IdResources.share) {
            try {
                AppUtils.shareFile(getActivity(), (Uri) selectedUris.get(0), mimeType);
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        } else if (view.getId() == IdResources.edit) {
            AppUtils.editFile(getActivity(), (Uri) selectedUris.get(0), mimeType);
        } else if (view.getId() == IdResources.delete) {
            // A tap 500 ms after the last confirm dialog opened is ignored, while one at 900 ms
            // opens another.
            if (System.currentTimeMillis() - lastClickTime3 > 875.0F) {
                AppDialogs.showTextDialogWithButtons(getActivity(), getString(Strings.delete_confirm), (dialog, which) -> {
                    onDeleteConfirmed(dialog, which);
                }, null);
                lastClickTime3 = System.currentTimeMillis();
            }
        }
    }

    private void showDialog(FragmentActivity activity) {
        this.show(activity.getSupportFragmentManager(), null);
    }

    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        // Both dialog arguments are unused; the delete task takes no input, so null is passed.
        new DeleteTask(getViewLifecycle()).execute(null);
    }

    private void loadInBackground() {
        getTracker().initBanner(getActivity());
        // The banner appears only after runWhenReady fires openSheetAfterLoad.
        runWhenReady(this::openSheetAfterLoad);
    }

    private void setupViews() {
        if (!modeEnabled) {
            ((TextView) rootView.findViewById(IdResources.import_type)).setText(mimeType.equals("image/webp") ? "WebP" : mimeType.equals("image/png") ?
                    "PNG" : mimeType.equals("image/jpeg") ? "JPEG" : getString(Strings.other_format));
        }
        imageView = rootView.findViewById(IdResources.imageView);
        View monetize = rootView.findViewById(IdResources.monetize);
        // Convert is available only in mode; otherwise the button is removed from the layout.
        monetize.setVisibility(modeEnabled ? View.VISIBLE : View.GONE);
        monetize.setOnClickListener(this::onButtonClick);
        rootView.findViewById(IdResources.close).setOnClickListener(this::onCloseClicked);
        rootView.findViewById(IdResources.edit).setOnClickListener(this::onButtonClick);
        rootView.findViewById(IdResources.delete).setOnClickListener(this::onButtonClick);
        rootView.findViewById(IdResources.share).setOnClickListener(this::onButtonClick);
        nameText = rootView.findViewById(IdResources.name);
        dimensionText = rootView.findViewById(IdResources.dimension);
        sizeText = rootView.findViewById(IdResources.size);
        pathText = rootView.findViewById(IdResources.path);

        Animation bounceAnimation = AnimationUtils.loadAnimation(getActivity(), Attributes.content_enter);
        bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                final FragmentActivity activity = getActivity();
                // Clears StudioActivity's loading state once the content panel has animated in;
                // other host activities are left alone.
                if (activity instanceof StudioActivity) {
                    StudioActivity mainActivity = (StudioActivity) activity;
                    if (AppUtils.isActivityValid(getActivity())) {
                        mainActivity.setLoadingState(0, false);
                    }
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rootView.findViewById(IdResources.contentPanel).startAnimation(bounceAnimation);
        Animation flipAnimation = AnimationUtils.loadAnimation(getActivity(), Attributes.panel_enter);
        rootView.findViewById(IdResources.extraPanel).startAnimation(flipAnimation);
    }


    private class ConvertTask extends BackgroundTask {

        private ActionBarController progressDialog;
        /**
         * width and height keep the decoded bitmap's size after it is recycled, for the dialog
         * opened in onResult.
         */
        private int width;
        private int height;

        public ConvertTask(androidx.lifecycle.Lifecycle lifecycleOwner) {
            super(lifecycleOwner);
        }

        @Override
        protected void onPreExecute() {
            // The loading dialog cannot be cancelled, so the user waits for onResult to dismiss
            // it.
            progressDialog = AppDialogs.createLoadingDialog(getActivity(), true);
            progressDialog.setMessage(getString(Strings.processing_message));
            progressDialog.setCancelable(false);
        }

        @Override
        protected Object doInBackground(Object uri) {
            return convertToWebp((Uri) uri);
        }

        @Override
        protected void onPostExecute(Object obj) {

            onResult((Uri) obj);
        }

        @Override
        protected void onError(Throwable e) {
            // Failures reach onResult as null, so success and error share one exit path.
            onResult(null);
        }

        protected Uri convertToWebp(Uri imagePath) {

            if (!AppUtils.isActivityValid(getActivity()) || imagePath == null) {
                return null;
            }

            Bitmap src = BitmapLoader.loadScaledBitmap(getActivity().getContentResolver(), imagePath, 12504960, null);

            if (!AppUtils.isValidBitmap(src)) {
                return null;
            }
            width = src.getWidth();
            height = src.getHeight();

            String relativePath = AppUtils.getSaveFolder(getActivity());

            OutputStream out = null;
            Uri outFile = null;
            String fileName;
            // WEBP_LOSSLESS only exists from API 30 (R); earlier versions use the plain WEBP
            // format.
            Bitmap.CompressFormat compressFormat = Build.VERSION.SDK_INT < Build.VERSION_CODES.R ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.WEBP_LOSSLESS;

            try {
                fileName = AppUtils.generateFileName(4359) + ".webp";

                // The media entry exists before any bytes are written, so a failure below must
                // delete it.
                outFile = AppUtils.createMediaUri(getActivity(), Environment.DIRECTORY_PICTURES, fileName, "image/webp", relativePath, false);

                out = getActivity().getContentResolver().openOutputStream(outFile, "rw");
                // If openOutputStream returns null, requireNonNull throws and the catch removes
                // the new entry.
                src.compress(compressFormat, 100, Objects.requireNonNull(out));
                out.flush();
                out.close();
            } catch (Exception e) {
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception ignored) {
                    }
                }
                // Remove the partly written file
                if (outFile != null) {
                    AppUtils.deleteMedia(getActivity(), outFile);
                    outFile = null;
                }
            } finally {
                // Runs on every path once the bitmap has loaded, success included, since only its
                // saved size is needed afterwards.
                AppUtils.recycleBitmap(src);
            }
            // Null on any failure; otherwise the uri of the written file.
            return outFile;
        }


        protected void onResult(Uri uri) {

            final FragmentActivity activity = getActivity();
            // On success the new file is scanned and a fresh dialog opens for it, with mode off
            // and the converted bitmap's width and height.
            AppUtils.postAction(activity, () -> {
                if (uri != null) {
                    AppUtils.scanMedia(activity, uri);
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(uri);
                    ImageConvertFragment.showConverter(activity, arrayList, width, height, "image/webp", false);
                } else {
                    Toast.makeText(getContext(), Strings.error_message, Toast.LENGTH_LONG).show();
                }
            });
            // The progress dialog and this fragment close whatever the result, the fragment after
            // a 750 ms delay.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            ImageConvertFragment.this.postDismissDelayed();
        }
    }

    private void postDismissDelayed() {
        try {
            // Posting to the main looper makes dismiss() run on the UI thread 750 ms later,
            // whichever thread calls this.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                ImageConvertFragment.this.dismiss();
            }, 750);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Shows an error and closes the dialog when there is nothing to show.
     */
    private void showErrorAndClose() {
        final FragmentActivity activity = getActivity();
        if (activity instanceof StudioActivity) {
            StudioActivity mainActivity = (StudioActivity) activity;
            if (AppUtils.isActivityValid(getActivity())) {
                mainActivity.setLoadingState(0, false);
                Toast.makeText(getActivity(), Strings.error_message, Toast.LENGTH_LONG).show();
            }
        }
        dismiss();
    }

    private void showFileInfo() {
        if (AppUtils.isOutOfRange(0, selectedUris)) {
            return;
        }
        // A file path is used when one resolves; otherwise the details come from a content query.
        String path = PathResolver.getPath(getActivity(), (Uri) selectedUris.get(0));
        String name = "";
        String folder = "";
        String size = "";

        if (TextUtils.isEmpty(path)) {

            long[] fileSize = new long[1];
            String[] bitmapInfo = AppUtils.queryFileDetails(getActivity(), ((Uri) selectedUris.get(0)), fileSize);
            // The query result is expected as folder then name; any other shape leaves both empty
            // and sets the size text to 1.
            if (bitmapInfo == null || bitmapInfo.length != 2) {
                size = "1";
            } else {
                folder = getString(Strings.storage_label) + File.separator + (TextUtils.isEmpty(bitmapInfo[0]) ? "" : bitmapInfo[0]);
                name = TextUtils.isEmpty(bitmapInfo[1]) ? "" : bitmapInfo[1];
                // A non-positive size is formatted as 100000 bytes.
                size = Formatter.formatFileSize(getActivity(), fileSize[0] <= 0 ? 100000L : fileSize[0]);

            }
        } else {
            File file = new File(path);

            name = file.getName();
            // replaceFirst reads AppUtils.storageRoot as a regular expression and swaps the first
            // match for the storage label.
            folder = file.getParent() == null ? "" : file.getParent().replaceFirst(AppUtils.storageRoot, getString(Strings.storage_label));
            size = Formatter.formatFileSize(getActivity(), file.length());
        }


        String nameValue = getString(Strings.name_label) + ": " + name;
        nameText.setText(nameValue);
        String sizeValue = getString(Strings.size_label) + ": " + size;
        sizeText.setText(sizeValue);
        String dimensionValue = getString(Strings.resolution_label) + ": " + AppUtils.formatResolution(imageWidth, imageHeight);
        dimensionText.setText(dimensionValue);
        String pathValue = getString(Strings.folder_label) + ": " + folder;
        pathText.setText(pathValue);

        View[] textViews = new View[]{nameText, sizeText, dimensionText, pathText};

        // The loop starts at 1, so the name line is not animated and the other three enter 200,
        // 400 and 600 ms late.
        for (int i = 1; i < textViews.length; i++) {
            Animation viewAnim = AnimationUtils.loadAnimation(getActivity(), Attributes.item_enter);
            viewAnim.setStartOffset(i * 200L);
            textViews[i].startAnimation(viewAnim);
        }
    }

    private void loadThumbnail() {
        if (AppUtils.isOutOfRange(0, selectedUris) || !AppUtils.isActivityValid(getActivity())) {
            return;
        }

        if (imageWidth == 0 || imageHeight == 0) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only decode reads just the header and allocates no pixels; outWidth and
                // outHeight are -1 when decoding fails, which fails the > 0 test below.
                options.inJustDecodeBounds = true;
                ParcelFileDescriptor parcelFileDescriptor = getActivity().getContentResolver().openFileDescriptor((Uri) selectedUris.get(0), "r");
                // A null descriptor throws here, and the exception is logged.
                BitmapFactory.decodeFileDescriptor(Objects.requireNonNull(parcelFileDescriptor).getFileDescriptor(), null, options);

                imageWidth = options.outWidth;
                imageHeight = options.outHeight;

                parcelFileDescriptor.close();
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        }

        // Scale the requested size down to the allowed maximum
        int width = (imageWidth > 0 && imageHeight > 0) ?
                (int) (imageWidth * AppUtils.getScale(imageWidth, imageHeight, AppUtils.maxImageSize)) :
                Integer.MIN_VALUE;

        // Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL, so when either dimension is unknown
        // both sides fall back to the original size.
        int height = (imageWidth > 0 && imageHeight > 0) ?
                (int) (imageHeight * AppUtils.getScale(imageWidth, imageHeight, AppUtils.maxImageSize)) :
                Integer.MIN_VALUE;

        ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(ImageConvertFragment.this)
                .asBitmap()
                .format(DecodeFormat.PREFER_RGB_565))
                .centerInside())
                .load((Uri) selectedUris.get(0))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .priority(Priority.HIGH))
                .dontAnimate())
                .override(width, height))
                .error(Drawables.image_placeholder))
                .listener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object o, Target target, boolean isFirstResource) {
                        // Returning false lets Glide put the error placeholder into imageView as
                        // usual.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object o, Object o2, Target target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide set the bitmap on imageView itself.
                        return onBitmapReady((Bitmap) o, o2, target, dataSource, isFirstResource);
                    }

                    public boolean onBitmapReady(Bitmap bitmap, Object o, Target target, DataSource dataSource, boolean isFirstResource) {
                        // Created on each successful load; onDestroyView() uses the latest one.
                        photoViewAttacher = new PhotoViewAttacher(imageView);
                        return false;
                    }
                })
                .into(imageView);
    }

    private void closeStudioUi() {
        dismiss();
        // The rate dialog is only offered after dismiss(), and only when AdUtils allows it.
        if (AdUtils.shouldShowRateDialogAfterAds()) {
            AppDialogs.maybeShowRateUs(getActivity(), false);
        }
    }

    private void onCloseClicked(View view) {
        closeStudioUi();
    }

    public static void showConverter(final FragmentActivity activity, ArrayList selectedUris, int width, int height, String mime, boolean isModeEnabled) {
        final ImageConvertFragment frag = new ImageConvertFragment();
        Bundle mArgs = new Bundle();
        mArgs.putParcelableArrayList("selected_list", selectedUris);
        mArgs.putBoolean("need_network_monitor", true);
        mArgs.putInt("image_width", width);
        mArgs.putInt("image_height", height);
        mArgs.putString("image_mime", mime);
        mArgs.putBoolean("mode", isModeEnabled);
        frag.setArguments(mArgs);

        try {
            Runnable showRunnable = () -> frag.showDialog(activity);

            // With mode off and ads allowed, the host must be a StudioActivity, which shows its ad
            // before running the dialog.
            if (!isModeEnabled && AdUtils.shouldShowImagesResultAds()) {
                 ((StudioActivity) activity).showAdThen(showRunnable);
            } else {
                 showRunnable.run();
            }
        } catch (Exception e) {
            AppUtils.logException(e);
            // Any failure, including a ClassCastException from a host that is not a
            // StudioActivity, still shows the dialog directly.
            frag.showDialog(activity);
        }
    }

    private class DeleteTask extends BackgroundTask {
        private ActionBarController progressDialog;
        /**
         * Zero until onPreExecute sets it; if that returns early, the elapsed time is huge and the
         * close runs immediately.
         */
        private long startTime = 0;

        public DeleteTask(androidx.lifecycle.Lifecycle lifecycleOwner) {
            super(lifecycleOwner);
        }

        @Override
        protected void onPreExecute() {
            // Without a valid activity no progress dialog is made, so progressDialog stays null
            // and later code null-checks it.
            if (!AppUtils.isActivityValid(getActivity())) {
                return;
            }
            progressDialog = AppDialogs.createLoadingDialog(getActivity(), true);
            progressDialog.setMessage(getString(Strings.processing_message));
            progressDialog.setCancelable(false);
            startTime = System.currentTimeMillis();
        }

        @Override
        protected Object doInBackground(Object v) {
            return deleteImage((Void) v);
        }

        @Override
        protected void onPostExecute(Object obj) {
            onDeleteFinished((Void) obj);
        }

        @Override
        protected void onError(Throwable e) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // The error path closes the progress dialog and shows a toast but leaves this dialog
            // open.
            Toast.makeText(getActivity(), Strings.stringError, Toast.LENGTH_LONG).show();
        }

        protected Void deleteImage(Void v) {
            if (AppUtils.isActivityValid(getActivity())) {
                // Deletes the first selected uri; nothing is deleted if the activity is no longer
                // valid.
                AppUtils.deleteMedia(getActivity(), (Uri) selectedUris.get(0));
            }
            return null;
        }

        protected void onDeleteFinished(Void v) {
            // When the activity is gone, the close step is skipped and the progress dialog is left
            // as it is.
            if (!AppUtils.isActivityValid(getActivity())) {
                return;
            }

            Runnable closeRunnable = () -> {
                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(ImageConvertFragment.this.getActivity(), Strings.delete, Toast.LENGTH_LONG).show();
                    ImageConvertFragment.this.dismiss();
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
            };

            // Keep the progress dialog visible for at least 450 ms
            long elapsedTime = System.currentTimeMillis() - startTime;
            // For example, a delete that took 120 ms waits 330 ms more, while one that took 600 ms
            // closes at once.
            if (elapsedTime < 450L) {
                new Handler().postDelayed(closeRunnable, 450L - elapsedTime);
            } else {
                closeRunnable.run();
            }
        }
    }
}
