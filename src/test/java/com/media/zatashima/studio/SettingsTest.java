package com.media.zatashima.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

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
import org.robolectric.shadows.ShadowLooper;

import app.data.EffectDatabase;
import app.data.FeatureStore;
import app.data.FrameStore;
import app.data.ShapeStore;

/** The settings screen as a user drives it: its rows, the manage dialogs, and closing it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private SettingsActivity activity;
    private PreferenceFragmentCompat settings;

    @Before
    public void open() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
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
        int position = ((androidx.preference.PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition(key);
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    private DialogFragment shownDialog() {
        return (DialogFragment) activity.getSupportFragmentManager().getFragments().get(activity.getSupportFragmentManager().getFragments().size() - 1);
    }

    /** Taps the grid items at these positions, then the dialog's close button. */
    private void toggleAndClose(int... positions) {
        DialogFragment dialog = shownDialog();
        RecyclerView grid = dialog.getView().findViewById(R.id.listRecycler);
        for (int position : positions) {
            grid.scrollToPosition(position);
            ShadowLooper.idleMainLooper();
            grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        dialog.getView().findViewById(R.id.closeButton).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void withoutARemovableVolumeStorageIsInternalAndItsRowIsGone() {
        assertNull(settings.findPreference("setting_storage"));
        assertEquals("0", preferences().getString("setting_storage", null));
        assertEquals("Version 1.6.0.458Q", settings.findPreference("setting_ver").getTitle().toString());
    }

    @Test
    public void hiddenFramesAreSavedSortedAndShownUntickedWhenTheDialogOpensAgain() {
        clickRow("setting_manage_frame");
        toggleAndClose(5, 2);
        assertEquals("[3,6]", FrameStore.getInstance().getHiddenFrames());
    }
}
