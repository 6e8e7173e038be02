/*
 * Drives the settings screen under Robolectric the way a user would. Each test opens a fresh
 * SettingsActivity, taps preference rows and answers the dialogs they open. It then checks what
 * lands in the default shared preferences, in the four hidden-item stores and in the result the
 * activity finishes with. The helpers build on each other: clickRow finds and taps a row,
 * shownDialog takes the newest fragment as the open manage dialog, toggleAndClose taps grid items
 * in it and closes it, and pick answers a single-choice AlertDialog. The stores are singletons, so
 * open clears them before every activity it builds.
 */
package com.media.zatashima.studio;

import static app.editor.UiSteps.chosen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.data.EffectDatabase;
import app.data.FeatureStore;
import app.data.FrameStore;
import app.data.ShapeStore;

/** The settings screen as a user drives it: its rows, the manage dialogs, and closing it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The activity under test, replaced each time open runs, including the extra calls made inside
     * a test.
     */
    private SettingsActivity activity;
    private PreferenceFragmentCompat settings;

    @Before
    public void open() {
        // Empties all four stores first, so hidden items saved by an earlier test or an earlier
        // open never show up in the dialogs checked here.
        EffectDatabase.getInstance().clear();
        FrameStore.getInstance().clear();
        ShapeStore.getInstance().clear();
        FeatureStore.getInstance().clear();
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        // Runs posted work such as the fragment transaction before the container is queried;
        // without it the lookup below may find no fragment.
        ShadowLooper.idleMainLooper();
        activity = controller.get();
        settings = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /** Taps the row of the preference with this key, as a finger would. */
    private void clickRow(String key) {
        RecyclerView list = settings.getListView();
        // The preference list adapter implements PreferencePositionCallback, which maps a
        // preference key to the adapter position of its row.
        int position = ((androidx.preference.PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition(key);
        // RecyclerView binds only rows near the visible window; scrolling and idling gives the row
        // a view holder, otherwise findViewHolderForAdapterPosition returns null for a row far
        // down the list.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Lets the click's posted work run, so any dialog or fragment it opens is showing before
        // the caller looks for it.
        ShadowLooper.idleMainLooper();
    }

    private DialogFragment shownDialog() {
        // Takes the last fragment in the manager's list as the dialog just opened; this holds only
        // while that dialog is the newest fragment added after the settings fragment.
        return (DialogFragment) activity.getSupportFragmentManager().getFragments().get(activity.getSupportFragmentManager().getFragments().size() - 1);
    }

    /** Taps the grid items at these positions, then the dialog's close button. */
    private void toggleAndClose(int... positions) {
        DialogFragment dialog = shownDialog();
        RecyclerView grid = dialog.getView().findViewById(R.id.listRecycler);
        // Each position is one tap that flips that item, so a position given twice flips it back,
        // as the feature case with 4, 4 relies on.
        for (int position : positions) {
            grid.scrollToPosition(position);
            ShadowLooper.idleMainLooper();
            grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        dialog.getView().findViewById(R.id.closeButton).performClick();
        // Idles after the close so the dismissal and anything it posts have run before the caller
        // reads the store.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void withoutARemovableVolumeStorageIsInternalAndItsRowIsGone() {
        // The storage row is absent from the list, yet its setting already holds "0", the internal
        // choice.
        assertNull(settings.findPreference("setting_storage"));
        assertEquals("0", preferences().getString("setting_storage", null));
        assertEquals("Version 1.6.0.458Q", settings.findPreference("setting_ver").getTitle().toString());
    }

    @Test
    public void hiddenFramesAreSavedSortedAndShownUntickedWhenTheDialogOpensAgain() {
        clickRow("setting_manage_frame");
        // Positions are zero-based and frame numbers start at 1, so tapping 5 then 2 hides frames
        // 6 and 3; the store holds them ascending as "[3,6]" even though they were tapped in the
        // other order.
        toggleAndClose(5, 2);
        assertEquals("[3,6]", FrameStore.getInstance().getHiddenFrames());

        clickRow("setting_manage_frame");
        RecyclerView grid = shownDialog().getView().findViewById(R.id.listRecycler);
        for (int position = 0; position < 7; position++) {
            android.widget.ImageView check = grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.check);
            int expected = position == 2 || position == 5 ? R.drawable.ic_unchecked : R.drawable.ic_checked;
            // Drawables are compared by constant state because each getDrawable call returns a new
            // instance; the message names the frame as position plus one.
            assertEquals("frame " + (position + 1), activity.getDrawable(expected).getConstantState(), check.getDrawable().getConstantState());
        }
    }

    @Test
    public void hiddenEffectsAreSavedSortedAndShownUntickedWithTheProMarkWhenTheDialogOpensAgain() {
        clickRow("setting_manage_effect");
        // Taps effect positions 3 and 0, which the store records by FilterType id rather than by
        // position.
        toggleAndClose(3, 0);
        int vhs = app.filter.FilterType.VHS_12.getId();
        int snow = app.filter.FilterType.SNOW_1.getId();
        // The two ids are ordered with min and max so the expected string stays ascending
        // whichever id is smaller; for example, ids 40 and 7 would give "[7,40]".
        assertEquals("[" + Math.min(vhs, snow) + "," + Math.max(vhs, snow) + "]", EffectDatabase.getInstance().getHiddenEffects());

        clickRow("setting_manage_effect");
        RecyclerView grid = shownDialog().getView().findViewById(R.id.listRecycler);
        for (int position = 0; position < 5; position++) {
            View item = grid.findViewHolderForAdapterPosition(position).itemView;
            android.widget.ImageView check = item.findViewById(R.id.checkIcon);
            int expected = position == 0 || position == 3 ? R.drawable.ic_unchecked : R.drawable.ic_checked;
            assertEquals("effect " + position, activity.getDrawable(expected).getConstantState(), check.getDrawable().getConstantState());
        }
        // "VHS 01" is a pro effect and carries the mark for a user who has not unlocked it; "VHS 02" does not.
        assertEquals("VHS 01", ((android.widget.TextView) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.titleText)).getText().toString());
        // A non-null thumbnail drawable on row 0 is the pro mark; row 1 has none.
        assertTrue(((android.widget.ImageView) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.thumbnail)).getDrawable() != null);
        assertNull(((android.widget.ImageView) grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.thumbnail)).getDrawable());
    }

    @Test
    public void hiddenShapesAndFeaturesAreSavedInTheirStores() {
        clickRow("setting_manage_shape");
        toggleAndClose(3, 0);
        // Shape positions 3 and 0 are stored as 4 and 1, with the same plus-one numbering as
        // frames, sorted.
        assertEquals("[1,4]", ShapeStore.getInstance().getHiddenShapes());

        clickRow("setting_manage_feature");
        // Position 4 is tapped twice and so ends up shown again; only 1 and 11 stay hidden, stored
        // as "[1,11]" with the position numbers themselves.
        toggleAndClose(11, 1, 4, 4);
        assertEquals("[1,11]", FeatureStore.getInstance().load());
    }

    @Test
    public void resetPutsTheSettingsBackAndEmptiesTheFourStores() {
        // Seeds non-default values for three settings and one hidden item in each store, so every
        // reset below has something to undo.
        preferences().edit().putString("setting_language", "de").putString("setting_theme", "2").putString("setting_grid", "4").apply();
        EffectDatabase.getInstance().saveHiddenEffects("[7]");
        FrameStore.getInstance().saveHiddenFrames("[1]");
        ShapeStore.getInstance().saveHiddenShapes("[2]");
        FeatureStore.getInstance().save("[3]");

        // The reset acts on the tap alone; the assertions follow with no confirmation dialog to
        // answer.
        clickRow("setting_reset");

        assertEquals("en", preferences().getString("setting_language", null));
        assertEquals("0", preferences().getString("setting_theme", null));
        assertEquals("0", preferences().getString("setting_storage", null));
        assertEquals(app.filters.AppUtils.DEFAULT_GRID, preferences().getString("setting_grid", null));
        assertNull(EffectDatabase.getInstance().getHiddenEffects());
        assertNull(FrameStore.getInstance().getHiddenFrames());
        assertNull(ShapeStore.getInstance().getHiddenShapes());
        assertNull(FeatureStore.getInstance().load());
        // Reset closes settings with RESULT_OK and a reset_setting_key extra set to true, for the
        // screen that opened it.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("reset_setting_key", false));
    }

    @Test
    public void theToolbarsHomeAndBackBothCloseSettings() {
        // A menu item carrying android.R.id.home stands for the toolbar's up arrow.
        activity.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());

        // open() builds a second, fresh activity, so the back press below is checked on one that
        // is not already finishing.
        open();
        assertFalse(activity.isFinishing());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** The choice dialog a row opened: checks its listed names and checked item, then picks one. */
    private void pick(String[] names, int checked, int choice) {
        // The dialog shown most recently must be the single-choice AlertDialog the row just
        // opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter items = dialog.getListView().getAdapter();
        assertEquals(names.length, items.getCount());
        for (int i = 0; i < names.length; i++) assertEquals(names[i], items.getItem(i).toString());
        assertEquals(checked, dialog.getListView().getCheckedItemPosition());
        // Clicking an item both chooses it and dismisses the dialog, which the last assertion
        // checks once the looper has run.
        shadowOf(dialog.getListView()).performItemClick(choice);
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aNewLanguageIsSavedReportedAndShownOnTheNextStart() {
        clickRow("setting_language");
        // Index 2 of the four languages is Deutsch, saved as "de"; checked index 0 means English
        // was current.
        pick(new String[]{"English", "Español", "Deutsch", "Tiếng Việt"}, 0, 2);

        assertEquals("de", preferences().getString("setting_language", null));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // A language change closes settings with RESULT_OK and update_key set to true, for the
        // caller to apply.
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("update_key", false));

        // A new activity picks up the saved language, so the row's title and summary come out in
        // German.
        open();
        assertEquals("Sprache", settings.findPreference("setting_language").getTitle().toString());
        assertEquals("Deutsch", settings.findPreference("setting_language").getSummary().toString());
    }

    @Test
    public void aNewThemeIsSavedReportedAndTheNextStartIsDark() {
        clickRow("setting_theme");
        // Index 2 is Dark, saved as "2"; the result carries update_theme_key.
        pick(new String[]{"System default", "Light", "Dark"}, 0, 2);

        assertEquals("2", preferences().getString("setting_theme", null));
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("update_theme_key", false));

        open();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(Configuration.UI_MODE_NIGHT_YES, activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        // The manage dialogs go dark too: their light text stays readable.
        clickRow("setting_manage_feature");
        DialogFragment picker = shownDialog();
        int text = ((android.widget.TextView) picker.getView().findViewById(R.id.headerText)).getCurrentTextColor();
        int background = ((android.graphics.drawable.ColorDrawable) picker.getDialog().getWindow().getDecorView().getBackground()).getColor();
        // Luminance runs from 0 to 1, so header text more than half a unit brighter than the
        // window background means light text on a dark window.
        assertTrue(android.graphics.Color.luminance(text) - android.graphics.Color.luminance(background) > 0.5f);
        // The default night mode is static state in AppCompatDelegate, so it is put back here or
        // later tests would start dark.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
    }

    @Test
    public void aNewGridIsSavedAndSettingsStayOpen() {
        assertEquals(app.filters.AppUtils.DEFAULT_GRID, preferences().getString("setting_grid", null));
        clickRow("setting_grid");
        // Index 1 of the three column choices is checked at the default grid; picking index 2
        // saves "4".
        pick(new String[]{"2 columns", "3 columns", "4 columns"}, 1, 2);

        assertEquals("4", preferences().getString("setting_grid", null));
        // The summary follows the new value at once, and unlike language and theme the grid choice
        // leaves settings open.
        assertEquals("4 columns", settings.findPreference("setting_grid").getSummary().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void feedbackWritesAMailShareOffersTheStoreLinkAndPrivacyOpensThePolicy() {
        clickRow("setting_send_feedback");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The feedback dialog's positive button starts a SENDTO intent with a mailto scheme, read
        // back from the shadow's started activities.
        ShadowLooper.idleMainLooper();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        clickRow("setting_share");
        // The share intent is looked up by its ACTION_SEND action, and its text must be the app's
        // store page address.
        Intent share = chosen(activity, Intent.ACTION_SEND);
        assertEquals("https://play.google.com/store/apps/details?id=com.media.zatashima.studio", share.getStringExtra(Intent.EXTRA_TEXT));

        clickRow("setting_privacy_policy");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The privacy dialog's positive button opens the policy page with ACTION_VIEW; none of
        // these three rows closes settings.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://privacy-policy.example/", browser.getDataString());
        assertFalse(activity.isFinishing());
    }
}
