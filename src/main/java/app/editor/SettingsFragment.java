/*
 * Builds the settings screen from an XML preference resource and keeps each value in the default
 * SharedPreferences through one shared editor. onCreatePreferences writes defaults for any missing
 * keys, sets each summary to the label that matches the stored value, and attaches click handlers.
 * Choosing a language or theme writes the value and finishes the activity with an extra that names
 * what changed. Storage and grid choices only update the summary and the stored value. The manage
 * entries open picker dialogs, routed through SettingsActivity.showAdThen when that is the host.
 * Reset rewrites the defaults, clears four data stores and finishes with its own extra.
 */
package app.editor;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import ads.AdUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.EffectDatabase;
import app.data.FeatureStore;
import app.data.FrameStore;
import app.data.ShapeStore;
import app.filters.AppUtils;
import app.filters.StorageVolumeHelper;
import app.resources.Layouts;
import com.media.zatashima.studio.R;
import app.resources.XmlResources;
import app.ui.PreferenceClickListener;

import com.media.zatashima.studio.SettingsActivity;
import com.media.zatashima.studio.controller.AppDialogs;

import java.util.Arrays;
import java.util.List;

public class SettingsFragment extends PreferenceFragmentCompat {
    private Preference themePref;
    private Preference languagePref;
    private Preference gridPref;
    private Preference storagePref;
    /**
     * Created once in onCreatePreferences and reused by every apply and reset method, so none of
     * them can run before that method.
     */
    private SharedPreferences.Editor editor;
    private RecyclerView recyclerView;
    /**
     * Parallel arrays: values.get(i) is stored, entries.get(i) is shown. Every summary lookup does
     * entries.get(values.indexOf(stored)), so a stored value must exist in the values array or
     * indexOf's -1 makes get throw.
     */
    private List languageEntries;
    private List languageValues;
    private List<String> themeEntries;
    private List<String> themeValues;
    private List<String> storageEntries;
    private List<String> storageValues;
    private List<String> gridEntries;
    private List<String> gridValues;

    /**
     * Called by the pick dialog with the chosen label and value. The summary is updated, the value
     * is written, and then notifyUpdated finishes the activity.
     */
    private void applyLanguage(final String name, final String value) {
        languagePref.setSummary(name);
        editor.putString("setting_language", value).apply();
        notifyUpdated();
    }

    /**
     * The stored language, or "en" when unset, is passed as the current value.
     */
    private void showLanguageDialog(SharedPreferences preferences) {
        AppDialogs.showItemPickDialog(
                getActivity(),
                this::applyLanguage,
                R.string.language_title,
                languageEntries,
                languageValues,
                preferences.getString("setting_language", "en")
        );
    }

    /**
     * The dialog's button callback goes to requestStorage, which calls AppUtils.showFeedback with
     * the host activity.
     */
    private void sendFeedback() {
        AppDialogs.showTextDialogWithButtons(
                getActivity(),
                getString(R.string.feedback_message),
                (dialog, which) -> requestStorage(dialog, which),
                null
        );
    }

    private void shareApp() {
        AppUtils.shareAppLink(getActivity());
    }

    /**
     * The dialog arguments are ignored; any press of the button opens the same fixed page.
     */
    private void openPrivacyPolicy(DialogInterface dialog, int which) {
        AppUtils.openUrl(getActivity(), "https://privacy-policy.example/");
    }

    private void showPrivacyPolicy() {
        AppDialogs.showTextDialogWithButtons(
                getActivity(),
                getString(R.string.privacy_policy_message),
                (dialog, which) -> openPrivacyPolicy(dialog, which),
                null
        );
    }

    private void openEffectManager() {
        EffectPickerFragment.showPicker(requireActivity(), AdUtils.isRewardFilterAllowed(getActivity()));
    }

    /**
     * If SettingsActivity hosts this screen, showAdThen receives the runnable; otherwise the
     * picker opens directly. manageFrames, manageFeatures and manageShapes follow the same
     * pattern.
     */
    private void manageEffects() {
        Runnable runnable = () -> openEffectManager();
        FragmentActivity s = getActivity();
        if (s instanceof SettingsActivity) {
            ((SettingsActivity) s).showAdThen(runnable, true);
        } else {
            runnable.run();
        }
    }

    private void openFrameManager() {
        FramePickerFragment.show(requireActivity(), AdUtils.isRewardFrameAllowed(getActivity()));
    }

    private void manageFrames() {
        Runnable runnable = () -> openFrameManager();
        FragmentActivity s = getActivity();
        if (s instanceof SettingsActivity) {
            ((SettingsActivity) s).showAdThen(runnable, true);
        } else {
            runnable.run();
        }
    }

    private void openFeatureManager() {
        HideFeatureFragment.show(requireActivity());
    }

    private void manageFeatures() {
        Runnable runnable = () -> openFeatureManager();
        FragmentActivity s = getActivity();
        if (s instanceof SettingsActivity) {
            ((SettingsActivity) s).showAdThen(runnable, true);
        } else {
            runnable.run();
        }
    }

    /**
     * Same as applyLanguage, but it finishes through notifyThemeUpdated, so the result carries
     * update_theme_key instead.
     */
    private void applyTheme(final String name, final String value) {
        themePref.setSummary(name);
        editor.putString("setting_theme", value).apply();
        notifyThemeUpdated();
    }

    private void openShapeManager() {
        ShapePickerFragment.show(requireActivity(), AdUtils.isRewardShapeAllowed(getActivity()));
    }

    private void manageShapes() {
        Runnable runnable = () -> openShapeManager();
        FragmentActivity s = getActivity();
        if (s instanceof SettingsActivity) {
            ((SettingsActivity) s).showAdThen(runnable, true);
        } else {
            runnable.run();
        }
    }

    private void showThemeDialog(SharedPreferences preferences) {
        AppDialogs.showItemPickDialog(
                getActivity(),
                this::applyTheme,
                R.string.theme_title,
                themeEntries,
                themeValues,
                preferences.getString("setting_theme", "0")
        );
    }

    /**
     * Unlike language and theme, this change leaves the activity open; the new value applies only
     * to the summary and storage.
     */
    private void applyStorage(final String name, final String value) {
        storagePref.setSummary(name);
        editor.putString("setting_storage", value).apply();
    }

    private void showStorageDialog(SharedPreferences preferences) {
        AppDialogs.showItemPickDialog(
                getActivity(),
                this::applyStorage,
                R.string.storage_title,
                storageEntries,
                storageValues,
                preferences.getString("setting_storage", "0")
        );
    }

    private void applyGrid(final String name, final String value) {
        gridPref.setSummary(name);
        editor.putString("setting_grid", value).apply();
    }

    private void showGridDialog(SharedPreferences preferences) {
        AppDialogs.showItemPickDialog(
                getActivity(),
                this::applyGrid,
                R.string.grid_title,
                gridEntries,
                gridValues,
                preferences.getString("setting_grid", AppUtils.DEFAULT_GRID)
        );
    }

    /**
     * Each branch runs only if its preference exists. The four puts are batched into the single
     * apply below, and the summaries are reset to the default labels before the activity finishes.
     */
    private void resetSettings() {
        if (themePref != null) {
            editor.putString("setting_theme", "0");
            themePref.setSummary(themeEntries.get(themeValues.indexOf("0")));
        }

        if (storagePref != null) {
            editor.putString("setting_storage", "0");
            storagePref.setSummary(storageEntries.get(storageValues.indexOf("0")));
        }

        if (languagePref != null) {
            editor.putString("setting_language", "en");
            languagePref.setSummary((CharSequence) languageEntries.get(languageValues.indexOf("en")));
        }

        if (gridPref != null) {
            editor.putString("setting_grid", AppUtils.DEFAULT_GRID);
            gridPref.setSummary(gridEntries.get(gridValues.indexOf(AppUtils.DEFAULT_GRID)));
        }

        editor.apply();
        clearCaches();

        Intent intent = new Intent();
        intent.putExtra("reset_setting_key", true);
        // -1 is Activity.RESULT_OK; the reset_setting_key extra tells the caller that a reset
        // happened.
        requireActivity().setResult(-1, intent);
        requireActivity().finish();
    }

    private void requestStorage(DialogInterface dialog, int which) {
        AppUtils.showFeedback(getActivity(), false);
    }

    /**
     * One try covers all four clears. If one throws, the remaining stores are not cleared, and the
     * exception is only logged.
     */
    private void clearCaches() {
        try {
            EffectDatabase.getInstance().clear();
            FrameStore.getInstance().clear();
            FeatureStore.getInstance().clear();
            ShapeStore.getInstance().clear();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // recyclerView stays null if getListView returned null, so the check avoids a crash here.
        if (recyclerView != null) {
            recyclerView.clearOnScrollListeners();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            recyclerView = getListView();
            if (recyclerView == null) return;
            recyclerView.setVerticalScrollBarEnabled(false);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    try {
                        // The toolbar is only toggled on large screens. The cast assumes a
                        // SettingsActivity host; with any other host, the inner catch logs the
                        // ClassCastException.
                        if (AppUtils.isLargeScreen(getActivity())) {
                            ((SettingsActivity) getActivity()).setToolbarVisible(recyclerView.canScrollVertically(-1));
                        }
                    } catch (Exception e) {
                        AppUtils.logException(e);
                    }
                }
            });
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(XmlResources.settings, rootKey);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        // Each apply() call queues an asynchronous write; reads through preferences see the new
        // value at once.
        editor = preferences.edit();

        languagePref = findPreference("setting_language");
        if (languagePref != null) {
            // A missing key is written immediately with its default, so later reads and the
            // summary lookup always find a value.
            String items = preferences.getString("setting_language", null);
            if (items == null) {
                items = "en";
                editor.putString("setting_language", items).apply();
            }
            languageEntries = Arrays.asList(getResources().getStringArray(Layouts.languageEntries));
            languageValues = Arrays.asList(getResources().getStringArray(Layouts.languageValues));
            languagePref.setSummary((CharSequence) languageEntries.get(languageValues.indexOf(items)));
            languagePref.setOnPreferenceClickListener(new PreferenceClickListener(() -> showLanguageDialog(preferences)));
        }

        // Theme and grid are configured without a presence check, unlike the other preferences in
        // this method.
        String items = preferences.getString("setting_theme", null);
        themePref = findPreference("setting_theme");
        if (items == null) {
            items = "0";
            editor.putString("setting_theme", items).apply();
        }
        themeEntries = Arrays.asList(getResources().getStringArray(Layouts.themeEntries));
        themeValues = Arrays.asList(getResources().getStringArray(Layouts.themeValues));
        themePref.setSummary((CharSequence) themeEntries.get(themeValues.indexOf(items)));
        themePref.setOnPreferenceClickListener(new PreferenceClickListener(() -> showThemeDialog(preferences)));

        items = preferences.getString("setting_storage", null);
        storagePref = findPreference("setting_storage");
        storageEntries = Arrays.asList(getResources().getStringArray(Layouts.storageEntries));
        storageValues = Arrays.asList(getResources().getStringArray(Layouts.storageValues));

        // The storage choice is offered only when a removable volume is found. Otherwise the value
        // is forced to "0" and the preference is removed from category_common.
        if (StorageVolumeHelper.getInstance(requireActivity().getApplication()).findRemovableVolume(getActivity())) {
            if (items == null) {
                items = "0";
                editor.putString("setting_storage", items).apply();
            }
            storagePref.setSummary((CharSequence) storageEntries.get(storageValues.indexOf(items)));
            storagePref.setOnPreferenceClickListener(new PreferenceClickListener(() -> showStorageDialog(preferences)));
        } else {
            editor.putString("setting_storage", "0").apply();
            PreferenceCategory category = (PreferenceCategory) findPreference("category_common");
            if (category != null) category.removePreference(storagePref);
        }

        items = preferences.getString("setting_grid", null);
        gridPref = findPreference("setting_grid");
        if (items == null) {
            items = AppUtils.DEFAULT_GRID;
            editor.putString("setting_grid", items).apply();
        }
        gridEntries = Arrays.asList(getResources().getStringArray(Layouts.gridEntries));
        gridValues = Arrays.asList(getResources().getStringArray(Layouts.gridValues));
        gridPref.setSummary((CharSequence) gridEntries.get(gridValues.indexOf(items)));
        gridPref.setOnPreferenceClickListener(new PreferenceClickListener(() -> showGridDialog(preferences)));

        Preference resetPref = findPreference("setting_reset");

        if (resetPref != null)
            resetPref.setOnPreferenceClickListener(new PreferenceClickListener(() -> resetSettings()));

        Preference versionPref = findPreference("setting_ver");
        if (versionPref != null)
            versionPref.setTitle(getString(R.string.version_format, "1.6.0.458Q"));

        Preference feedbackPref = findPreference("setting_send_feedback");
        if (feedbackPref != null)
            feedbackPref.setOnPreferenceClickListener(new PreferenceClickListener(() -> sendFeedback()));

        Preference sharePref = findPreference("setting_share");
        if (sharePref != null)
            sharePref.setOnPreferenceClickListener(new PreferenceClickListener(() -> shareApp()));

        Preference privacyPref = findPreference("setting_privacy_policy");
        if (privacyPref != null)
            privacyPref.setOnPreferenceClickListener(new PreferenceClickListener(() -> showPrivacyPolicy()));

        Preference effectManagerPref = findPreference("setting_manage_effect");
        if (effectManagerPref != null)
            effectManagerPref.setOnPreferenceClickListener(new PreferenceClickListener(() -> manageEffects()));

        Preference frameManagerPref = findPreference("setting_manage_frame");
        if (frameManagerPref != null)
            frameManagerPref.setOnPreferenceClickListener(new PreferenceClickListener(() -> manageFrames()));

        Preference featureManagerPref = findPreference("setting_manage_feature");
        if (featureManagerPref != null)
            featureManagerPref.setOnPreferenceClickListener(new PreferenceClickListener(() -> manageFeatures()));

        Preference shapeManagerPref = findPreference("setting_manage_shape");
        if (shapeManagerPref != null)
            shapeManagerPref.setOnPreferenceClickListener(new PreferenceClickListener(() -> manageShapes()));
    }

    /**
     * Finishes the activity with RESULT_OK and update_key.
     */
    public void notifyUpdated() {
        Intent intent = new Intent();
        intent.putExtra("update_key", true);
        requireActivity().setResult(-1, intent);
        requireActivity().finish();
    }

    public void notifyThemeUpdated() {
        Intent intent = new Intent();
        intent.putExtra("update_theme_key", true);
        requireActivity().setResult(-1, intent);
        requireActivity().finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Lets this fragment contribute items to the host's options menu.
        setHasOptionsMenu(true);
    }
}
