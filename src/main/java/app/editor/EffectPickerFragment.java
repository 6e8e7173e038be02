/*
 * Shows a dialog grid of effects and persists which ones the user has hidden. On creation it
 * builds the effect list and loads the hidden-id JSON from EffectDatabase. It then clears the
 * expanded flag on each listed effect whose id appears in that JSON, and the adapter shows the
 * list. On back press or the close button, saveEffects collects the ids of items whose flag is
 * off, sorts them, writes the JSON only if it changed, and dismisses. A banner is loaded into the
 * content frame once ready, and again when the network returns.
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

import adapters.FragmentEffectAdapter;

import ads.BannerAds;

import app.databinding.PlaylistPanelBinding;
import app.filters.AppUtils;
import app.filters.FilterFactory;
import app.resources.Attributes;
import app.resources.values.Integers;
import app.resources.Strings;
import app.resources.Styles;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.Gson;

import app.data.EffectDatabase;

import gallery.model.OptionItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Dialog that lists the effects and stores which of them are hidden.
 */
public final class EffectPickerFragment extends BaseDialogFragment {

    /**
     * Shared stateless launcher that showPicker delegates to; the null argument only selects the
     * public constructor.
     */
    public static final Launcher launcher = new Launcher(null);

    /**
     * Hidden-id JSON exactly as read from the repository; saveEffects compares its new string
     * against it to skip unchanged writes. Stays null if the read throws.
     */
    private String savedEffectsJson;

    private PlaylistPanelBinding binding;
    /**
     * Items from FilterFactory; each item's expanded flag doubles as its visible state, so false
     * means hidden.
     */
    private List effectList;

    /**
     * Each delegate builds its value on the first getValue call and keeps it for this fragment,
     * using RepositoryProvider and GsonProvider as initializers.
     */
    private final Lazy repository$delegate = LazyKt.lazy(RepositoryProvider.instance);
    private final Lazy gson$delegate = LazyKt.lazy(GsonProvider.instance);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        // The binding must exist before setupList, which reads its views through getBinding.
        binding = PlaylistPanelBinding.inflate(inflater, container, false);

        boolean isProUser = false;
        Bundle args = getArguments();
        if (args != null) {
            // Missing arguments or a missing key both leave pro effects off.
            isProUser = args.getBoolean("enable_pro_effects", false);
        }
        setupList(isProUser);

        scheduleRefresh();

        RelativeLayout root = getBinding().getRootView();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // binding is null from here on, so getBinding must not be used after onDestroyView.
        binding = null;
        // The repository read in setupList is closed together with the view.
        getRepository().close();
    }

    @Override
    protected void onBackPressed() {
        // Back saves the hidden set and dismisses, the same as the close button.
        saveEffects();
    }

    @Override
    protected void onNetworkConnected() {
        super.onNetworkConnected();
        // Reload the banner once connectivity returns.
        showSheet(AppUtils.showAds);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, Styles.Translucent);
    }

    private EffectDatabase getRepository() {
        return (EffectDatabase) repository$delegate.getValue();
    }

    private Gson getGson() {
        return (Gson) gson$delegate.getValue();
    }

    private void scheduleRefresh() {
        // The banner is initialised now but shown only in the runWhenReady callback.
        getTracker().initBanner(getActivity());
        EffectPickerFragment picker = this;
        runWhenReady(() -> refreshAfterDelay(picker));
    }

    private static final void refreshAfterDelay(EffectPickerFragment this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.showSheet(AppUtils.showAds);
    }

    private final void setupList(boolean isProUser) {
        getBinding().emptyText.setText(getString(Strings.effects_title));
        EffectPickerFragment picker = this;
        getBinding().closeButton.setOnClickListener(view -> onSaveClicked(picker, view));
        effectList = FilterFactory.buildFilterList(isProUser, false, getString(Strings.default_effect_name));

        try {
            savedEffectsJson = getRepository().getHiddenEffects();

            AppUtils.log("TAG12345", "hide effect: " + savedEffectsJson);

            // Gson turns a null string into a null array, which the check below handles; malformed
            // JSON throws and is logged, leaving every item visible.
            Integer[] present = (Integer[]) getGson().fromJson(savedEffectsJson, Integer[].class);

            if (present != null) {
                for (OptionItem option : (List<OptionItem>) effectList) {

                    int currentId = option.getType().getId();
                    // binarySearch needs a sorted array, and saveEffects sorts the ids before
                    // writing; for stored [3, 7, 12], id 7 is found at index 1 and that item is
                    // hidden.
                    if (Arrays.binarySearch(present, Integer.valueOf(currentId)) >= 0) {

                        option.setExpanded(false);
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logException(e);

        }

        RecyclerView recyclerView = getBinding().playlistRecycler;
        FragmentActivity context = getActivity();
        // The column count comes from an integer resource, so it can differ by configuration.
        int layoutId = recyclerView.getResources().getInteger(Integers.gridSpanCount);
        recyclerView.setLayoutManager(new GridLayoutManager(context, layoutId));
        AppUtils.setItemAnimationDuration(recyclerView, 350);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                Intrinsics.checkNotNullParameter(rv, "recyclerView");

                EffectPickerFragment fragment = EffectPickerFragment.this;
                // Hands applyStyle whether the grid can still scroll up, i.e. is no longer at its
                // top.
                fragment.applyStyle(EffectPickerFragment.getBindingOf(fragment).listContainer, rv.canScrollVertically(-1));
            }
        });
        recyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getActivity(), Attributes.gridLayoutAnimation));
        // With no activity the adapter stays null and the grid shows nothing; an unset effectList
        // throws as an uninitialised property.
        FragmentEffectAdapter adapter = null;
        if (getActivity() != null) {
            List effects = effectList;
            if (effects == null) Intrinsics.throwUninitializedPropertyAccessException("effectList");
            else adapter = new FragmentEffectAdapter(this, effects);
        }
        recyclerView.setAdapter(adapter);
        // Plays the grid's layout animation on the first layout after the adapter is set.
        recyclerView.scheduleLayoutAnimation();
    }

    private static final void onSaveClicked(EffectPickerFragment this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.saveEffects();
    }

    private final void showSheet(boolean isExpanded) {
        BannerAds.loadBanner(this, getBinding().contentFrame, 3, false, isExpanded);
    }

    public static final void showPicker(FragmentActivity activity, boolean isProUser) {
        launcher.showEffectPicker(activity, isProUser);
    }

    public static final PlaylistPanelBinding getBindingOf(EffectPickerFragment this$0) {
        return this$0.getBinding();
    }

    private final void saveEffects() {
        // When allowClick refuses, nothing is saved and dismiss is not reached.
        if (!allowClick()) return;

        try {
            ArrayList ids = new ArrayList();

            for (Object option : effectList) {
                if (!((OptionItem) option).isExpanded()) {
                    ids.add(Integer.valueOf(((OptionItem) option).getType().getId()));
                }
            }
            // Sorting keeps the stored array ordered for binarySearch in setupList and makes the
            // JSON stable; hidden ids 12 and 3 always encode as [3,12].
            CollectionsKt.sort(ids);
            String encoded = getGson().toJson(ids);

            if (encoded != null) {
                AppUtils.log("TAG12345", "str: " + encoded);

                // An unchanged string skips the database write; the result of saveHiddenEffects is
                // only logged.
                if (!Intrinsics.areEqual(encoded, savedEffectsJson)) {
                    AppUtils.log("TAG12345", "save: " + getRepository().saveHiddenEffects(encoded));
                }
            }
            getBinding().playlistRecycler.clearOnScrollListeners();
        } catch (Exception e) {

            AppUtils.logException(e);
        } finally {

            // Dismiss runs even when saving throws, so the dialog closes whenever allowClick has
            // passed.
            dismiss();
        }
    }

    private final PlaylistPanelBinding getBinding() {
        PlaylistPanelBinding binding = this.binding;
        Intrinsics.checkNotNull(binding);
        return binding;
    }

    public static final class Launcher {
        /**
         * The only constructor reachable from outside; it ignores its marker and delegates to the
         * private one.
         */
        public Launcher(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Launcher() {
        }

        public final void showEffectPicker(FragmentActivity activity, boolean isProUser) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            try {
                Bundle args = new Bundle();
                args.putBoolean("enable_pro_effects", isProUser);
                EffectPickerFragment sheet = new EffectPickerFragment();
                sheet.setArguments(args);

                // No tag is given, and each call adds a new fragment instance.
                sheet.show(activity.getSupportFragmentManager(), null);
            } catch (Exception e) {

                // Any exception while building or showing the dialog becomes a toast instead of
                // propagating.
                Toast.makeText(activity, Strings.error_message, Toast.LENGTH_LONG).show();
            }
        }
    }
}
