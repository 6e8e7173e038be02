/*
 * Shows a dialog where the user chooses which of twelve editor features to hide, and stores those
 * choices as a JSON array of feature ids in FeatureStore. setupViews builds the twelve items, all
 * visible, and hides each one whose id appears in the stored array. It then shows the items in a
 * grid through FeatureListAdapter. The close button and the back key both lead to saveFeatures,
 * which collects the ids of items whose visible flag is false, sorts them, writes them only if
 * they changed, and dismisses the dialog. A banner is loaded once runWhenReady fires and again
 * whenever the network reconnects.
 */
package app.editor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.BannerAds;

import adapters.FeatureListAdapter;

import app.data.FeatureStore;
import app.databinding.PlaylistPanelBinding;
import app.filters.AppUtils;
import com.media.zatashima.studio.R;
import app.ui.FeatureKind;

import com.google.gson.Gson;

import gallery.model.FeatureItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;

public final class HideFeatureFragment extends BaseDialogFragment {

    /**
     * Single instance behind the static show(); its constructor is private, so it cannot be
     * created anywhere else.
     */
    public static final Companion Companion = new Companion();
    /**
     * The FeatureStore singleton is fetched on first use. onDestroyView releases it.
     */
    private final Lazy featureStoreLazy = LazyKt.lazy(() -> {
        return FeatureStore.getInstance();
    });
    private final Lazy gsonLazy = LazyKt.lazy(() -> {
        return new Gson();
    });
    private List featureList;
    /**
     * Raw string read from the store. saveFeatures compares the new JSON against it to skip a
     * redundant write; if load threw, it stays null, so r.equals(null) is false and the save
     * always happens.
     */
    private String savedFeatures;
    private PlaylistPanelBinding binding;

    private final FeatureStore getFeatureStore() {
        return (FeatureStore) this.featureStoreLazy.getValue();
    }

    private final Gson getGson() {
        return (Gson) this.gsonLazy.getValue();
    }

    /**
     * Runs right after setupViews, so the binding that loadBanner reads is already set.
     */
    private final void scheduleInitialUpdate() {
        getTracker().initBanner(getActivity());
        final HideFeatureFragment fragment = this;
        runWhenReady(() -> {
            HideFeatureFragment.runInitialUpdate(fragment);
        });
    }

    private static final void runInitialUpdate(HideFeatureFragment hideFeatureFragment) {
        hideFeatureFragment.loadBanner(AppUtils.showAds);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 0 is DialogFragment.STYLE_NORMAL; only the theme changes.
        setStyle(0, R.style.GalleryDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // The binding exists only from here until onDestroyView() clears it. Outside that span
        // getBinding returns null.
        this.binding = PlaylistPanelBinding.inflate(inflater, group, false);
        // setupViews and scheduleInitialUpdate both read the binding, so it must be inflated
        // before either runs.
        setupViews();
        scheduleInitialUpdate();
        RelativeLayout root = getBinding().getRootView();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
        getFeatureStore().release();
    }

    @Override
    protected void onBackPressed() {
        // Back does not just close: it goes through the same save-and-dismiss path as the close
        // button.
        saveFeatures();
    }

    @Override
    protected void onNetworkConnected() {
        super.onNetworkConnected();
        // Retries the banner after connectivity returns, in case the first load happened offline.
        loadBanner(AppUtils.showAds);
    }

    private void setupViews() {
        getBinding().emptyText.setText(getString(R.string.manage_features_title));
        final HideFeatureFragment fragment = this;
        getBinding().closeButton.setOnClickListener(view -> {
            HideFeatureFragment.onSaveClicked(fragment, view);
        });
        // The list order here is the grid order. Each item starts visible, so a missing or
        // unreadable stored value means nothing is hidden.
        this.featureList = CollectionsKt.mutableListOf(
                new FeatureItem(FeatureKind.DECORATION, true),
                new FeatureItem(FeatureKind.COLOR, true),
                new FeatureItem(FeatureKind.EFFECT, true),
                new FeatureItem(FeatureKind.SHAPE, true),
                new FeatureItem(FeatureKind.FRAME, true),
                new FeatureItem(FeatureKind.ROUNDNESS, true),
                new FeatureItem(FeatureKind.RATIO, true),
                new FeatureItem(FeatureKind.BORDER, true),
                new FeatureItem(FeatureKind.BACKGROUND, true),
                new FeatureItem(FeatureKind.ADJUSTMENT, true),
                new FeatureItem(FeatureKind.DRAWING, true),
                new FeatureItem(FeatureKind.ERASER, true)
        );
        // Any failure while loading or parsing is logged, and the list stays fully visible rather
        // than aborting view setup.
        try {
            String load = getFeatureStore().load();
            this.savedFeatures = load;
            AppUtils.log("TAG12345", "hide features: " + load);
            Integer[] numArr = (Integer[]) getGson().fromJson(this.savedFeatures, Integer[].class);
            if (numArr != null) {
                List list = this.featureList;
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    FeatureItem featureItem = (FeatureItem) it.next();
                    // binarySearch needs the array sorted ascending, and saveFeatures sorts before
                    // writing. With a stored "[3,7]", id 7 is found at index 1 and hidden, while
                    // id 5 returns a negative insertion point and stays visible.
                    if (Arrays.binarySearch(numArr, Integer.valueOf(featureItem.getType().getId())) >= 0) {
                        featureItem.setVisible(false);
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        RecyclerView recyclerView = getBinding().playlistRecycler;
        FragmentActivity activity = getActivity();
        // The column count comes from resources, so it can differ by screen configuration.
        int integer = recyclerView.getResources().getInteger(R.integer.feature_grid_columns);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, integer));
        AppUtils.setItemAnimationDuration(recyclerView, 350);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView2, int dx, int dy) {
                // canScrollVertically(-1) is true once the grid has scrolled away from the top.
                // That flag drives the style applied to listContainer.
                fragment.applyStyle(HideFeatureFragment.bindingOf(fragment).listContainer, recyclerView2.canScrollVertically(-1));
            }
        });
        recyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation));
        FeatureListAdapter featureListAdapter = null;
        FragmentActivity s = getActivity();
        // With no host activity, no adapter is built and setAdapter receives null, which leaves
        // the grid empty.
        if (s != null) {
            featureListAdapter = new FeatureListAdapter(s, this.featureList);
        }
        recyclerView.setAdapter(featureListAdapter);
        recyclerView.scheduleLayoutAnimation();
    }

    private static final void onSaveClicked(HideFeatureFragment hideFeatureFragment, View view) {
        hideFeatureFragment.saveFeatures();
    }

    /** Loads the banner into contentFrame. showAds is passed through as the last argument. */
    private final void loadBanner(boolean showAds) {
        BannerAds.loadBanner(this, getBinding().contentFrame, 3, false, showAds);
    }

    /**
     * Example: the items with ids 7 and 3 are hidden, so the list becomes [7, 3], sorts to [3, 7],
     * and serializes to "[3,7]". If savedFeatures already equals "[3,7]", nothing is written.
     */
    private final void saveFeatures() {
        // When allowClick refuses, nothing is saved and dismiss() is not called either.
        if (!allowClick()) {
            return;
        }
        try {
            ArrayList arrayList = new ArrayList();
            List list = this.featureList;
            for (FeatureItem featureItem : (List<FeatureItem>) list) {
                if (!featureItem.isVisible()) {
                    arrayList.add(Integer.valueOf(featureItem.getType().getId()));
                }
            }
            // Sorting keeps equal selections producing identical strings for the comparison below,
            // and keeps the array valid for binarySearch on the next load.
            CollectionsKt.sort(arrayList);
            String r = getGson().toJson(arrayList);
            if (r != null) {
                AppUtils.log("TAG12345", "str: " + r);
                if (!r.equals(this.savedFeatures)) {
                    AppUtils.log("TAG12345", "save: " + getFeatureStore().save(r));
                }
            }
            // Removes the listener added in setupViews before the dialog closes.
            getBinding().playlistRecycler.clearOnScrollListeners();
        } catch (Exception e) {
            AppUtils.logException(e);
        } finally {
            // dismiss() runs whether saving succeeded or threw.
            dismiss();
        }
    }

    private final PlaylistPanelBinding getBinding() {
        PlaylistPanelBinding playlistPanelBinding = this.binding;
        return playlistPanelBinding;
    }

    public static final class Companion {

        private Companion() {
        }

        public void show(FragmentActivity activity) {
            try {
                // DialogFragment.show commits a fragment transaction, which can throw, for example
                // after the activity has saved its state. The error is reported with a toast
                // instead of crashing.
                new HideFeatureFragment().show(activity.getSupportFragmentManager(), null);
            } catch (Exception e) {
                Toast.makeText(activity, R.string.show_dialog_error, Toast.LENGTH_LONG).show();
            }
        }
    }

    public static final void show(FragmentActivity activity) {
        Companion.show(activity);
    }

    /**
     * Static accessor the scroll listener uses to reach the current binding.
     */
    public static final PlaylistPanelBinding bindingOf(HideFeatureFragment hideFeatureFragment) {
        return hideFeatureFragment.getBinding();
    }
}
