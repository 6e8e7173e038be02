/*
 * Drives the home grid. Each tile starts a picker, camera, capture or viewer activity with its own
 * request code. onActivityResult routes a returned selection either into a preview or converter
 * fragment, or to the host's navigateTo with a screen index. A selection passed in the arguments
 * is replayed once on the next resume. The camera output Uri survives recreation through saved
 * state. The host activity must be a StudioActivity, because its loading state is switched on
 * before routing and reset on cancelled or failed results.
 */
package app.editor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.media.zatashima.studio.SettingsActivity;
import com.media.zatashima.studio.StudioActivity;
import com.media.zatashima.studio.controller.AppDialogs;

import app.filters.AppUtils;

import java.util.ArrayList;
import java.util.List;

import app.ui.ActionBarController;
import app.ui.TouchHighlightListener;

import app.resources.Anims;
import app.resources.Ids;
import app.resources.Strings;

import ads.AdUtils;

import app.databinding.HomeLargeGridBinding;

import app.studio.StoragePermissions;

public class HomeFragment extends BaseFragment {
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private HomeLargeGridBinding binding;
    /**
     * Set by restoreSelection, then run once and cleared by the following onResume.
     */
    private Runnable pendingAction = null;
    /**
     * Holds the camera output Uri as a string. It is set before the capture intent starts, written
     * to saved state and read back in onCreate, so result 4369 can still find the image after the
     * activity is recreated.
     */
    private String pendingUri;

    private void bindLabels() {
        AppUtils.setLabel(binding.fifthItemView, getString(Strings.home_item_title), getString(Strings.home_item_subtitle));
        AppUtils.setLabel(binding.fourthItemView, "GIF", getString(Strings.home_item_subtitle));
        AppUtils.setLabel(binding.thirdTitle, "GIF", getString(Strings.home_gif_subtitle));
    }

    private void restoreSelection() {
        Bundle bundle = getArguments();

        // The arguments are cleared afterwards, so a later view recreation does not replay the
        // same selection.
        if (bundle != null && bundle.getParcelableArrayList("selected_list") != null) {
            try {
                // Check for a selected list from the arguments bundle.
                ArrayList list = bundle.getParcelableArrayList("selected_list");
                // An empty list, or a MediaPreviewFragment already in the activity, skips the
                // replay and leaves the loading state untouched.
                if (list != null && !list.isEmpty() && !hasImagePicker()) {
                    showLoading();
                    pendingAction = () -> openImageList(list);
                }
            } catch (Exception e) {
                resetLoading();
            }
            bundle.clear();
        }
    }

    private void resetLoading() {
        if (!AppUtils.isActivityValid(getActivity())) {
            return;
        }
        try {
            ((StudioActivity) getActivity()).setLoadingState(0, false);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    private boolean hasImagePicker() {
        if (!AppUtils.isActivityValid(getActivity())) {
            return false;
        }

        try {
            // Any exception while scanning counts as no preview fragment found.
            List fragments = getActivity().getSupportFragmentManager().getFragments();
            for (Object fragment : fragments) {
                if (fragment instanceof MediaPreviewFragment) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }

        return false;
    }

    private void openImageList(ArrayList list) {
        MediaPreviewFragment.showPreview(getActivity(), 4361, 4, list);
    }

    /**
     * Request codes 4101 and 4369 go to screen 2, and 4105 goes to screen 3. Any other code does
     * nothing. For example, 4105 returns after navigateTo(3, bundle) and never reaches the shared
     * call below.
     */
    private static void dispatchResult(int requestCode, StudioActivity activity, Bundle bundle) {
        if (requestCode != 4101) {
            if (requestCode == 4105) {
                activity.navigateTo(3, bundle);
                return;
            } else if (requestCode != 4369) {
                return;
            }
        }
        activity.navigateTo(2, bundle);
    }

    private void openPrivacyPolicy(DialogInterface dialog, int which) {
        AppUtils.openUrl(getActivity(), "https://legal.example/statement");
    }

    private void openHome() {
        // Navigates to screen 1 with an empty bundle.
        Bundle bundle = new Bundle();
        ((StudioActivity) getActivity()).navigateTo(1, bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        // Use ViewBinding to inflate the layout.
        binding = HomeLargeGridBinding.inflate(layoutInflater);

        AppUtils.applyRootStyle(getActivity(), binding.getRootView());
        setupClickListeners();
        bindLabels();

        return binding.getRootView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on each view creation, but only does work while the arguments still hold
        // "selected_list".
        restoreSelection();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nullify the binding to prevent memory leaks.
        binding = null;
    }

    @Override
    public void onResume() {
        // The pending action runs before super.onResume.
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
        super.onResume();
    }

    @Override
    public boolean shouldLoad() {
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("pending_uri", pendingUri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Bundle bundle;
        if (!AppUtils.isActivityValid(getActivity())) {
            return;
        }
        // The settings result recreates the activity when any of the three flags is true.
        // Otherwise it resets the cache and falls through, where 4371 matches no branch and only
        // resets loading.
        if (requestCode == 4371) {
            if (intent != null && (intent.getBooleanExtra("update_key", false) || intent.getBooleanExtra("update_theme_key", false) || intent.getBooleanExtra("reset_setting_key", false))) {
                getActivity().recreate();
                return;
            }
            AppUtils.resetCache(getActivity());
        }
        // Other results only reset loading.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            // Each code reads "selected_list" from the extras. 4112 opens MediaPreviewFragment in
            // mode 2, 4113 in mode 1, 4134 opens VideoPreviewFragment, and 4135 converts to
            // "image/png". Missing extras throw, and the catch shows the error toast and resets
            // loading.
            if (requestCode == 4112 || requestCode == 4113 || requestCode == 4134 || requestCode == 4135) {
                try {
                    Bundle extras = intent.getExtras();
                    if (extras == null) {
                        throw new NullPointerException("uri is null");
                    }
                    showLoading();
                    ArrayList parcelableArrayList = extras.getParcelableArrayList("selected_list");
                    if (requestCode != 4112) {
                        if (requestCode != 4113) {
                            if (requestCode != 4134) {
                                if (requestCode == 4135) {
                                    ImageConvertFragment.showConverter(getActivity(), parcelableArrayList, 0, 0, "image/png", true);
                                }
                            } else {
                                VideoPreviewFragment.showPreview(getActivity(), parcelableArrayList);
                            }
                        } else {
                            MediaPreviewFragment.showPreview(getActivity(), 4361, 1, parcelableArrayList);
                        }
                    } else {
                        MediaPreviewFragment.showPreview(getActivity(), 4361, 2, parcelableArrayList);
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), Strings.error_request, Toast.LENGTH_LONG).show();
                    resetLoading();
                }
            } else if (requestCode == 4101 || requestCode == 4369 || requestCode == 4105) {
                // The camera saved its image to pendingUri, so a one-element "selected_list"
                // bundle is built from it instead of from the result intent.
                if (requestCode == 4369) {
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(Uri.parse(pendingUri));
                    bundle = new Bundle();
                    bundle.putParcelableArrayList("selected_list", arrayList);
                } else {
                    bundle = null;
                }
                // For 4101 and 4105 the result's extras are used directly. Null extras end in the
                // error toast.
                if (requestCode != 4369) {
                    bundle = intent.getExtras();
                }
                if (bundle == null) {
                    Toast.makeText(getActivity(), Strings.error_request, Toast.LENGTH_LONG).show();
                    resetLoading();
                    return;
                }
                // The host's mode, ad visibility, busy flag and action bar message are set before
                // navigation.
                StudioActivity activity = (StudioActivity) getActivity();
                activity.setMode(AppUtils.getDefaultMode());
                activity.setAdsVisible(AppUtils.showAds);
                showLoading();
                activity.setBusy(false);
                ActionBarController actionBarController = activity.getActionBarController();
                actionBarController.setMessage(getString(Strings.message_photos_picked));
                actionBarController.setLoadingVisible(false);
                Bundle finalBundle = bundle;
                // finalBundle exists because the lambda needs an effectively final variable.
                // Posting runs dispatchResult on a later turn of the current thread's looper,
                // after onActivityResult has returned.
                new Handler().post(() -> dispatchResult(requestCode, activity, finalBundle));
            } else {
                resetLoading();
            }
        } else {
            // Cancelled results and results without an intent only clear the loading state.
            resetLoading();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Restores the camera Uri before any pending result is delivered.
        if (bundle != null) {
            pendingUri = bundle.getString("pending_uri");
        }
        // requireActivity throws when the fragment is detached, and the cast requires a
        // StudioActivity host. Ads are hidden while this screen is created.
        StudioActivity activity = (StudioActivity) requireActivity();
        activity.initialize();
        activity.setAdsVisible(false);
    }

    protected void onItemClick(View view) {
        try {
            if (!AppUtils.isActivityValid(getActivity())) {
                return;
            }
            // Without storage access, every tile only asks for permission or shows the rationale,
            // so the user has to tap again after granting.
            if (!StoragePermissions.hasAccessPermission(getActivity())) {
                StoragePermissions.requestOrShowRationale(getActivity(), false);
                return; // Exit early if no permission
            }
            final int itemId = view.getId();

            if (itemId == Ids.home_gallery) {
                // Both gallery tiles return through 4101 and differ only in the first code, 4359
                // or 4355.
                AppUtils.launchPicker(getActivity(), 4359, 4101, false, true);
            } else if (itemId == Ids.home_camera) {
                // The camera writes its picture into a new image Uri; the 4369 result later reads it.
                pendingUri = AppUtils.createImageUri(getActivity());
                getActivity().startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(pendingUri)), 4369);
            } else if (itemId == Ids.home_capture) {
                AppUtils.launchCapture(getActivity(), 4105, false, true);
            } else if (itemId == Ids.home_preview) {
                AppUtils.launchCapture(getActivity(), 4113, false, false);
            } else if (itemId == Ids.home_video) {
                AppUtils.launchViewer(getActivity(), 4134, false);
            } else if (itemId == Ids.home_preview_alt) {
                AppUtils.launchCapture(getActivity(), 4112, false, false);
            } else if (itemId == Ids.home_capture_multi) {
                // 4114 matches none of the result branches, so an OK result only resets loading.
                AppUtils.launchCapture(getActivity(), 4114, true, false);
            } else if (itemId == Ids.home_convert) {
                AppUtils.launchPicker(getActivity(), 4354, 4135, false, false);
            } else if (itemId == Ids.home_gallery_alt) {
                AppUtils.launchPicker(getActivity(), 4355, 4101, false, true);
            } else if (itemId == Ids.home_privacy) {
                // Check if the ad is already enabled. If not, show the privacy policy dialog.
                if (!AdUtils.isAdEnabled(getActivity())) {
                    AppDialogs.showTextDialogWithButtons(
                            getActivity(),
                            getString(Strings.privacy_dialog_message),
                            this::openPrivacyPolicy,
                            null
                    );
                }
            } else if (itemId == Ids.home_settings) {
                Intent intent = new Intent(getActivity(), SettingsActivity.class);
                // The settings result comes back as 4371 and may recreate the activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getActivity().startActivityForResult(intent, 4371);
                getActivity().overridePendingTransition(Anims.enter, 0); // Apply the pending transition
            } else if (itemId == Ids.home_open) {
                // Screen 1 may open only after an ad, through requestStoragePermission.
                requestStoragePermission(this::openHome);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Twelve views share one click handler and one touch listener instance. onItemClick dispatches
     * on the view id.
     */
    private void setupClickListeners() {
        // A single TouchHighlightListener shared by all views.
        TouchHighlightListener touchListener = new TouchHighlightListener(getActivity(), true);

        // Add a click listener and a touch listener to each item in the grid.
        // We use a single `onItemClick` method for all items.
        View[] allViews = new View[]{
                binding.thirdItemView,
                binding.firstItemView,
                binding.sixthItemView,
                binding.secondItemView,
                binding.fifthItemView,
                binding.fourthItemView,
                binding.thirdFrame,
                binding.firstFrame,
                binding.fourthFrame,
                binding.secondFrame,
                binding.fifthFrame,
                binding.sixthFrame
        };
        for (View view : allViews) {
            view.setOnClickListener(this::onItemClick);
            view.setOnTouchListener(touchListener);
        }
    }

    /**
     * The runnable is run directly when the activity is invalid, when shouldShowAllGifAds is
     * false, or when showing the ad throws. Otherwise it is handed to showAdThen.
     */
    private void requestStoragePermission(Runnable runnable) {
        if (!AppUtils.isActivityValid(getActivity())) {
            runnable.run();
            return;
        }

        try {
            if (AdUtils.shouldShowAllGifAds(getActivity())) {
                ((StudioActivity) getActivity()).showAdThen(runnable);
            } else {
                runnable.run();
            }
        } catch (Exception e) {
            AppUtils.logException(e);
            runnable.run();
        }
    }

    /**
     * Mirrors resetLoading: loading slot 0 is switched on, and the call is skipped when the
     * activity is invalid.
     */
    private void showLoading() {
        if (!AppUtils.isActivityValid(getActivity())) {
            return;
        }
        try {
            ((StudioActivity) getActivity()).setLoadingState(0, true);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }
}
