/*
 * Tests the My GIFs gallery and its full-screen viewer, reached from home's open tile. The setup
 * registers the media store provider, grants media permissions and marks the long-press hint as
 * seen. Each test then adds 8 x 6 two-frame GIFs with fixed taken dates through gif(), starts a
 * new StudioActivity with open(), and reads the grid back through rows(), which lists day or
 * folder headers and the GIFs' file names in screen order. Selection, sorting, the viewer's
 * buttons, the limited-access hint and back navigation are all driven by taps and menu clicks.
 * After each step the tests drain the main looper with the local idle(), and they call later()
 * before clicks that follow earlier ones.
 */
package app.editor;

import android.Manifest;
import android.app.Application;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.zatashima.studio.R;
import com.media.zatashima.studio.StudioActivity;

import host.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import adapters.SectionAdapter;
import app.resources.Ids;
import pl.droidsonroids.gif.GifDrawable;

import static app.editor.UiSteps.FEB_1;
import static app.editor.UiSteps.JAN_31;
import static app.editor.UiSteps.MEDIA;
import static app.editor.UiSteps.asListed;
import static app.editor.UiSteps.chosen;
import static app.editor.UiSteps.clickLink;
import static app.editor.UiSteps.later;
import static app.editor.UiSteps.path;
import static app.editor.UiSteps.shows;
import static app.editor.UiSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My GIFs, page 1, opened from home (home_open) as a user opens it, on GIFs put into the MediaStore. */
@RunWith(RobolectricTestRunner.class)
public class MediaViewerFragmentTest {
    private Application app;
    private StudioActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The provider must be registered before gif() adds any rows.
        MediaStoreProvider.register();
        shadowOf(app).grantPermissions(MEDIA);
        // The one-time long-press hint has been seen, except where its own test says otherwise.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("MAIN_LONG_PRESS", true).commit();
    }

    @Test
    public void theGifsLoadGroupedByDayAndRefreshLoadsNewOnes() throws Exception {
        gif("Camera", "a.gif", JAN_31);
        gif("Saved", "b.gif", FEB_1);
        // This PNG is a non-GIF image. It must stay out of the grid, which the expected rows show.
        MediaStoreProvider.addImage(app, "Camera", "photo.png", 4, 4, Color.TRANSPARENT);
        open();
        // Days are listed newest first, each header carries its day's count, and then come that
        // day's GIFs.
        assertEquals(List.of("2/1/24 (1)", "b.gif", "1/31/24 (1)", "a.gif"), rows());

        // c.gif is added after the grid has loaded, so it only appears once the grid is refreshed.
        gif("Camera", "c.gif", FEB_1);
        later();
        action(R.id.menuRefresh).performClick();
        // Within a day, the newer row is listed first, so c.gif comes before b.gif.
        waitFor(() -> rows().size() == 5);
        assertEquals(List.of("2/1/24 (2)", "c.gif", "b.gif", "1/31/24 (1)", "a.gif"), rows());
    }

    @Test
    public void anEmptyGalleryShowsTheEmptyView() {
        // The test calls start() here instead of open(), because open() waits for rows that an
        // empty gallery never has.
        start();
        activity.findViewById(Ids.home_open).performClick();
        waitFor(() -> activity.findViewById(R.id.emptyView) != null
                && activity.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.mediaGrid).getVisibility());
    }

    @Test
    public void theSortSheetOrdersByTimeOrByFolderAndName() throws Exception {
        gif("Camera", "a.gif", JAN_31);
        gif("Saved", "b.gif", FEB_1);
        gif("Camera", "c.gif", FEB_1);
        open();

        // Entry two sorts oldest day first. Entry three groups by folder with ascending names.
        // Entry four reverses both the folder order and the name order. Entry one restores the
        // default newest-first order.
        sort(R.id.secondLabel);
        assertEquals(List.of("1/31/24 (1)", "a.gif", "2/1/24 (2)", "b.gif", "c.gif"), rows());
        sort(R.id.thirdLabel);
        assertEquals(List.of("Camera (2)", "a.gif", "c.gif", "Saved (1)", "b.gif"), rows());
        sort(R.id.fourthLabel);
        assertEquals(List.of("Saved (1)", "b.gif", "Camera (2)", "c.gif", "a.gif"), rows());
        sort(R.id.firstLabel);
        assertEquals(List.of("2/1/24 (2)", "c.gif", "b.gif", "1/31/24 (1)", "a.gif"), rows());
    }

    @Test
    public void selectedGifsAreCountedAndTheirDeleteRequestRemovesThem() throws Exception {
        Uri a = gif("Camera", "a.gif", JAN_31);
        Uri b = gif("Saved", "b.gif", FEB_1);
        Uri c = gif("Camera", "c.gif", FEB_1);
        // The path is read now, because once the row is deleted the uri no longer resolves to it.
        String pathOfA = path(a);
        open();

        // The grid reads header, c, b, header, a, so position 1 is c.gif. A long press starts
        // selection mode.
        cell(1).performLongClick();
        idle();
        assertEquals("1 selected", toolbar().getTitle().toString());
        // In selection mode, the menu shows delete and hides sort.
        assertTrue(menuItem(R.id.menuDelete).isVisible());
        assertFalse(menuItem(R.id.menuSort).isVisible());
        shadowOf(activity).clickMenuItem(R.id.menuSelectAll);
        assertEquals("3 selected", toolbar().getTitle().toString());
        assertTrue(menuItem(R.id.menuSelectAll).isChecked());
        // A second select-all clears the selection and leaves selection mode, so the title goes
        // back to the app name.
        shadowOf(activity).clickMenuItem(R.id.menuSelectAll);
        assertEquals(activity.getString(R.string.app_name), toolbar().getTitle().toString());
        assertTrue(menuItem(R.id.menuSort).isVisible());

        cell(2).performLongClick();
        // In selection mode, a plain click adds a cell to the selection instead of opening it.
        // Positions 2 and 4 are b and a, so c remains.
        cell(4).performClick();
        idle();
        assertEquals("2 selected", toolbar().getTitle().toString());
        later();
        action(R.id.menuDelete).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // The confirmation leads to a system delete request with request code 4121.
        assertEquals(4121, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        MediaStoreProvider.answerDeleteRequest(activity, true);
        idle();

        // listed() queries the provider directly, so this checks the store itself and not just the
        // grid.
        assertEquals(List.of(c), listed());
        assertFalse(new File(pathOfA).exists());
        assertEquals(List.of("2/1/24 (1)", "c.gif"), rows());
        assertEquals(activity.getString(R.string.app_name), toolbar().getTitle().toString());
    }

    @Test
    public void aTappedGifZoomsOpenAndPlaysWithItsFrameBarAndATapTogglesIt() throws Exception {
        gif("Camera", "a.gif", JAN_31);
        open();
        // Position 1 is a.gif, right after its day header.
        GifDrawable gif = view(1);

        // It opens paused on its first frame, with the frame bar: frame 1 of 2.
        assertFalse(gif.isRunning());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.seekBarPanel).getVisibility());
        assertEquals("1", text(R.id.frameText));
        assertEquals("2", text(R.id.totalFramesText));
        assertTrue(menuItem(R.id.menuInfo).isVisible());
        assertFalse(menuItem(R.id.menuSort).isVisible());
        View bar = activity.findViewById(R.id.frameSeekBar);
        // Releasing at the bar's last pixel selects the last frame, frame 2.
        drag(bar, bar.getWidth() - 1);
        assertEquals("2", text(R.id.frameText));
        // The drawable seeks on its own thread.
        waitFor(() -> gif.getCurrentFrameIndex() == 1);

        // A tap on the image starts playback, and a second tap pauses it.
        tap(activity.findViewById(R.id.gifImage));
        assertTrue(gif.isRunning());
        tap(activity.findViewById(R.id.gifImage));
        assertFalse(gif.isRunning());
        later();
        // The play button also starts playback.
        activity.findViewById(R.id.playButton).performClick();
        assertTrue(gif.isRunning());
    }

    @Test
    public void theViewersButtonsOpenEditSendExportDeleteAndInform() throws Exception {
        Uri a = gif("Camera", "a.gif", JAN_31);
        open();
        view(1);

        // The chooser helper returns the intent offered inside the chooser, matched by its action.
        Intent editor = chooser(R.id.openEditorButton, Intent.ACTION_EDIT);
        assertEquals(a, editor.getData());
        assertEquals("image/gif", editor.getType());
        Intent viewer = chooser(R.id.openWithButton, Intent.ACTION_VIEW);
        assertEquals(a, viewer.getData());
        assertEquals("image/gif", viewer.getType());

        // Export: the share sheet's compress, to video and resize open their tools, external the frame export.
        assertTrue(share(R.id.firstLabel).findViewById(R.id.compressionSeekBar) != null);
        assertTrue(share(R.id.secondLabel).findViewById(R.id.frameRateWheel) != null);
        assertTrue(share(R.id.fourthLabel).findViewById(R.id.scaleSeekBar) != null);
        // The third entry opens no dialog. It starts the frame export activity instead.
        share(R.id.thirdLabel);
        Intent export = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.media.zatashima.studio.ExportImageActivity", export.getComponent().getClassName());
        assertEquals(List.of(a), export.getParcelableArrayListExtra("selected_list"));

        later();
        action(R.id.menuInfo).performClick();
        idle();
        // shows searches the dialog's view tree for the given text.
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Name: a.gif"));
        ShadowDialog.getLatestDialog().dismiss();

        later();
        // The test confirms, then approves the system request. With the only GIF gone, the viewer
        // closes and the empty view shows.
        activity.findViewById(R.id.deleteButton).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        idle();
        MediaStoreProvider.answerDeleteRequest(activity, true);
        idle();
        assertEquals(List.of(), listed());
        assertEquals(View.GONE, activity.findViewById(R.id.gifImage).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void editOpensTheGifEditorPageAsTheCaptureTileDoes() throws Exception {
        Uri a = gif("Camera", "a.gif", JAN_31);
        open();
        // The test waits for both rows, the header and a.gif, before tapping position 1.
        waitFor(() -> rows().size() == 2);
        view(1);

        activity.findViewById(R.id.editButton).performClick();
        waitFor(() -> activity.getCurrentFragment() instanceof GifEditorFragment);
        Bundle args = activity.getCurrentFragment().getArguments();
        assertEquals(List.of(a), args.getParcelableArrayList("selected_list"));
        // The editor receives the same input_type, 4361, that the preview test passes to
        // showPreview.
        assertEquals(4361, args.getInt("input_type"));
    }

    @Test
    public void withLimitedAccessTheHintAsksForMoreThenReloads() throws Exception {
        // Only READ_MEDIA_IMAGES is denied, which gives the limited-access state in which the hint
        // shows.
        shadowOf(app).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        gif("Camera", "a.gif", JAN_31);
        open();
        TextView hint = activity.findViewById(R.id.hintText);
        assertEquals(View.VISIBLE, hint.getVisibility());

        // The hint's link opens a dialog. Its secondary choice opens the app's settings for result
        // 514, and its primary choice requests the permission under code 514.
        clickLink(hint);
        ShadowDialog.getLatestDialog().findViewById(R.id.secondaryText).performClick();
        IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(514, settings.requestCode);

        later();
        clickLink(hint);
        ShadowDialog.getLatestDialog().findViewById(R.id.primaryText).performClick();
        assertEquals(514, shadowOf(activity).getLastRequestedPermission().requestCode);

        gif("Saved", "b.gif", FEB_1);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // A grant result of 0 is PERMISSION_GRANTED. That reloads the grid, which now also lists
        // b.gif, added while access was limited.
        activity.onRequestPermissionsResult(514, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, new int[]{0});
        // Four rows: two day headers and two GIFs.
        waitFor(() -> rows().size() == 4);
        assertEquals(View.GONE, hint.getVisibility());
    }

    @Test
    public void theLongPressHintShowsOnce() throws Exception {
        // Clearing the preferences removes MAIN_LONG_PRESS, so the hint shows.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        gif("Camera", "a.gif", JAN_31);
        open();
        assertEquals(activity.getString(R.string.long_press_title), text(R.id.hintTitle));

        activity.findViewById(R.id.hintButton).performClick();
        assertNull(activity.findViewById(R.id.hintCard));
        // Going home and opening the gallery again checks that the dismissal was kept.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        activity.findViewById(Ids.home_open).performClick();
        waitFor(() -> rows().size() == 2);
        assertNull(activity.findViewById(R.id.hintCard));
    }

    @Test
    public void backClearsTheSelectionThenClosesTheViewerThenGoesHome() throws Exception {
        gif("Camera", "a.gif", JAN_31);
        open();
        cell(1).performLongClick();
        idle();

        // The first back only clears the selection. The gallery stays open.
        back();
        assertEquals(activity.getString(R.string.app_name), toolbar().getTitle().toString());
        assertTrue(activity.getCurrentFragment() instanceof MediaViewerFragment);

        view(1);
        // The second back closes the viewer and returns to the grid, with sort shown again.
        back();
        waitFor(() -> activity.findViewById(R.id.gifImage).getVisibility() == View.GONE);
        assertTrue(activity.getCurrentFragment() instanceof MediaViewerFragment);
        assertTrue(menuItem(R.id.menuSort).isVisible());

        // The third back leaves the gallery for home.
        back();
        assertTrue(activity.getCurrentFragment() instanceof HomeFragment);
    }

    // ----- helpers -----

    private void start() {
        // setup() takes the activity through create, start and resume.
        activity = Robolectric.buildActivity(StudioActivity.class).setup().get();
    }

    /** From the start, home's "my GIFs" tile, until the grid shows. */
    private void open() {
        start();
        activity.findViewById(Ids.home_open).performClick();
        // This waits for a non-empty grid, so it needs at least one GIF to exist.
        waitFor(() -> !rows().isEmpty());
    }

    /** A 2-frame GIF in Pictures/folder taken at the time; its uri as the gallery lists it. */
    private Uri gif(String folder, String name, long taken) throws Exception {
        // asListed turns the provider's uri into the form the gallery lists, so the uris can be
        // compared with listed().
        return asListed(MediaStoreProvider.setDateTaken(app, MediaStoreProvider.addGif(app, folder, name, 8, 6, Color.RED, Color.BLUE), taken));
    }

    private List<Uri> listed() {
        List<Uri> uris = new ArrayList<>();
        // Only rows with mime type image/gif are returned, so the PNG test image is excluded.
        try (Cursor cursor = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns._ID}, "mime_type=?", new String[]{"image/gif"}, null)) {
            while (cursor.moveToNext()) uris.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
        }
        return uris;
    }

    /** The grid from the top: a header's title, or a GIF's file name. */
    private List<String> rows() {
        RecyclerView grid = activity.findViewById(R.id.mediaGrid);
        List<String> rows = new ArrayList<>();
        SectionAdapter adapter = grid == null ? null : (SectionAdapter) grid.getAdapter();
        // If the grid is missing, hidden or has no adapter, the result is empty. So waits on its
        // size keep polling.
        for (int i = 0; adapter != null && grid.getVisibility() == View.VISIBLE && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(i);
            // A position that has not been laid out yet yields an empty list, so callers see a
            // partial grid as not ready.
            if (holder == null) return new ArrayList<>();
            // Item titles may hold a path, so only the file name part is kept.
            rows.add(adapter.isHeaderAt(i) ? ((TextView) holder.itemView.findViewById(R.id.headerTitle)).getText().toString()
                    : new File(adapter.getItem(i).getTitle()).getName());
        }
        return rows;
    }

    private View cell(int position) {
        // This assumes the position is laid out. An unbound position has no holder.
        return ((RecyclerView) activity.findViewById(R.id.mediaGrid)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the cell and waits for the viewer: zoomed open, its GIF loaded. */
    private GifDrawable view(int position) {
        later();
        cell(position).performClick();
        ImageView gifView = activity.findViewById(R.id.gifImage);
        // The viewer is ready only when the GifDrawable is set and the zoom view has gone, which
        // means the opening zoom has finished.
        waitFor(() -> gifView.getDrawable() instanceof GifDrawable && activity.findViewById(R.id.zoomView).getVisibility() == View.GONE);
        return (GifDrawable) gifView.getDrawable();
    }

    /** A touch and release on the view, as a finger's tap. */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // The down and up events are 50 ms apart at the same point (10, 10), so they read as a
        // short tap, not a press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        later();
    }

    /** A finger put down on the view and released at x. */
    private static void drag(View view, float x) {
        long now = SystemClock.uptimeMillis();
        // The down and up events come at the same x with no move in between, so the bar jumps
        // straight to x.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, view.getHeight() / 2f, 0));
        idle();
    }

    private Toolbar toolbar() {
        return activity.findViewById(R.id.toolbar);
    }

    private MenuItem menuItem(int id) {
        return toolbar().getMenu().findItem(id);
    }

    private View action(int id) {
        // Toolbar entries show as action views, so clicks go to those views.
        return menuItem(id).getActionView();
    }

    private void sort(int entry) {
        later();
        action(R.id.menuSort).performClick();
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
        idle();
    }

    /** The viewer's button starts a chooser; the intent offered in it, with the action. */
    private Intent chooser(int button, String action) {
        later();
        activity.findViewById(button).performClick();
        return chosen(activity, action);
    }

    /** Export, then the share sheet's entry; the dialog that opens, if any. */
    private android.app.Dialog share(int entry) {
        later();
        activity.findViewById(R.id.exportButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private void answer(int button) {
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    private void back() {
        later();
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
    }

    private String text(int id) {
        return UiSteps.text(activity.findViewById(id));
    }

    private static void idle() {
        // idleFor runs every task due within the next second of the main looper's clock, including
        // delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
