/*
 * Dialog fragment that shows frame options and persists which of them are left unselected.
 * onCreateView inflates the binding, reads the pro flag from the arguments and calls
 * setupFrameList. That method builds the options, unselects each one whose getWidth() value is in
 * the JSON array loaded from the frame store, and attaches a grid adapter. The close button and a
 * back press both run saveFrames, which collects and sorts the unselected values, writes their
 * JSON only when it changed, then dismisses. The binding and the store share the view's lifetime,
 * and onDestroyView releases both.
 */
package app.editor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.BannerAds;

import adapters.FrameAdapter;

import app.databinding.PlaylistPanelBinding;

import app.filters.AppUtils;
import app.filters.FrameOptionBuilder;

import com.media.zatashima.studio.R;

import app.data.FrameStore;

import com.google.gson.Gson;

import gallery.model.FrameItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FramePickerFragment extends BaseDialogFragment {
    private PlaylistPanelBinding binding;
    /**
     * The store is created on first use and closed in onDestroyView().
     */
    private final Lazy frameStore$delegate = LazyKt.lazy(FrameStoreProvider.INSTANCE);
    /**
     * Created by FrameGsonProvider on first use, then reused for the load in setupFrameList and
     * the write in saveFrames.
     */
    private final Lazy gson$delegate = LazyKt.lazy(FrameGsonProvider.INSTANCE);
    /**
     * Assigned in setupFrameList before any read. saveFrames walks these same FrameItem objects,
     * so the selection state held on them at close time is what gets saved.
     */
    private List<FrameItem> frameList;
    /**
     * The JSON exactly as loaded from the store. saveFrames compares against it to skip an
     * unchanged write. It stays null if reading the store throws.
     */
    private String savedHiddenIds;
    /**
     * Single shared launcher. The static show() forwards to it, and it passes the pro flag through
     * the arguments under "enable_pro_frames".
     */
    public static final FramePickerFragment.Launcher launcher = new FramePickerFragment.Launcher(null);

    private final FrameStore getFrameStore() {
        return (FrameStore)frameStore$delegate.getValue();
    }

    private final Gson getGson() {
        return (Gson)gson$delegate.getValue();
    }

    private final void initAds() {
        getTracker().initBanner(getActivity());
        // Banner loading is deferred through runWhenReady. onNetworkConnected loads it again
        // directly.
        runWhenReady(() -> showBanner(AppUtils.showAds));
    }

    private final void setupFrameList(boolean flag) {
        getBinding().emptyText.setText(getString(R.string.frame_picker_title));
        getBinding().closeButton.setOnClickListener(view -> saveFrames());
        // Builds a fresh option list for the pro flag. Each item keeps the selected state the
        // builder gave it unless the saved values below clear it.
        List list = FrameOptionBuilder.createFrameOptions(flag, false);
        Intrinsics.checkNotNullExpressionValue(list, "initFrameList(...)");
        frameList = list;

        try {
            savedHiddenIds = getFrameStore().getHiddenFrames();
            AppUtils.log("TAG12345", "hide frames: " + this.savedHiddenIds);
            // Parses the stored JSON as an integer array. A null result skips the loop. Malformed
            // JSON throws into the catch, leaving the list as built.
            Object num = getGson().fromJson(savedHiddenIds, Integer[].class);

            Integer[] arr = (Integer[]) num;
            if (num != null) {
                List frameList = this.frameList;
                Iterator iterator = null;
                if (frameList == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("frameList");
                    frameList = null;
                }

                iterator = ((Iterable)frameList).iterator();

                // frames whose ids were saved as hidden start unselected
                while (iterator.hasNext()) {
                    FrameItem frame = (FrameItem)iterator.next();
                    // binarySearch needs arr sorted ascending, which saveFrames guarantees for
                    // what it writes. Example with stored "[2,7]": a frame whose getWidth() is 7
                    // finds index 1 and is unselected; one with 5 gets a negative result and is
                    // left alone.
                    if (Arrays.binarySearch(arr, frame.getWidth()) >= 0) {
                        frame.setSelected(false);
                    }
                }
            }
        } catch (Exception e) {
            // A load or parse failure is only logged, and the picker still opens with every option
            // in its built state.
            AppUtils.logException(e);
        }

        RecyclerView recyclerView = getBinding().playlistRecycler;
        // The column count comes from the grid_span_count integer resource, so it can vary by
        // configuration.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), recyclerView.getResources().getInteger(R.integer.grid_span_count));
        recyclerView.setLayoutManager(layoutManager);
        AppUtils.setItemAnimationDuration(recyclerView, 350);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
                // canScrollVertically(-1) is true once the list has moved off its top, so the
                // container style follows whether content is scrolled under it.
                applyStyle(getBinding().listContainer, recyclerView.canScrollVertically(-1));
            }
        });
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_fall_down_anim);
        recyclerView.setLayoutAnimation(controller);
        FrameAdapter adapter = null;
        // The adapter is built only when getActivity() is non-null. Otherwise the recycler is left without
        // one.
        if (getActivity() != null) {
            List items = frameList;
            if (items == null) {
                Intrinsics.throwUninitializedPropertyAccessException("frameList");
                items = null;
            }

            adapter = new FrameAdapter(this, items);
        }

        recyclerView.setAdapter(adapter);
        // Plays the fall-down layout animation on the next layout pass.
        recyclerView.scheduleLayoutAnimation();
    }

    private final void showBanner(boolean enabled) {
        BannerAds.loadBanner(this, getBinding().contentFrame, 3, false, enabled);
    }

    /**
     * Static entry point, equivalent to launcher.showDialog.
     */
    public static final void show(FragmentActivity activity, boolean showPremiumFrames) {
        launcher.showDialog(activity, showPremiumFrames);
    }

    private final void saveFrames() {
        // When allowClick() is false this returns without saving and without calling dismiss().
        if (!allowClick()) {
            return;
        }

        try {
            ArrayList<Integer> savedFrameList = new ArrayList<>();
            List frameList = this.frameList;
            if (frameList == null) {
                Intrinsics.throwUninitializedPropertyAccessException("frameList");
                frameList = null;
            }

            Iterator iterator = frameList.iterator();

            while (iterator.hasNext()) {
                FrameItem frame = (FrameItem)iterator.next();
                // Each unselected item adds its getWidth() value, so the saved array lists what to
                // unselect on the next open.
                if (!frame.isSelected()) {
                    savedFrameList.add(frame.getWidth());
                }
            }

            // kept sorted so the ids can be binary-searched when loaded again
            CollectionsKt.sort(savedFrameList);
            // Gson writes the list as a JSON array. For example, [2, 7] becomes "[2,7]", and an
            // empty list becomes "[]".
            String str = getGson().toJson(savedFrameList);
            if (str != null) {
                AppUtils.log("TAG12345", "str: " + str);
                // A set saved earlier by this method produces the identical sorted string when
                // nothing changed, so the store is written only on a real change.
                if (!Intrinsics.areEqual(str, this.savedHiddenIds)) {
                    AppUtils.log("TAG12345", "save: " + getFrameStore().saveHiddenFrames(str));
                }
            }
            // Drops the scroll listener before dismissal so no callback reads the binding after
            // onDestroyView clears it.
            getBinding().playlistRecycler.clearOnScrollListeners();
        } catch (Exception e) {
            AppUtils.logException(e);
        } finally {
            // dismiss() sits in finally, so it runs even when saving throws.
            this.dismiss();
        }
    }

    /**
     * Valid only between onCreateView and onDestroyView(). Outside that span binding is null and this throws.
     */
    private final PlaylistPanelBinding getBinding() {
        PlaylistPanelBinding current = this.binding;
        Intrinsics.checkNotNull(current);
        return current;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The binding must exist before setupFrameList and initAds run, since both go through
        // getBinding().
        this.binding = PlaylistPanelBinding.inflate(inflater, container, false);
        boolean enablePro = false;
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            // When the arguments or the key are missing, the flag stays false.
            enablePro = arguments.getBoolean("enable_pro_frames", false);
        }

        this.setupFrameList(enablePro);
        this.initAds();
        RelativeLayout root = this.getBinding().getRootView();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this line getBinding() throws. Closing the store through getFrameStore() also
        // creates it if it was never touched.
        this.binding = null;
        this.getFrameStore().close();
    }

    @Override
    protected void onBackPressed() {
        // Back behaves like the close button: save, then dismiss, unless allowClick() refuses and
        // the dialog stays open.
        this.saveFrames();
    }

    @Override
    protected void onNetworkConnected() {
        super.onNetworkConnected();
        this.showBanner(AppUtils.showAds);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies PickerDialogTheme with the normal dialog style. This runs in onCreate so it
        // takes effect before the dialog is created.
        this.setStyle(0, R.style.PickerDialogTheme);
    }

    public static final class Launcher {
        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        private Launcher() {
        }

        public final void showDialog(FragmentActivity activity, boolean showPremiumFrames) {
            Intrinsics.checkNotNullParameter(activity, "activity");

            // Any exception while building or showing the fragment becomes a generic error toast
            // instead of propagating.
            try {
                Bundle bundle = new Bundle();
                bundle.putBoolean("enable_pro_frames", showPremiumFrames);
                FramePickerFragment dialog = new FramePickerFragment();
                dialog.setArguments(bundle);
                dialog.show(activity.getSupportFragmentManager(), null);
            } catch (Exception e) {
                Toast.makeText(activity, R.string.error_generic, Toast.LENGTH_LONG).show();
            }
        }
    }

}
