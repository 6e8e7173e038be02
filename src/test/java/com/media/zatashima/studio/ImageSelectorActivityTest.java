/*
 * Tests the media picker as home starts it, under Robolectric with native graphics. setUp
 * registers the test MediaStore provider and builds a bare host activity. Each test grants media
 * access, adds pictures, opens the picker through AppUtils.launchPicker or launchCapture, and
 * builds the intent the host received. Most checks read the grid through rows(), which turns every
 * bound row into a header title or a dot. It returns an empty list until every row has a holder,
 * so loaded() can wait on it. Results are checked as the finishing state, RESULT_OK and the
 * selected_list extra; idle() runs the main looper two seconds at a time.
 */
package com.media.zatashima.studio;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import adapters.NestedListAdapter;

import app.filters.AppUtils;

import com.jaredrummler.materialspinner.MaterialSpinner;

import host.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static app.editor.UiSteps.FEB_1;
import static app.editor.UiSteps.JAN_31;
import static app.editor.UiSteps.MEDIA;
import static app.editor.UiSteps.asListed;
import static app.editor.UiSteps.clickLink;
import static app.editor.UiSteps.item;
import static app.editor.UiSteps.later;
import static app.editor.UiSteps.path;
import static app.editor.UiSteps.text;
import static app.editor.UiSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The media picker's jobs, started as the home tiles start it, on pictures put into the MediaStore. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageSelectorActivityTest {
    private Application app;
    /**
     * A plain activity built fresh per test; whatever it launches is read back as its next started
     * activity.
     */
    private Activity home;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registered before any test adds media, so add() and addGif write into it.
        MediaStoreProvider.register();
        home = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void withoutMediaPermissionItFinishesAtOnce() throws Exception {
        add("Camera", "a.png", JAN_31);
        // A picture exists but no permission was granted, so the picker finishes before setting
        // its grid.
        ImageSelectorActivity picker = open(4359, false, false);
        assertTrue(picker.isFinishing());
        // A null grid shows the layout was never set.
        assertEquals(null, picker.findViewById(R.id.recyclerView));
    }

    @Test
    public void listsAlbumsInTheSpinnerAndTheGridWithDateHeaders() throws Exception {
        grantAll();
        add("Camera", "a.png", JAN_31);
        add("Camera", "b.png", FEB_1);
        add("Screenshots", "c.png", FEB_1);
        // The type 4359 listing below shows only the three PNGs; the GIF adds no row.
        MediaStoreProvider.addGif(app, "Camera", "anim.gif", 4, 4, Color.RED, Color.BLUE);
        ImageSelectorActivity picker = openLoaded(4359, false, false);

        assertEquals(List.of("All images", "Camera", "Screenshots"), spinnerItems(picker));
        // Pictures are grouped by day, newest first; each header carries its count and is followed
        // by one dot per picture.
        assertEquals(List.of("2/1/24 (2)", "•", "•", "1/31/24 (1)", "•"), rows(picker));
        assertEquals(View.GONE, picker.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void anEmptyAlbumShowsTheEmptyView() {
        grantAll();
        // Nothing was added, so the listing is empty.
        ImageSelectorActivity picker = open(4361, false, false);
        waitFor(() -> picker.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, picker.findViewById(R.id.recyclerView).getVisibility());
        assertEquals("All GIFs", ((TextView) picker.findViewById(R.id.folderSpinner)).getText().toString());
    }

    @Test
    public void choosingAFolderReloadsTheGrid() throws Exception {
        grantAll();
        add("Camera", "a.png", JAN_31);
        add("Camera", "b.png", FEB_1);
        Uri shot = add("Screenshots", "c.png", FEB_1);
        ImageSelectorActivity picker = openLoaded(4359, false, false);

        MaterialSpinner spinner = picker.findViewById(R.id.folderSpinner);
        // Expanding builds the drop-down list the click below goes to.
        spinner.expand();
        // the drop-down leaves out the chosen entry (0), so its row 1 is "Screenshots"
        spinner.getListView().performItemClick(null, 1, 1);
        idle();
        // Index 2 in the full item list of All images, Camera, Screenshots.
        assertEquals(2, spinner.getSelectedIndex());
        // Only the one Screenshots picture is left, under its day's header.
        assertEquals(List.of("2/1/24 (1)", "•"), rows(picker));
        // Position 1 is the first picture, right after the header at 0.
        assertReturns(picker, item(picker, 1), shot);
    }

    @Test
    public void theSortDialogOrdersByTimeOrName() throws Exception {
        grantAll();
        Uri a = add("Camera", "a.png", JAN_31);
        add("Camera", "b.png", FEB_1);
        add("Screenshots", "c.png", FEB_1);
        ImageSelectorActivity picker = openLoaded(4359, false, false);

        // sort returns the tapped entry's label, so each step checks label and order together.
        assertEquals("Oldest first", sort(picker, R.id.secondLabel));
        assertEquals(List.of("1/31/24 (1)", "•", "2/1/24 (2)", "•", "•"), rows(picker));
        assertEquals("Newest first", sort(picker, R.id.firstLabel));
        assertEquals(List.of("2/1/24 (2)", "•", "•", "1/31/24 (1)", "•"), rows(picker));
        assertEquals("Name Z to A", sort(picker, R.id.fourthLabel));
        // Name sorting groups by folder instead of by day, and Z to A puts Screenshots first.
        assertEquals(List.of("Screenshots (1)", "•", "Camera (2)", "•", "•"), rows(picker));
        // The third entry's label is not checked; the rows show Camera before Screenshots.
        sort(picker, R.id.thirdLabel);
        assertEquals(List.of("Camera (2)", "•", "•", "Screenshots (1)", "•"), rows(picker));
        // Position 1 is Camera's first picture, a.png here.
        assertReturns(picker, item(picker, 1), a);
    }

    @Test
    public void tappingAnItemReturnsIt() throws Exception {
        grantAll();
        Uri a = add("Camera", "a.png", JAN_31);
        ImageSelectorActivity picker = openLoaded(4359, false, false);
        assertReturns(picker, item(picker, 1), a);
        // The type the picker was opened with comes back as input_type.
        assertEquals(4359, shadowOf(picker).getResultIntent().getIntExtra("input_type", 0));
    }

    @Test
    public void inExportModeAGifOpensTheFrameExport() throws Exception {
        grantAll();
        Uri gif = asListed(MediaStoreProvider.addGif(app, "Download", "anim.gif", 4, 4, Color.RED, Color.BLUE));
        // Opened as the capture tile opens it; the picker is built from the intent home received.
        AppUtils.launchCapture(home, 7, true, false);
        ImageSelectorActivity picker = loaded(Robolectric.buildActivity(ImageSelectorActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get());

        item(picker, 1).performClick();
        // In export mode a tap starts ExportImageActivity with the GIF and leaves the picker open,
        // where other modes finish with a result.
        Intent export = shadowOf(picker).getNextStartedActivity();
        assertEquals(ExportImageActivity.class.getName(), export.getComponent().getClassName());
        assertEquals(List.of(gif), export.getParcelableArrayListExtra("selected_list"));
        assertFalse(picker.isFinishing());
    }

    @Test
    public void withNeedThumbnailAThumbnailIsSavedFirst() throws Exception {
        grantAll();
        Uri a = add("Camera", "a.png", JAN_31);
        File thumbnail = new File(AppUtils.cacheDir, "thumbnail.jpg");
        // Deleted first, so the file read below can only come from this test's pick.
        thumbnail.delete();
        ImageSelectorActivity picker = openLoaded(4359, false, true);

        item(picker, 1).performClick();
        // The thumbnail is saved before the picker finishes, so waiting on isFinishing is enough
        // before reading the file.
        waitFor(picker::isFinishing);
        Bitmap saved = BitmapFactory.decodeFile(thumbnail.getPath());
        // The thumbnail keeps the picture's 40 px width.
        assertEquals(40, saved.getWidth());
        assertEquals(List.of(a), shadowOf(picker).getResultIntent().getParcelableArrayListExtra("selected_list"));
    }

    @Test
    public void jpegImportsAreConvertedAndAFailedConversionShowsAToast() throws Exception {
        grantAll();
        Uri broken = add("Camera", "broken.jpg", JAN_31);
        // Overwritten with text so it cannot decode; the "wt" mode truncates first.
        try (OutputStream out = app.getContentResolver().openOutputStream(broken, "wt")) {
            out.write("not a picture".getBytes());
        }
        // Without this idle the rescan after closing may not have run before the picker lists the
        // pictures.
        idle(); // the provider rescans the file once it is closed
        add("Camera", "photo.jpg", FEB_1);
        ImageSelectorActivity picker = openLoaded(4358, false, false);

        // Position 3 is broken.jpg: after the header, photo.jpg and the older day's header.
        item(picker, 3).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("The picture could not be converted.", ShadowToast.getTextOfLatestToast());
        // A failed conversion leaves the picker open for another choice.
        assertFalse(picker.isFinishing());

        item(picker, 1).performClick();
        waitFor(picker::isFinishing);
        ArrayList<Uri> result = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("selected_list");
        // The result URI's path is read as a file path, so decodeFile loads the converted copy
        // directly.
        Bitmap converted = BitmapFactory.decodeFile(result.get(0).getPath());
        // Converted at the full 40 px width.
        assertEquals(40, converted.getWidth());
        assertEquals(4358, shadowOf(picker).getResultIntent().getIntExtra("input_type", 0));
    }

    @Test
    public void theItemActionOpensTheZoomPreviewWithInfoAndSelectReturnsIt() throws Exception {
        grantAll();
        Uri photo = add("Camera", "photo.jpg", JAN_31);
        // EXIF is written into the stored file: a time taken and a quarter turn.
        ExifInterface exif = new ExifInterface(path(photo));
        exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, "2024:01:31 10:20:30");
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        ImageSelectorActivity picker = openLoaded(4359, false, false);

        zoom(picker, 1);
        Bitmap preview = ((android.graphics.drawable.BitmapDrawable)
                ((android.widget.ImageView) picker.findViewById(R.id.zoomImage)).getDrawable()).getBitmap();
        // A 40 x 30 picture turned 90 degrees is 30 wide.
        assertEquals(30, preview.getWidth()); // turned by the EXIF orientation
        assertEquals(View.VISIBLE, picker.findViewById(R.id.zoomToolbar).getVisibility());

        later();
        picker.findViewById(R.id.infoButton).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("Name: photo.jpg", text(info.findViewById(R.id.name)));
        assertEquals("Orientation: 90\u00b0", text(info.findViewById(R.id.orientation)));
        String taken = text(info.findViewById(R.id.dateTaken));
        // Only the date words and the time are matched, with anything between them, since the
        // format between them can vary.
        assertTrue(taken, taken.matches("Date taken: January 31, 2024.*10:20:30.*"));
        info.dismiss();

        // Select in the preview returns the shown picture as the only entry.
        picker.findViewById(R.id.selectButton).performClick();
        idle();
        assertReturnsResult(picker, photo);
    }

    @Test
    public void backClosesThePreviewThenThePicker() throws Exception {
        grantAll();
        add("Camera", "a.png", JAN_31);
        ImageSelectorActivity picker = openLoaded(4359, false, false);
        zoom(picker, 1);

        // The first back closes the zoom and shows the grid again; the picker stays open.
        picker.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertFalse(picker.isFinishing());
        assertEquals(View.GONE, picker.findViewById(R.id.zoomImage).getVisibility());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.recyclerView).getVisibility());

        picker.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertTrue(picker.isFinishing());
    }

    @Test
    public void pickMoreReturnsTheSystemPickersUriWithItsPermissionKept() throws Exception {
        grantAll();
        add("Camera", "a.png", JAN_31);
        Uri chosen = add("Elsewhere", "chosen.png", FEB_1);
        ImageSelectorActivity picker = openLoaded(4359, false, false);

        picker.findViewById(R.id.pickMoreButton).performClick();
        // The system photo picker is asked for images with request code 4372.
        ShadowActivity.IntentForResult request = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_PICK_IMAGES, request.intent.getAction());
        assertEquals("image/*", request.intent.getType());
        assertEquals(4372, request.requestCode);

        // Delivers a result that grants read and persistable access; the last check shows the
        // picker kept the persistable permission.
        shadowOf(picker).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().setData(chosen).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION));
        assertReturnsResult(picker, chosen);
        assertEquals(chosen, app.getContentResolver().getPersistedUriPermissions().get(0).getUri());
    }

    @Test
    public void theLimitedAccessLinkAsksForMoreAccessThenReloads() throws Exception {
        // Only the user-selected permission is granted, which shows the limited-access link.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        add("Camera", "a.png", JAN_31);
        ImageSelectorActivity picker = openLoaded(4359, false, false);
        TextView link = picker.findViewById(R.id.limitedAccessText);
        assertEquals(View.VISIBLE, link.getVisibility());

        clickLink(link);
        // The sheet's secondary entry opens the app's settings page with request code 514.
        ShadowDialog.getLatestDialog().findViewById(R.id.secondaryText).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(514, settings.requestCode);

        later();
        clickLink(link);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Choose more photos or allow all", text(sheet.findViewById(R.id.primaryText)));
        // The primary entry closes the sheet and requests permissions, again with code 514.
        sheet.findViewById(R.id.primaryText).performClick();
        assertFalse(sheet.isShowing());
        assertEquals(514, shadowOf(picker).getLastRequestedPermission().requestCode);

        // A second picture and full access are set up before the permission result is delivered by
        // hand, because Robolectric does not answer the request on its own.
        add("Camera", "b.png", FEB_1);
        grantAll();
        picker.onRequestPermissionsResult(514, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, new int[]{0});
        // Waits for the reload: two headers and two pictures.
        waitFor(() -> rows(picker).size() == 4);
        assertEquals(View.GONE, link.getVisibility());
        assertEquals(List.of("2/1/24 (1)", "•", "1/31/24 (1)", "•"), rows(picker));
    }

    // ----- helpers -----

    private void grantAll() {
        shadowOf(app).grantPermissions(MEDIA);
    }

    /** A 40 x 30 picture in Pictures/folder, taken at the given time. */
    private Uri add(String folder, String name, long taken) throws Exception {
        // 40 x 30 is what the thumbnail width, conversion width and turned preview width checks
        // rely on.
        return asListed(MediaStoreProvider.setDateTaken(app, MediaStoreProvider.addImage(app, folder, name, 40, 30, Color.GREEN), taken));
    }

    /** Starts the picker from home as its tiles do (AppUtils.launchPicker). */
    private ImageSelectorActivity open(int type, boolean export, boolean thumbnail) {
        AppUtils.launchPicker(home, type, 7, export, thumbnail);
        // launchPicker's started intent is captured from home rather than run, then built into the
        // picker.
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(ImageSelectorActivity.class, intent).setup().get();
    }

    private ImageSelectorActivity openLoaded(int type, boolean export, boolean thumbnail) {
        return loaded(open(type, export, thumbnail));
    }

    private static ImageSelectorActivity loaded(ImageSelectorActivity picker) {
        // Because rows() stays empty until every row is bound, this waits for a laid-out,
        // non-empty grid.
        waitFor(() -> !rows(picker).isEmpty());
        return picker;
    }

    /** The grid from the top: a header's title, or "•" for a picture. */
    private static List<String> rows(ImageSelectorActivity picker) {
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        List<String> rows = new ArrayList<>();
        NestedListAdapter adapter = (NestedListAdapter) grid.getAdapter();
        // A grid with no adapter yet gives an empty list.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(i);
            // Any unbound row empties the whole result, so callers see either the full grid or
            // nothing.
            if (holder == null) {
                return new ArrayList<>();
            }
            // The adapter decides per position whether a row is a header.
            rows.add(adapter.isHeader(i) ? ((TextView) holder.itemView.findViewById(R.id.headerTitle)).getText().toString() : "•");
        }
        return rows;
    }

    private static List<String> spinnerItems(ImageSelectorActivity picker) {
        List<String> names = new ArrayList<>();
        // getItems includes the selected entry, unlike the drop-down list.
        for (Object item : ((MaterialSpinner) picker.findViewById(R.id.folderSpinner)).getItems()) {
            names.add(item.toString());
        }
        return names;
    }

    private static void assertReturns(ImageSelectorActivity picker, View item, Uri uri) {
        item.performClick();
        // Idles so a result set after a posted step is in place before the checks.
        idle();
        assertReturnsResult(picker, uri);
    }

    private static void assertReturnsResult(ImageSelectorActivity picker, Uri uri) {
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(List.of(uri), shadowOf(picker).getResultIntent().getParcelableArrayListExtra("selected_list"));
    }

    /** Chooses an entry of the sort dialog; returns its label. */
    private static String sort(ImageSelectorActivity picker, int entry) {
        later();
        picker.findViewById(R.id.sortButton).performClick();
        // The sort dialog is the newest dialog right after the click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        String label = text(dialog.findViewById(entry));
        dialog.findViewById(entry).performClick();
        idle();
        return label;
    }

    /** The item's zoom action, then the zoom animation and the full decode. */
    private static void zoom(ImageSelectorActivity picker, int position) {
        // The item's zoom action is the view with the id removeButton.
        item(picker, position).findViewById(R.id.removeButton).performClick();
        // Waits for the zoom-in view to hide and the full picture to be set, so callers can read
        // the preview bitmap at once.
        waitFor(() -> picker.findViewById(R.id.zoomInView).getVisibility() == View.GONE
                && ((android.widget.ImageView) picker.findViewById(R.id.zoomImage)).getDrawable() != null);
    }

    private static void idle() {
        // Advances the main looper's clock by two seconds, running everything due in that time,
        // including animations and delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
