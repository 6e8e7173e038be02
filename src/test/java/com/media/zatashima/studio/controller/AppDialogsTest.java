/*
 * Calls the static AppDialogs factory methods on a studio activity and checks each dialog as a
 * user meets it. It checks that the dialog shows, what text it displays, which buttons or items
 * close it, and what the callbacks or started intents receive. The three helpers work together:
 * latestAlert idles the main looper and takes Robolectric's latest dialog, shows searches a
 * dialog's views for visible text, and click presses a button and lets the posted dismissal run.
 */
package com.media.zatashima.studio.controller;

import static app.editor.UiSteps.studio;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.format.Formatter;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.media.zatashima.studio.StudioActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.editor.ActionSheetDialog;
import app.resources.IdResources;
import app.ui.ActionBarController;
import gallery.model.ImageMetadata;

/** The studio's dialogs as a user sees and answers them. */
@RunWith(RobolectricTestRunner.class)
public class AppDialogsTest {

    /**
     * Idles first so that a show posted by the call under test has run; the cast fails if the
     * latest dialog is not an AlertDialog.
     */
    private static AlertDialog latestAlert() {
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return (AlertDialog) dialog;
    }

    private static boolean shows(Dialog dialog, String text) {
        List<View> found = new ArrayList<>();
        // findViewsWithText collects views whose text contains the string, ignoring case; the
        // double cast fits the list to the ArrayList<View> parameter.
        dialog.getWindow().getDecorView().findViewsWithText((ArrayList<View>) (List<?>) found, text, View.FIND_VIEWS_WITH_TEXT);
        // Only a view that is actually shown counts, so text in a hidden or gone view does not
        // pass.
        for (View view : found) if (view.isShown()) return true;
        return false;
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling lets the click's dismissal and listener calls finish before the test checks them.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void loadingDialogShowsAtOnceWithItsMessageAndCannotBeCancelled() {
        StudioActivity activity = studio();

        // true shows the loading dialog at once; false, below, creates it without showing it.
        ActionBarController loading = AppDialogs.createLoadingDialog(activity, true);
        loading.setMessage("Deleting…");

        assertTrue(loading.isShowing());
        assertTrue(shows(loading, "Deleting…"));
        // Back does not dismiss it, so the user cannot cancel it.
        loading.onBackPressed();
        assertTrue(loading.isShowing());
        assertFalse(AppDialogs.createLoadingDialog(activity, false).isShowing());
    }

    @Test
    public void confirmDialogShowsItsQuestionAndAnswersYesOrNo() {
        StudioActivity activity = studio();
        List<String> answers = new ArrayList<>();
        DialogInterface.OnClickListener yes = (d, w) -> answers.add("yes");
        DialogInterface.OnClickListener no = (d, w) -> answers.add("no");

        // The same question is asked twice and answered yes and then no; the listener calls are
        // recorded in that order.
        AppDialogs.showTextDialogWithButtons(activity, "Delete this video?", yes, no);
        AlertDialog first = latestAlert();
        assertTrue(shows(first, "Delete this video?"));
        click(first, DialogInterface.BUTTON_POSITIVE);

        AppDialogs.showTextDialogWithButtons(activity, "Delete this video?", yes, no);
        click(latestAlert(), DialogInterface.BUTTON_NEGATIVE);

        assertEquals(Arrays.asList("yes", "no"), answers);
        assertFalse(first.isShowing());
    }

    @Test
    public void textDialogShowsTitleAndMessageAndOnlyOkClosesIt() {
        StudioActivity activity = studio();
        List<Integer> clicks = new ArrayList<>();

        Dialog dialog = AppDialogs.showTextDialog(activity, "Error", "This video cannot be played.", (d, w) -> clicks.add(w));
        assertTrue(shows(dialog, "Error"));
        assertTrue(shows(dialog, "This video cannot be played."));
        // Back leaves the dialog open; only the positive button closes it, and the listener
        // receives BUTTON_POSITIVE as its which value.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        click((AlertDialog) dialog, DialogInterface.BUTTON_POSITIVE);

        assertEquals(Arrays.asList(DialogInterface.BUTTON_POSITIVE), clicks);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void itemPickDialogChecksTheCurrentValueAndCallsBackWithThePickedNameAndValue() {
        StudioActivity activity = studio();
        List<String> picked = new ArrayList<>();

        // The arguments are the callback, a 0, the shown names, their values in the same order,
        // and the current value "de", which must check index 1.
        AppDialogs.showItemPickDialog(activity, (name, value) -> { picked.add(name); picked.add(value); }, 0,
                Arrays.asList("English", "Deutsch", "Français"), Arrays.asList("en", "de", "fr"), "de");
        AlertDialog dialog = latestAlert();
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
        assertTrue(shows(dialog, "Français"));
        // Clicking index 2 hands back the name and value at that index, "Français" and "fr", and
        // dismisses the list.
        shadowOf(dialog.getListView()).performItemClick(2);
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList("Français", "fr"), picked);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void sortSheetDeliversTheIdOfTheChosenOrder() {
        StudioActivity activity = studio();
        List<Integer> ids = new ArrayList<>();

        // The sheet passes the clicked option's view to the listener, which records that view's
        // id.
        AppDialogs.showShareOptionsDialog(activity, view -> ids.add(view.getId()));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof ActionSheetDialog && sheet.isShowing());
        assertTrue(shows(sheet, "Name A to Z"));
        sheet.findViewById(IdResources.idSortNameAsc).performClick();
        AppDialogs.showShareOptionsDialog(activity, view -> ids.add(view.getId()));
        // A second sheet answers on its own; the first has closed after its own click.
        ShadowDialog.getLatestDialog().findViewById(IdResources.idSortTimeDesc).performClick();

        assertEquals(Arrays.asList(IdResources.idSortNameAsc, IdResources.idSortTimeDesc), ids);
        assertFalse(sheet.isShowing());
    }

    @Test
    public void imageInfoDialogShowsNameSizeResolutionAndTheExifDateTaken() {
        StudioActivity activity = studio();

        // The arguments are a file path, a size of 204800 bytes, 0L, and metadata with orientation
        // 90, 640 by 480 pixels and an EXIF date string.
        AppDialogs.showImageInfoDialog(activity, "/storage/emulated/0/Pictures/cat.jpg", 204800, 0L,
                new ImageMetadata(90, 640, 480, "2023:05:01 10:20:30"));
        Dialog dialog = ShadowDialog.getLatestDialog();

        assertTrue(dialog.isShowing());
        // The name shown is the last segment of the given path.
        assertTrue(shows(dialog, "Name: cat.jpg"));
        // The expected size comes from Formatter for the same byte count, so the check does not
        // depend on the unit format.
        assertTrue(shows(dialog, "Size: " + Formatter.formatFileSize(activity, 204800)));
        assertTrue(shows(dialog, "Resolution: 640 x 480"));
        assertTrue(shows(dialog, "Orientation: 90°"));
        // Only the date label is checked; the formatted date value itself is not asserted.
        assertTrue(shows(dialog, "Date taken: "));
        dialog.findViewById(IdResources.closeButton).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void permissionDialogAsksAgainOnYesAndLeavesOnNo() {
        StudioActivity activity = studio();

        AppDialogs.showPermissionDialog(activity, true);
        click(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        // Yes requests the permission again with request code 513 and leaves the activity open;
        // no, below, finishes it.
        assertEquals(513, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(activity.isFinishing());

        AppDialogs.showPermissionDialog(activity, true);
        click(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void messageAlertOpensTheAppsStorePageAndCloses() {
        StudioActivity activity = studio();

        AppDialogs.showMessageAlert(activity, app.resources.Strings.permissionMessage);
        AlertDialog dialog = latestAlert();
        assertTrue(shows(dialog, activity.getString(app.resources.Strings.permissionMessage)));
        click(dialog, DialogInterface.BUTTON_POSITIVE);

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent is a market URI built from the activity's package name, and the
        // activity finishes after starting it.
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void messageDialogShowsTitleAndHtmlMessageAndRunsYes() {
        StudioActivity activity = studio();
        List<String> answers = new ArrayList<>();

        AlertDialog dialog = AppDialogs.createMessageDialogBuilder(activity, "Unlock", "Watch <b>one</b> ad",
                (d, w) -> answers.add("yes"), (d, w) -> answers.add("no")).show();
        assertTrue(shows(dialog, "Unlock"));
        // The message is parsed as HTML, so the bold tags do not show: "Watch <b>one</b> ad" is
        // displayed as "Watch one ad".
        assertTrue(shows(dialog, "Watch one ad"));
        click(dialog, DialogInterface.BUTTON_POSITIVE);

        // Only the yes listener ran; the no listener was never called.
        assertEquals(Arrays.asList("yes"), answers);
    }
}
