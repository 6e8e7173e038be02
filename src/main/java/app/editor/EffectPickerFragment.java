package app.editor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.FragmentEffectAdapter;

import ads.BannerAds;

import app.databinding.PlaylistPanelBinding;
import app.filters.AppUtils;
import app.filters.FilterFactory;
import app.resources.Attributes;
import app.resources.Integers;
import app.resources.Strings;
import app.resources.Styles;

import c9.l_2;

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
     * Created with a null marker; the argument is not used.
     */
    public static final Launcher launcher = new Launcher(null);

    private String savedEffectsJson;

    private PlaylistPanelBinding binding;
    private List effectList;

    private final b9.f_2 repository$delegate = b9.g_2.a(RepositoryProvider.instance);
    private final b9.f_2 gson$delegate = b9.g_2.a(GsonProvider.instance);

    @Override
    public View C0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        m9.k_2.e(inflater, "inflater");

        binding = PlaylistPanelBinding.inflateWithAttach(inflater, container, false);

        // Pro effects stay off unless the arguments enable them.
        boolean isProUser = false;
        Bundle args = x();
        if (args != null) {
            isProUser = args.getBoolean("enable_pro_effects", false);
        }
        setupList(isProUser);

        // The banner is requested only after runWhenReady calls back.
        scheduleRefresh();

        RelativeLayout root = getBinding().getRootView();
        m9.k_2.d(root, "getRoot(...)");
        return root;
    }

    @Override
    public void F0() {
        super.F0();
        // binding is null from here on, so getBinding must not be used after F0.
        binding = null;
        // Closes the EffectDatabase returned by RepositoryProvider when the view goes.
        getRepository().close();
    }

    @Override
    protected void onBackPressed() {
        // Back also stores the hidden effects.
        saveEffects();
    }

    @Override
    protected void onNetworkConnected() {
        super.onNetworkConnected();
        showSheet(AppUtils.bannerExpanded);
    }

    @Override
    public void y0(Bundle savedInstanceState) {
        super.y0(savedInstanceState);
        h2(0, Styles.Translucent);
    }

    private EffectDatabase getRepository() {
        return (EffectDatabase) repository$delegate.getValue();
    }

    private Gson getGson() {
        return (Gson) gson$delegate.getValue();
    }

    private void scheduleRefresh() {
        LoadingHelper.prepare(s());
        EffectPickerFragment picker = this;
        runWhenReady(() -> refreshAfterDelay(picker));
    }

    private static final void refreshAfterDelay(EffectPickerFragment this$0) {
        m9.k_2.e(this$0, "this$0");
        this$0.showSheet(AppUtils.bannerExpanded);
    }

    private final void setupList(boolean isProUser) {
        getBinding().emptyText.setText(Z(Strings.effects_title));
        EffectPickerFragment picker = this;
        getBinding().closeButton.setOnClickListener(view -> onSaveClicked(picker, view));
        // Every effect starts expanded unless its id is in the stored hidden list.
        effectList = FilterFactory.buildFilterList(isProUser, false, Z(Strings.default_effect_name));

        try {
            savedEffectsJson = getRepository().getHiddenEffects();

            AppUtils.log("TAG12345", "hide effect: " + savedEffectsJson);

            // The stored value is a JSON array of ids; a null string yields a null array and
            // nothing is hidden.
            Integer[] present = (Integer[]) getGson().i(savedEffectsJson, Integer[].class);

            if (present != null) {
                for (OptionItem option : (List<OptionItem>) effectList) {

                    int currentId = option.getType().getId();
                    // binarySearch only finds ids reliably when the stored array is in ascending
                    // order.
                    if (Arrays.binarySearch(present, Integer.valueOf(currentId)) >= 0) {

                        // A collapsed option is what saveEffects records as hidden.
                        option.setExpanded(false);
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logException(e);

        }

        RecyclerView recyclerView = getBinding().playlistRecycler;
        androidx.fragment.app.e_2 context = s();
        int layoutId = recyclerView.getResources().getInteger(Integers.grid_span_count);
        recyclerView.setLayoutManager(new GridLayoutManager(context, layoutId));
        AppUtils.setupRecyclerView(recyclerView, 350);
        recyclerView.n(new RecyclerView.u_2() {
            @Override
            public void b(RecyclerView rv, int dx, int dy) {
                m9.k_2.e(rv, "recyclerView");

                EffectPickerFragment fragment = EffectPickerFragment.this;
                // The style depends on whether the list has scrolled away from the top.
                fragment.applyStyle(EffectPickerFragment.getBindingOf(fragment).listContainer, rv.canScrollVertically(-1));
            }
        });
        recyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(s(), Attributes.grid_layout_animation));
        FragmentEffectAdapter adapter = null;
        // The adapter stays null without an activity or effect list.
        if (s() != null) {
            List effects = effectList;
            if (effects == null) m9.k_2.q("effectList");
            else adapter = new FragmentEffectAdapter(this, effects);
        }
        recyclerView.setAdapter(adapter);
        recyclerView.scheduleLayoutAnimation();
    }

    private static final void onSaveClicked(EffectPickerFragment this$0, View view) {
        m9.k_2.e(this$0, "this$0");
        this$0.saveEffects();
    }

    private final void showSheet(boolean isExpanded) {
        BannerAds.loadBanner(this, getBinding().contentFrame, 3, false, isExpanded);
    }

    public static final void showPicker(androidx.fragment.app.e_2 activity, boolean isProUser) {
        launcher.showEffectPicker(activity, isProUser);
    }

    public static final PlaylistPanelBinding getBindingOf(EffectPickerFragment this$0) {
        return this$0.getBinding();
    }

    private final void saveEffects() {
        // When allowClick refuses, nothing is saved and W1 is not reached.
        if (!allowClick()) return;

        try {
            ArrayList ids = new ArrayList();

            for (Object option : effectList) {
                // Every option left collapsed is saved as a hidden id.
                if (!((OptionItem) option).isExpanded()) {
                    ids.add(Integer.valueOf(((OptionItem) option).getType().getId()));
                }
            }
            l_2.k(ids);
            String encoded = getGson().r(ids);

            if (encoded != null) {
                AppUtils.log("TAG12345", "str: " + encoded);

                // Writes only when the JSON differs from what was loaded, so an unchanged list
                // causes no database write.
                if (!m9.k_2.a(encoded, savedEffectsJson)) {
                    AppUtils.log("TAG12345", "save: " + getRepository().saveHiddenEffects(encoded));
                }
            }
            getBinding().playlistRecycler.w();
        } catch (Exception e) {

            AppUtils.logException(e);
        } finally {

            // Runs whether saving succeeded or failed.
            W1();
        }
    }

    private final PlaylistPanelBinding getBinding() {
        PlaylistPanelBinding binding = this.binding;
        m9.k_2.b(binding);
        return binding;
    }

    public static final class Launcher {
        /**
         * The marker argument is ignored; both constructors give the same launcher.
         */
        public Launcher(m9.g_2 defaultConstructorMarker) {
            this();
        }

        private Launcher() {
        }

        public final void showEffectPicker(androidx.fragment.app.e_2 activity, boolean isProUser) {
            m9.k_2.e(activity, "activity");
            try {
                Bundle args = new Bundle();
                args.putBoolean("enable_pro_effects", isProUser);
                EffectPickerFragment sheet = new EffectPickerFragment();
                sheet.H1(args);

                sheet.j2(activity.D(), null);
            } catch (Exception e) {

                // Any failure while opening the picker shows the error toast instead.
                Toast.makeText(activity, Strings.error_message, Toast.LENGTH_LONG).show();
            }
        }
    }
}
