/*
 * Drives the studio's home page under Robolectric. Each test taps a tile through tapForResult,
 * checks the intent and request code it started, then feeds a result back with answer,
 * receiveResult or callOnActivityResult. It then checks which page the activity shows and which
 * arguments that page got. setUp registers the media-store provider, builds a fresh StudioActivity
 * and grants the MEDIA permissions, so taps reach their pickers unless a test revokes them. The
 * image and gif helpers seed the provider, and assertPicker holds the checks that every picker
 * launch shares.
 */
package app.editor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.media.zatashima.studio.ImageSelectorActivity;
import com.media.zatashima.studio.R;
import com.media.zatashima.studio.StudioActivity;

import host.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.util.List;

import app.resources.Ids;

import static app.editor.UiSteps.MEDIA;
import static app.editor.UiSteps.answer;
import static app.editor.UiSteps.asListed;
import static app.editor.UiSteps.idle;
import static app.editor.UiSteps.item;
import static app.editor.UiSteps.mp4;
import static app.editor.UiSteps.opened;
import static app.editor.UiSteps.picker;
import static app.editor.UiSteps.shows;
import static app.editor.UiSteps.tapForResult;
import static app.editor.UiSteps.text;
import static app.editor.UiSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The studio's home page: each tile, run as a user taps it, and what its result opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * Kept so a test can recreate or compare the activity; after controller.recreate() the
     * activity field must be read again from it.
     */
    private ActivityController<StudioActivity> controller;
    private StudioActivity activity;

    @Before
    public void setUp() {
        // Registered before the activity is built, so the provider is already in place when the
        // studio first starts.
        MediaStoreProvider.register();
        controller = Robolectric.buildActivity(StudioActivity.class).setup();
        activity = controller.get();
        shadowOf(activity.getApplication()).grantPermissions(MEDIA);
    }

    @Test
    public void withoutStorageAccessATapOnlyAsksForIt() {
        assertTrue(activity.getCurrentFragment() instanceof HomeFragment);
        // Revoked only after home is confirmed showing, so the tap below is the first thing to
        // meet the missing permission.
        shadowOf(activity.getApplication()).denyPermissions(MEDIA);

        tap(Ids.home_gallery);

        // Only the system's permission prompt opens.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        // A second getNextStartedActivity returning null proves the permission prompt was the only
        // activity started, with no picker opened behind it.
        assertNull(shadowOf(activity).getNextStartedActivity());
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(513, request.requestCode);
        assertEquals(List.of(MEDIA), List.of(request.requestedPermissions));
    }

    @Test
    public void galleryPicksOpenTheEditorWithThem() throws Exception {
        // The alternate gallery tile and the main one start the same picker with the same request
        // code but a different ImageType. The alternate tap is never answered, so only the second
        // launch gets a result.
        assertPicker(tap(Ids.home_gallery_alt), 4355, 4101);
        IntentForResult pick = tap(Ids.home_gallery);
        assertPicker(pick, 4359, 4101);
        List<Uri> picks = List.of(image("a.png"), image("b.png"));

        // Delivers the picks as if the picker had returned them, so the studio's own result
        // handling chooses the page.
        answer(activity, pick, picks);

        Fragment page = activity.getCurrentFragment();
        assertTrue(page instanceof EditFragment);
        // The page receives the picks in order under "selected_list", so two picks give a
        // two-element list equal to the one built above.
        assertEquals(picks, page.getArguments().getParcelableArrayList("selected_list"));
        assertEquals(2, activity.getCurrentMode());
        // The loading told of the picks and ended once the page showed the photo.
        Dialog loading = activity.getActionBarController();
        assertEquals(activity.getString(R.string.message_photos_picked), text(loading.findViewById(R.id.loadingMessage)));
        // The loading dialog is read into a local so the lambda can poll it. The wait ends once
        // the dialog is hidden, which happens only after the photo has loaded.
        waitFor(() -> !loading.isShowing());
    }

    @Test
    public void cancelledPickStaysHome() {
        IntentForResult pick = tap(Ids.home_gallery);

        // A cancelled result carries no data, so the studio stays on home and never shows the
        // loading dialog.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        idle();

        assertTrue(activity.getCurrentFragment() instanceof HomeFragment);
        assertFalse(activity.getActionBarController().isShowing());
    }

    @Test
    public void cameraTileTakesAPictureThatOpensInTheEditor() throws Exception {
        IntentForResult capture = tap(Ids.home_camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(4369, capture.requestCode);
        // The studio chooses this output uri itself; the test then plays the camera and writes
        // into it.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        // The camera (a device) writes its picture into the uri and answers with no data of its own.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The empty intent carries no uri, so the studio has to fall back on the EXTRA_OUTPUT it
        // chose when it started the camera.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        idle();

        Fragment page = activity.getCurrentFragment();
        assertTrue(page instanceof EditFragment);
        assertEquals(List.of(output), page.getArguments().getParcelableArrayList("selected_list"));
        // The row made for the capture must carry an IMG_ name with a .jpg ending, the JPEG mime
        // type, and the width of 40 taken from the bitmap written above.
        try (Cursor cursor = activity.getContentResolver().query(output,
                new String[]{MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.WIDTH}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertTrue(cursor.getString(0).matches("IMG_.*\\.jpg"));
            assertEquals("image/jpeg", cursor.getString(1));
            assertEquals(40, cursor.getInt(2));
        }
    }

    @Test
    public void aPictureTakenWhileTheStudioIsRecreatedStillOpensInTheEditor() {
        IntentForResult capture = tap(Ids.home_camera);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        // The tap was recorded on the old instance, so the result is delivered to the new one by
        // request code alone. The page still receives the same output uri, so the uri has to
        // survive the recreation.
        controller.recreate();
        activity = controller.get();
        shadowOf(activity).callOnActivityResult(4369, Activity.RESULT_OK, new Intent());
        idle();

        Fragment page = activity.getCurrentFragment();
        assertTrue(page instanceof EditFragment);
        assertEquals(List.of(output), page.getArguments().getParcelableArrayList("selected_list"));
    }

    @Test
    public void captureTileOpensTheGifPicker() throws Exception {
        IntentForResult pick = tap(Ids.home_capture);
        assertPicker(pick, 4361, 4105);

        // Its result goes to page 3, the GIF editor, with the GIF.
        List<Uri> picks = List.of(gif());
        // The GIF picker's result leads to mode 3, whereas the gallery picks above lead to mode 2.
        answer(activity, pick, picks);
        assertEquals(picks, ((GifEditorFragment) activity.getCurrentFragment()).getArguments().getParcelableArrayList("selected_list"));
        assertEquals(3, activity.getCurrentMode());
    }

    @Test
    public void gifPreviewTilesOpenThePreviewToCompressOrToMakeAVideo() throws Exception {
        IntentForResult compress = tap(Ids.home_preview);
        assertPicker(compress, 4361, 4113);
        answer(activity, compress, List.of(gif()));
        // Both preview tiles open MediaPreviewFragment and differ only in the MODE argument: 1
        // after the compress tile, 2 after the video tile.
        assertEquals(1, opened(activity, MediaPreviewFragment.class).getArguments().getInt("MODE"));

        IntentForResult toVideo = tap(Ids.home_preview_alt);
        assertPicker(toVideo, 4361, 4112);
        answer(activity, toVideo, List.of(gif()));
        assertEquals(2, opened(activity, MediaPreviewFragment.class).getArguments().getInt("MODE"));
    }

    @Test
    public void multiCaptureTileOpensTheGifPickerForExport() {
        IntentForResult pick = tap(Ids.home_capture_multi);
        assertPicker(pick, 4361, 4114);
        // Only the multi-capture launch sets the IsExportImage flag; getBooleanExtra defaults to
        // false, so an absent extra fails the check.
        assertTrue(pick.intent.getBooleanExtra("IsExportImage", false));
    }

    @Test
    public void videoTileListsTheVideosAndItsPickOpensTheVideoPreview() throws Exception {
        IntentForResult pick = tap(Ids.home_video);
        assertPicker(pick, 4360, 4134);
        // The picture is added after the tap but before the picker is built. It is listed in the
        // store, yet the picker must leave it out.
        image("still.png");
        Uri clip = asListed(MediaStoreProvider.addVideo(activity, "Saved", "clip.mp4", mp4("color=c=red:s=32x24:d=0.5")));
        ImageSelectorActivity picker = picker(pick.intent);
        // one date header and the video; the picture is left out
        assertEquals(2, ((RecyclerView) picker.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // Item 0 is the date header, so item 1 is the video.
        item(picker, 1).performClick();
        idle();
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(List.of(clip), result.getParcelableArrayListExtra("selected_list"));
        // The picker's own result code and intent are handed back to the studio, as the system
        // would do when the picker finishes.
        shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(), result);
        idle();

        assertEquals(List.of(clip), opened(activity, VideoPreviewFragment.class).getArguments().getParcelableArrayList("selected_list"));
        assertFalse(activity.getActionBarController().isShowing());
    }

    @Test
    public void convertTileOpensTheConverterForPng() throws Exception {
        IntentForResult pick = tap(Ids.home_convert);
        assertPicker(pick, 4354, 4135);
        List<Uri> picks = List.of(image("c.png"));

        answer(activity, pick, picks);

        Fragment converter = opened(activity, ImageConvertFragment.class);
        assertEquals(picks, converter.getArguments().getParcelableArrayList("selected_list"));
        assertEquals("image/png", converter.getArguments().getString("image_mime"));
    }

    @Test
    public void settingsChangesRecreateTheStudioElseTheCacheIsReset() throws Exception {
        IntentForResult settings = tap(Ids.home_settings);
        assertEquals("com.media.zatashima.studio.SettingsActivity", settings.intent.getComponent().getClassName());
        assertEquals(4371, settings.requestCode);
        // A loose file and a folder that still holds a file: both must disappear, so the cache
        // reset has to delete folders along with their contents.
        File cached = new File(activity.getCacheDir(), "old.tmp");
        assertTrue(cached.createNewFile());
        File folder = new File(activity.getCacheDir(), "sub");
        assertTrue(folder.mkdir() && new File(folder, "old.tmp").createNewFile());

        // Without update_key the result only resets the cache and leaves the same activity
        // instance running.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, new Intent());
        idle();
        assertFalse(cached.exists());
        assertFalse(folder.exists());
        assertSame(activity, controller.get());

        // With update_key set to true, the activity is recreated, so the controller now holds a
        // different instance.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, new Intent().putExtra("update_key", true));
        idle();
        assertNotSame(activity, controller.get());
    }

    @Test
    public void privacyTileShowsTheDialogWhoseOkOpensTheStatement() {
        tap(Ids.home_privacy);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), activity.getString(R.string.privacy_dialog_message)));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://legal.example/statement"), browser.getData());
    }

    @Test
    public void backFromTheEditorReturnsHomeAndFromHomeLeaves() throws Exception {
        IntentForResult pick = tap(Ids.home_gallery);
        answer(activity, pick, List.of(image("d.png")));
        assertTrue(activity.getCurrentFragment() instanceof EditFragment);

        // The first back from the editor returns home without finishing; the second, from home,
        // finishes the activity.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertTrue(activity.getCurrentFragment() instanceof HomeFragment);
        assertFalse(activity.isFinishing());

        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private IntentForResult tap(int id) {
        return tapForResult(activity, id);
    }

    /**
     * getIntExtra defaults to 0, so a launch that lacks the ImageType extra fails against any
     * non-zero expected type.
     */
    private static void assertPicker(IntentForResult pick, int imageType, int requestCode) {
        assertNotNull(pick);
        assertEquals("com.media.zatashima.studio.ImageSelectorActivity", pick.intent.getComponent().getClassName());
        assertEquals(imageType, pick.intent.getIntExtra("ImageType", 0));
        assertEquals(requestCode, pick.requestCode);
    }

    private Uri image(String name) throws Exception {
        // Adds an 8 x 6 solid blue picture under "Camera" and returns its media-store uri.
        return MediaStoreProvider.addImage(activity, "Camera", name, 8, 6, Color.BLUE);
    }

    private Uri gif() throws Exception {
        // Adds an 8 x 6 GIF with a red frame and a green frame under "Saved" and returns its
        // media-store uri.
        return MediaStoreProvider.addGif(activity, "Saved", "party.gif", 8, 6, Color.RED, Color.GREEN);
    }
}
