/*
 * Tests the GIF preview screen and its compress, resize, to-video, share, open, delete and export
 * tools through the UI. Each test first calls gif(), which starts a new StudioActivity in
 * `activity` and adds party.gif, a 40 x 30 GIF built from three colour values that the tests
 * expect as three frames. So gif() must run before any helper that uses `activity`. A preview is
 * opened directly with showPreview, from a home tile via the picker result (openFromHome), or by
 * handing a result bundle to the activity. The GIF decodes off the main thread, so tests await
 * loadedPreviewOtherThan, which only yields a preview once its frame count is shown. Outputs are
 * then checked on disk: gifInfo reads frames and header size, probe runs ffprobe on the MP4, and
 * sizeOf reads byte sizes through the content resolver.
 */
package app.editor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.media.zatashima.studio.R;
import com.media.zatashima.studio.StudioActivity;
import com.media.zatashima.studio.view.seekbar.control.DiscreteSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

import app.filters.PathResolver;
import app.resources.Ids;
import host.MediaStoreProvider;
import pl.droidsonroids.gif.GifImageView;

import static app.editor.UiSteps.answer;
import static app.editor.UiSteps.await;
import static app.editor.UiSteps.chosen;
import static app.editor.UiSteps.idle;
import static app.editor.UiSteps.later;
import static app.editor.UiSteps.opened;
import static app.editor.UiSteps.run;
import static app.editor.UiSteps.studio;
import static app.editor.UiSteps.tapForResult;
import static app.editor.UiSteps.text;
import static app.editor.UiSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The GIF preview and its tools, opened from the home tiles as a user opens them. */
@RunWith(RobolectricTestRunner.class)
public class MediaPreviewFragmentTest {
    private StudioActivity activity;

    @Test
    public void showsThePickedGifWithItsNameAndSize() throws Exception {
        Uri gif = gif();
        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(gif);

        // This opens the preview directly, without going through a home tile or the picker.
        MediaPreviewFragment.showPreview(activity, 4361, 1, picked);
        // The GIF is decoded off the main thread; the file info shows once it is loaded.
        MediaPreviewFragment preview = await(() -> loadedPreviewOtherThan(null));
        assertEquals("Name: party.gif", text(preview.getView().findViewById(R.id.name_text)));
        TextView size = preview.getView().findViewById(R.id.size_text);
        // The expected size is the content resolver's byte count, formatted the same way the
        // screen formats it.
        assertEquals("Size: " + Formatter.formatFileSize(activity, sizeOf(activity, gif)), size.getText().toString());
        assertEquals("Frames: 3", ((TextView) preview.getView().findViewById(R.id.frames_text)).getText().toString());
        GifImageView view = preview.getView().findViewById(R.id.gif_view);
        // A non-null drawable shows that the decoded GIF was set into the view.
        assertNotNull(view.getDrawable());
    }

    @Test
    public void compressWritesASmallerGifThatOpensInANewPreviewToCompressAgain() throws Exception {
        Uri gif = gif();
        MediaPreviewFragment preview = openFromHome(Ids.home_preview, gif);
        // Paused on its first frame, with a seek bar over its frames.
        DiscreteSeekBar frames = preview.getView().findViewById(R.id.frame_seek_bar);
        assertEquals(3, frames.getMax());
        // Progress 1 with a maximum of 3 means the bar counts frames from one, so the first frame
        // is 1.
        assertEquals(1, frames.getProgress());

        // On this preview, the view with id speed opens the dialog that holds compressionSeekBar.
        preview.getView().findViewById(R.id.speed).performClick();
        AlertDialog dialog = latestDialog();
        ((DiscreteSeekBar) dialog.findViewById(R.id.compressionSeekBar)).setProgress(80);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Passing the first preview excludes it, so the wait only ends once the new result preview
        // has loaded its GIF.
        MediaPreviewFragment result = await(() -> loadedPreviewOtherThan(preview));
        // The result preview is opened in mode 3.
        assertEquals(3, result.getArguments().getInt("MODE"));
        Uri saved = first(result);
        assertNotEquals(gif, saved);
        assertTrue(sizeOf(activity, saved) < sizeOf(activity, gif));
        // Compression must keep all three frames and the 40 x 30 size.
        assertEquals(List.of(3, 40, 30), gifInfo(saved));
        // Its size reads like the other details on the preview's dark panel (red only marks it in mode 1).
        assertEquals(((TextView) result.getView().findViewById(R.id.name_text)).getCurrentTextColor(),
                ((TextView) result.getView().findViewById(R.id.size_text)).getCurrentTextColor());
        // The source preview is removed after the result opens, but not necessarily at once, so
        // the test waits for it.
        waitFor(() -> !preview.isAdded());

        // The saved GIF's preview compresses it again.
        result.getView().findViewById(R.id.mute).performClick();
        // On the result preview in mode 3, the view with id mute brings up the compression dialog
        // again.
        assertNotNull(latestDialog().findViewById(R.id.compressionSeekBar));
    }

    @Test
    public void resizeShowsTheEstimatedSizeAndWritesAGifOfTheChosenSize() throws Exception {
        Uri gif = gif();
        MediaPreviewFragment preview = openFromHome(Ids.home_preview, gif);

        // The view with id info opens the resize dialog.
        preview.getView().findViewById(R.id.info).performClick();
        AlertDialog dialog = latestDialog();
        TextView estimate = dialog.findViewById(R.id.fileSizeValue);
        // Before the scale changes, the estimate equals the current file size.
        assertEquals(": " + Formatter.formatFileSize(activity, sizeOf(activity, gif)), estimate.getText().toString());
        ((DiscreteSeekBar) dialog.findViewById(R.id.scaleSeekBar)).setProgress(50);
        // A scale of 50 halves each side, so 40 x 30 becomes 20 x 15.
        assertEquals(": 20 x 15", ((TextView) dialog.findViewById(R.id.resolutionValue)).getText().toString());
        // Area scales with the square of the side, so the estimate is 0.5 × 0.5 = 1/4 of the
        // bytes, using long division of the size.
        assertEquals(": " + Formatter.formatFileSize(activity, sizeOf(activity, gif) / 4), estimate.getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        MediaPreviewFragment result = await(() -> loadedPreviewOtherThan(preview));
        // The written GIF keeps its three frames at the chosen 20 x 15.
        assertEquals(List.of(3, 20, 15), gifInfo(first(result)));
    }

    @Test
    public void toVideoWritesAnH264Mp4InMoviesShowingItsProgressThenItsPreview() throws Exception {
        MediaPreviewFragment preview = openFromHome(Ids.home_preview_alt, gif());
        // The alternate tile opens the preview in mode 2, where speed leads to the video dialog.
        assertEquals(2, preview.getArguments().getInt("MODE"));

        preview.getView().findViewById(R.id.speed).performClick();
        AlertDialog dialog = latestDialog();
        ((CheckBox) dialog.findViewById(R.id.optionCheck)).setChecked(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the progress dialog show. It is captured now because later dialogs would
        // replace it as the latest one.
        idle();
        Dialog progress = ShadowDialog.getLatestDialog();

        VideoPreviewFragment video = await(() -> opened(activity, VideoPreviewFragment.class));
        Uri mp4 = (Uri) video.getArguments().getParcelableArrayList("selected_list").get(0);
        // The uri is resolved to a file path, because ffprobe needs a path on disk.
        String path = PathResolver.getPath(activity, mp4);
        assertTrue(path, path.startsWith(Environment.getExternalStorageDirectory() + "/Movies/"));
        List<String> stream = probe(path);
        // The first four lines hold the codec, profile and size, and the fifth holds the frame
        // count.
        assertEquals(List.of("codec_name=h264", "profile=Main", "width=40", "height=30"), stream.subList(0, 4));
        // The check is "at least", which allows the video more frames than the GIF's three.
        assertTrue(stream.get(4), Integer.parseInt(stream.get(4).replace("nb_read_frames=", "")) >= 3);
        // The progress text reached 100% before its dialog was dismissed.
        assertEquals("100% " + activity.getString(R.string.progress_label), ((TextView) progress.findViewById(R.id.loadingMessage)).getText().toString());
        assertFalse(progress.isShowing());
    }

    @Test
    public void aVideoThatFailsToEncodeIsReportedAndNotKept() throws Exception {
        Uri gif = gif();
        MediaPreviewFragment preview = openFromHome(Ids.home_preview_alt, gif);
        // The file is emptied after the preview read it: ffmpeg finds nothing to encode.
        new FileOutputStream(PathResolver.getPath(activity, gif)).close();

        preview.getView().findViewById(R.id.speed).performClick();
        // The dialog is confirmed with its default options.
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The error is reported after the click has returned, so the test awaits the toast text
        // instead of reading it right away.
        assertEquals(activity.getString(R.string.export_error), await(ShadowToast::getTextOfLatestToast));
        // The whole Movies tree is walked, and a file left anywhere in it would count as a kept
        // failed export.
        try (Stream<Path> movies = Files.walk(new File(Environment.getExternalStorageDirectory(), "Movies").toPath())) {
            assertEquals(0, movies.filter(Files::isRegularFile).count());
        }
        // After a failed export, no video preview opens.
        assertNull(opened(activity, VideoPreviewFragment.class));
    }

    @Test
    public void aGifGoneBeforeItsVideoIsMadeIsReportedAndItsProgressCloses() throws Exception {
        Uri gif = gif();
        MediaPreviewFragment preview = openFromHome(Ids.home_preview_alt, gif);
        // The media store row stays, but the file behind it is gone. assertTrue makes sure the
        // deletion really happened.
        assertTrue(new File(PathResolver.getPath(activity, gif)).delete());

        preview.getView().findViewById(R.id.speed).performClick();
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(activity.getString(R.string.export_error), ShadowToast.getTextOfLatestToast());
        // The progress dialog opened for the export must close again after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        try (Stream<Path> movies = Files.walk(new File(Environment.getExternalStorageDirectory(), "Movies").toPath())) {
            assertEquals(0, movies.filter(Files::isRegularFile).count());
        }
    }

    @Test
    public void toolsShareOpenAndDeleteTheGif() throws Exception {
        Uri gif = gif();
        MediaPreviewFragment preview = openFromHome(Ids.home_preview, gif);

        // On this preview, the view with id bottom_bar starts the share chooser.
        click(preview, R.id.bottom_bar);
        Intent share = chosen(activity, Intent.ACTION_SEND);
        assertEquals("image/gif", share.getType());
        assertEquals(gif, share.getParcelableExtra(Intent.EXTRA_STREAM));

        click(preview, R.id.open);
        Intent open = chosen(activity, Intent.ACTION_VIEW);
        assertEquals(gif, open.getData());
        assertEquals("image/gif", open.getType());

        click(preview, R.id.delete);
        // Yes asks the system to delete it (request 4128), which asks the user.
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The test asserts that the system delete request was sent with request code 4128.
        assertEquals(4128, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        MediaStoreProvider.answerDeleteRequest(activity, true);
        idle();

        assertEquals(activity.getString(R.string.done), ShadowToast.getTextOfLatestToast());
        assertFalse(preview.isAdded());
        // Once the row is deleted, the uri no longer resolves to a path.
        assertNull(PathResolver.getPath(activity, gif));
    }

    @Test
    public void aRestoredSelectionOpensOnHomeWithEditAndTheShareSheet() throws Exception {
        Uri gif = gif();
        Bundle result = new Bundle();
        // "selected_list" is the key under which every screen here passes its uris.
        result.putParcelableArrayList("selected_list", new ArrayList<>(List.of(gif)));
        // As a page hands its result back to home.
        activity.deliverResult(3, result);
        MediaPreviewFragment preview = await(() -> loadedPreviewOtherThan(null));
        // A preview opened this way is in mode 4 and hides its bottom bar.
        assertEquals(4, preview.getArguments().getInt("MODE"));
        assertEquals(View.GONE, preview.getView().findViewById(R.id.bottom_bar).getVisibility());

        click(preview, R.id.trim);
        // The share sheet's third choice exports the GIF's frames as pictures.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.thirdLabel).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue of started activities.
        Intent export = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.media.zatashima.studio.ExportImageActivity", export.getComponent().getClassName());
        assertEquals(List.of(gif), export.getParcelableArrayListExtra("selected_list"));

        MediaPreviewFragment exported = preview;
        // Starting the export closes the preview.
        waitFor(() -> !exported.isAdded());

        // Edit opens the GIF editor (page 3) with the GIF, as the capture tile does.
        result.putParcelableArrayList("selected_list", new ArrayList<>(List.of(gif)));
        activity.deliverResult(3, result);
        MediaPreviewFragment edited = await(() -> loadedPreviewOtherThan(null));
        // On this preview, the view with id share opens the GIF editor.
        click(edited, R.id.share);
        waitFor(() -> !edited.isAdded());
        assertTrue(activity.getCurrentFragment() instanceof GifEditorFragment);
        assertEquals(List.of(gif), activity.getCurrentFragment().getArguments().getParcelableArrayList("selected_list"));
    }

    // ---- helpers ----

    private MediaPreviewFragment openFromHome(int tile, Uri gif) {
        // answer hands the tile's picker request back to the activity with the given list as the
        // picked uris.
        answer(activity, tapForResult(activity, tile), List.of(gif));
        return await(() -> loadedPreviewOtherThan(null));
    }

    private Uri gif() throws Exception {
        activity = studio();
        return MediaStoreProvider.addGif(activity, "Saved", "party.gif", 40, 30, 0xFF0000, 0x00FF00, 0x0000FF);
    }

    /** The newest preview whose GIF has loaded, if it is not the given one. */
    private MediaPreviewFragment loadedPreviewOtherThan(MediaPreviewFragment old) {
        MediaPreviewFragment preview = opened(activity, MediaPreviewFragment.class);
        // This returns null while no preview exists, while the newest one is the excluded one, or
        // before its view is created.
        if (preview == null || preview == old || preview.getView() == null) return null;
        TextView frames = preview.getView().findViewById(R.id.frames_text);
        // The frames label stays empty until decoding has finished, so non-empty text marks a
        // loaded preview.
        return frames.getText().length() > 0 ? preview : null;
    }

    private static Uri first(Fragment preview) {
        return (Uri) preview.getArguments().getParcelableArrayList("selected_list").get(0);
    }

    /** A second click on the same preview waits out its double-tap guard. */
    private void click(Fragment preview, int id) {
        later();
        preview.getView().findViewById(id).performClick();
        // Idling runs the work the click posted, such as opening a dialog or a chooser.
        idle();
    }

    private static AlertDialog latestDialog() {
        // Idling first lets a dialog that a click posted actually show.
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Frame count, width and height (of its logical screen) of the GIF. */
    private List<Integer> gifInfo(Uri gif) throws Exception {
        File file = new File(PathResolver.getPath(activity, gif));
        // The first reader that ImageIO registers for the "gif" format is used.
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        reader.setInput(ImageIO.createImageInputStream(file));
        byte[] head = Files.readAllBytes(file.toPath());
        // getNumImages(true) scans the whole stream to count frames. After the six-byte GIF
        // signature, bytes 6–7 and 8–9 hold the logical screen width and height in little-endian
        // order. For 40, head[6] is 40 and head[7] is 0, which gives 40 | 0 << 8 = 40.
        return List.of(reader.getNumImages(true), (head[6] & 0xFF) | (head[7] & 0xFF) << 8, (head[8] & 0xFF) | (head[9] & 0xFF) << 8);
    }

    /** The first video stream's codec, profile, size and frame count, as ffprobe reads them. */
    private static List<String> probe(String path) throws Exception {
        // run executes the command and returns its output. noprint_wrappers drops ffprobe's
        // section lines, which leaves one key=value line per entry.
        return List.of(run("ffprobe", "-v", "error", "-select_streams", "v:0", "-count_frames",
                "-show_entries", "stream=codec_name,profile,width,height,nb_read_frames", "-of", "default=noprint_wrappers=1", path).split("\n"));
    }

    private static long sizeOf(Activity activity, Uri uri) throws Exception {
        // getStatSize gives the byte length behind the uri, and try-with-resources closes the
        // descriptor.
        try (android.os.ParcelFileDescriptor fd = activity.getContentResolver().openFileDescriptor(uri, "r")) {
            return fd.getStatSize();
        }
    }
}
