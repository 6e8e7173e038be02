/*
 * Shows a full-screen dialog with a horizontal, one-item-at-a-time strip of selected images, plus
 * a counter and the name, folder, size and resolution of the image snapped into view. newInstance
 * packs the list and image settings into arguments and shows the dialog, sometimes after an
 * interstitial. onCreate reads the arguments back, and onCreateView builds the views, fills in the
 * info for the first image and schedules a banner. Each scroll-state change and each finished
 * removal calls updatePageInfo again. Share, open and delete act on the snapped position and are
 * ignored while the strip is still moving.
 */
package app.editor;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.media.zatashima.studio.ExportImageActivity;
import com.media.zatashima.studio.controller.AppDialogs;

import app.filters.AppUtils;
import app.filters.PathResolver;

import java.io.File;
import java.util.ArrayList;

import app.resources.Attributes;
import app.resources.IdResources;
import app.resources.LayoutResources;
import app.resources.Strings;
import app.resources.Styles;

import ads.AdUtils;
import ads.BannerAds;

import adapters.PhotoAdapter;

public class ImagePreviewFragment extends BaseDialogFragment {

    /**
     * Time of the last delete attempt, compared in onActionClick to drop repeated taps. Starting
     * at 0 lets the first tap through.
     */
    private long lastClickTime2 = 0;
    /**
     * Set by the scroll listener: true for every state other than 0 (idle), which blocks the
     * action buttons.
     */
    private boolean scrolling = false;

    private View rootView;
    private RecyclerView thumbnailList;
    private LinearLayoutManager layoutManager;
    private PagerSnapHelper snapHelper;
    private PhotoAdapter thumbnailAdapter;
    private TextView counterView, nameView, dimensionView, sizeView, pathView;
    /**
     * Elements are cast to Uri everywhere they are read. The same list object is given to
     * PhotoAdapter and shrunk by the delete action.
     */
    private ArrayList selectedList;
    /**
     * One width and height are kept for the whole list, so every position shows the same
     * resolution.
     */
    private int imageWidth;
    private int imageHeight;
    private int imageFormat;

    private void exitPreview() {
        dismiss();
        // The rate prompt comes after dismiss() and only when rating is enabled.
        if (AdUtils.shouldShowRateDialogAfterAds()) {
            AppDialogs.maybeShowRateUs(getActivity(), false);
        }
    }

    /**
     * Returns the adapter position of the view the snap helper would settle on, or -1 when none is
     * laid out. Callers reject -1 through isOutOfRange.
     */
    private int getCurrentPosition() {
        final View snapView = snapHelper.findSnapView(layoutManager);
        return (snapView != null) ? layoutManager.getPosition(snapView) : -1;
    }

    private void scheduleAdDisplay() {
        getTracker().initBanner(getActivity());
        runWhenReady(this::displayAdDelayed);
    }

    private void updatePageInfo() {
        final int position = getCurrentPosition();
        // Mid-removal or empty states can yield -1 or a stale index, which is dropped here.
        if (AppUtils.isOutOfRange(position, selectedList)) return;
        // The counter is 1-based: with position 2 snapped among 5 items, formatCounter gets 3 and
        // 5.
        if (counterView != null) counterView.setText(AppUtils.formatCounter(position + 1, selectedList.size()));
        showImageInfo(position, false);
    }

    private void showImageInfo(int position, boolean animate) {
        if (AppUtils.isOutOfRange(position, selectedList)) return;

        String path = PathResolver.getPath(getActivity(), (Uri) selectedList.get(position));
        String fileName = "";
        String filePath = "";
        String fileSize = "";

        // When no file path resolves, name, folder and size come from a content query instead,
        // with the size returned through a one-element array.
        if (TextUtils.isEmpty(path)) {
            long[] size = new long[1];
            String[] nameAndPath = AppUtils.queryFileDetails(getActivity(), (Uri) selectedList.get(position), size);
            if (nameAndPath != null && nameAndPath.length == 2) {
                filePath = getString(Strings.storageName) + File.separator + (TextUtils.isEmpty(nameAndPath[0]) ? "" : nameAndPath[0]);
                fileName = TextUtils.isEmpty(nameAndPath[1]) ? "" : nameAndPath[1];
                // A size of 0 or less is formatted as 100000 bytes. A null or wrong-length query
                // result leaves name and path empty and the size as "1".
                fileSize = Formatter.formatFileSize(getActivity(), (size[0] <= 0) ? 100000 : size[0]);
            } else fileSize ="1";
        }  else {
            File file = new File(path);
            fileName = file.getName();
            final String parentPath =  file.getParent();
            // replaceFirst treats storageRoot as a regular expression and swaps its first match
            // for the storage label, so "<root>/Pictures" is shown as "<label>/Pictures".
            filePath = parentPath != null ? parentPath.replaceFirst(AppUtils.storageRoot, getString(Strings.storageName)) : "";
            fileSize = Formatter.formatFileSize(getActivity(), file.length());
        }

        nameView.setText(getString(Strings.nameLabel) + ": " + fileName);
        sizeView.setText(getString(Strings.sizeLabel) + ": " + fileSize);
        dimensionView.setText(getString(Strings.resolutionLabel) + ": " + AppUtils.formatResolution(imageWidth, imageHeight));
        pathView.setText(getString(Strings.pathLabel) + ": " + filePath);

        if (animate) {
            TextView[] views = {nameView, sizeView, dimensionView, pathView};
            // The loop starts at index 1, so sizeView, dimensionView and pathView enter at offsets
            // of 200, 400 and 600 ms.
            for (int index = 1; index < 4; index++) {
                final Animation animation = AnimationUtils.loadAnimation(getActivity(), Attributes.textEnter);
                animation.setStartOffset(index * 200);
                views[index].startAnimation(animation);
            }
        }
    }

    /**
     * Must run after rootView is inflated and before showImageInfo, because it assigns the text
     * views that showImageInfo writes to.
     */
    private void setupViews() {
        counterView = rootView.findViewById(IdResources.counterText);
        thumbnailList = rootView.findViewById(IdResources.thumbnailList);
        thumbnailAdapter = new PhotoAdapter(this, selectedList, imageWidth, imageHeight);
        thumbnailList.setAdapter(thumbnailAdapter);

        rootView.findViewById(IdResources.closeButton).setOnClickListener(this::onCloseClick);
        rootView.findViewById(IdResources.openButton).setOnClickListener(this::onActionClick);
        rootView.findViewById(IdResources.deleteButton).setOnClickListener(this::onActionClick);
        rootView.findViewById(IdResources.shareButton).setOnClickListener(this::onActionClick);

        nameView = rootView.findViewById(IdResources.nameText);
        dimensionView = rootView.findViewById(IdResources.dimensionText);
        sizeView = rootView.findViewById(IdResources.sizeText);
        pathView = rootView.findViewById(IdResources.pathText);

        final Animation bottomAnimation = AnimationUtils.loadAnimation(getActivity(), Attributes.bottomEnter);
        rootView.findViewById(IdResources.bottomPanel).startAnimation(bottomAnimation);
        final Animation topAnimation = AnimationUtils.loadAnimation(getActivity(), Attributes.topEnter);
        rootView.findViewById(IdResources.topPanel).startAnimation(topAnimation);

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        thumbnailList.setLayoutManager(layoutManager);

        // The refresh waits until the removal animation ends, so the counter and details describe
        // the item that slides into the freed slot.
        thumbnailList.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public void onRemoveFinished(RecyclerView.ViewHolder viewHolder) {
                super.onRemoveFinished(viewHolder);
                updatePageInfo();
            }
        });

        AppUtils.setItemAnimationDuration(thumbnailList, 350);

        // The snap helper makes exactly one item settle at a time, which getCurrentPosition
        // depends on.
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(thumbnailList);

        thumbnailList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                scrolling = (newState != 0);
                updatePageInfo();
            }
        });

        // Sets only the initial "1 of n" text. Later counter updates come from scroll and removal
        // events.
        if (AppUtils.isValidIndex(0, selectedList))
            counterView.setText(AppUtils.formatCounter(1, selectedList.size()));
    }

    private void displayAdDelayed() {
        showAdFrame(AppUtils.showAds);
    }

    private void onCloseClick(View view) {
        exitPreview();
    }

    private void onActionClick(View view) {
        int position = getCurrentPosition();

        // Taps during a fling are ignored because the snapped view may not be the one the user
        // sees as current.
        if (scrolling || AppUtils.isOutOfRange(position, selectedList)) return;

        final int viewId = view.getId();
        if (viewId == (IdResources.shareButton)) {
            try {
                AppUtils.shareFile(getActivity(), (Uri) selectedList.get(position), AppUtils.getMimeType(imageFormat));
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        } else if (viewId == (IdResources.openButton)) {
            AppUtils.openMedia(getActivity(), (Uri) selectedList.get(position), imageFormat);
        } else if (viewId == (IdResources.deleteButton)) {
            // Ignore repeated delete taps within 875 ms
            if (System.currentTimeMillis() - lastClickTime2 > 875) {
                try {
                    // The list entry is removed only if deleteMedia returns normally. An exception
                    // leaves the list and adapter unchanged.
                    AppUtils.deleteMedia(getActivity(), (Uri) selectedList.get(position));
                    selectedList.remove(position);

                    // With items left, only the removed position is passed to the adapter;
                    // removing the last image detaches the adapter and calls dismiss() instead.
                    if (!selectedList.isEmpty()) thumbnailAdapter.notifyItemRemoved(position);
                    else {
                        thumbnailList.setAdapter(null);
                        dismiss();
                    }
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
                // The timestamp is updated even when deletion failed, so any attempt starts the
                // 875 ms window.
                lastClickTime2 = System.currentTimeMillis();
            }
        }
    }

    private void showAdFrame(boolean showAd) {
        BannerAds.loadBanner(this, rootView.findViewById(IdResources.adFrame), 3, true, showAd);
    }

    /**
     * Shows the dialog instead of returning it. When images-result ads are enabled, the activity
     * is cast and showing happens in the interstitial callback. Any exception, including a failed
     * cast, is logged and the dialog is shown directly.
     */
    public static void newInstance(FragmentActivity activity, ArrayList selectedList, int imageWidth, int imageHeight, int imageFormat) {
        final Bundle args = new Bundle();
        args.putParcelableArrayList("selected_list", selectedList);
        args.putInt("image_width", imageWidth);
        args.putInt("image_height", imageHeight);
        args.putBoolean("need_network_monitor", true);
        args.putInt("image_format", imageFormat);
        final ImagePreviewFragment fragment = new ImagePreviewFragment();
        fragment.setArguments(args);
        final Runnable showPreview = () -> fragment.show(activity.getSupportFragmentManager(), null);
        try {
            if (AdUtils.shouldShowImagesResultAds()) ((ExportImageActivity) activity).showInterstitial(showPreview);
            else showPreview.run();
        }catch (Exception e) {
            AppUtils.logException(e);
            showPreview.run();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is DialogFragment.STYLE_NORMAL, and the dialog theme comes from the resource.
        setStyle(0, Styles.previewDialogStyle);
        final Bundle args = getArguments();
        if (args != null) {
            selectedList = args.getParcelableArrayList("selected_list");
            imageWidth = args.getInt("image_width", 0);
            imageHeight = args.getInt("image_height", 0);
            // A missing format argument falls back to 4359, which is later passed to getMimeType
            // and openMedia.
            imageFormat = args.getInt("image_format", 4359);
        }
        // Missing arguments or an empty list lead to dismiss() before any view is built.
        if (AppUtils.isOutOfRange(0, selectedList)) dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutResources.imagePreviewDialog, container, false);
        setupViews();
        showImageInfo(0, true);
        // Runs last, after rootView is set, since showAdFrame looks up the ad frame inside it.
        scheduleAdDisplay();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the scroll listener so that later scroll callbacks cannot reach updatePageInfo
        // after the view is torn down.
        if (thumbnailList != null) thumbnailList.clearOnScrollListeners();
    }

    @Override
    protected void onBackPressed() {
        exitPreview();
    }

    @Override
    protected void onNetworkConnected() {
        super.onNetworkConnected();
        // Loads the banner again once connectivity returns, with the same showAds flag used at
        // first display.
        showAdFrame(AppUtils.showAds);
    }
}
