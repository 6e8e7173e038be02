/*
 * Drives the home screen's video tile end to end: a clip is added to the media store, the tile's
 * pick is answered with that uri, and the test waits until a VideoPreviewFragment is added and has
 * a view. The first test reads the info labels, the seek bar length and the player's volume, then
 * plays, shares and deletes the clip. The second feeds bytes that cannot play and checks that the
 * error dialog closes the preview with a folder hint. Each test gets a fresh studio from setUp,
 * and later() must separate taps, because a screen takes no second tap within 550 ms.
 */
package app.editor;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;

import com.media.zatashima.studio.R;
import com.media.zatashima.studio.StudioActivity;
import com.media.zatashima.studio.view.seekbar.control.DiscreteSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.filters.PathResolver;
import app.resources.Ids;
import host.MediaStoreProvider;

import static app.editor.UiSteps.answer;
import static app.editor.UiSteps.await;
import static app.editor.UiSteps.chosen;
import static app.editor.UiSteps.later;
import static app.editor.UiSteps.mp4;
import static app.editor.UiSteps.opened;
import static app.editor.UiSteps.studio;
import static app.editor.UiSteps.tapForResult;
import static app.editor.UiSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The video preview the home's video tile opens for a picked video. */
@RunWith(RobolectricTestRunner.class)
public class VideoPreviewFragmentTest {
    private StudioActivity activity;

    @Before
    public void setUp() {
        activity = studio();
    }

    @Test
    public void playsTheVideoMutedWithItsInfoThenSharesAndDeletesIt() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The listener records each media player's shadow as it is created, so the volumes the
        // preview sets can be read afterwards; the checks below read the first player created.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // The source makes a 64 x 48 picture at 10 frames a second for 1.5 s, which gives the
        // expected "64 x 48" resolution, the "00:01.50" duration and a seek bar maximum of 1500
        // (milliseconds).
        Uri video = video(mp4("testsrc=size=64x48:rate=10:duration=1.5"));

        VideoPreviewFragment preview = openFromHome(video);
        TextView resolution = preview.getView().findViewById(R.id.resolutionText);
        // The labels fill in after background work, so the test waits for the resolution text
        // before reading any label.
        waitFor(() -> resolution.getText().length() > 0);

        assertEquals("Resolution: 64 x 48", resolution.getText().toString());
        assertEquals("Name: clip.mp4", text(preview, R.id.fileNameText));
        assertEquals("Duration: 00:01.50", text(preview, R.id.durationText));
        assertEquals(1500, ((DiscreteSeekBar) preview.getView().findViewById(R.id.videoSeekBar)).getMax());
        // A volume of 0 on both channels is how the muted start is checked.
        assertEquals(0f, players.get(0).getLeftVolume(), 0f);
        assertEquals(0f, players.get(0).getRightVolume(), 0f);
        VideoView view = preview.getView().findViewById(R.id.videoView);
        assertFalse(view.isPlaying());
        preview.getView().findViewById(R.id.playButton).performClick();
        assertTrue(view.isPlaying());

        // Moves past the window in which the screen ignores a second tap; without it the share tap
        // could be dropped.
        later();
        preview.getView().findViewById(R.id.shareButton).performClick();
        // chosen asserts that the last started activity is a chooser and that the intent inside it
        // is a send, then returns that intent.
        Intent share = chosen(activity, Intent.ACTION_SEND);
        assertEquals("video/mp4", share.getType());
        assertEquals(video, share.getParcelableExtra(Intent.EXTRA_STREAM));
        // Sharing must also stop playback.
        assertFalse(view.isPlaying());

        later();
        preview.getView().findViewById(R.id.deleteButton).performClick();
        // Delete asks for confirmation first, and only the positive button goes on with it.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The preview is removed from the activity after the deletion finishes, not during the
        // tap.
        waitFor(() -> !preview.isAdded());
        assertEquals(activity.getString(R.string.deleted_message), ShadowToast.getTextOfLatestToast());
        // A null path means the media store row for the clip is gone.
        assertNull(PathResolver.getPath(activity, video));
    }

    @Test
    public void aFileThatCannotPlayShowsTheErrorDialog() throws Exception {
        // Sixteen zero bytes, which the player cannot open.
        VideoPreviewFragment preview = openFromHome(video(new byte[16]));

        // Polls until the latest dialog is an AlertDialog, then returns it.
        AlertDialog error = await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        assertTrue(error.isShowing());
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !preview.isAdded());
        assertEquals(activity.getString(R.string.movies_folder_hint, Environment.DIRECTORY_MOVIES), ShadowToast.getTextOfLatestToast());
    }

    private VideoPreviewFragment openFromHome(Uri video) {
        answer(activity, tapForResult(activity, Ids.home_video), List.of(video));
        // Both conditions are needed, because the tests read the fragment's views right away.
        return await(() -> {
            VideoPreviewFragment preview = opened(activity, VideoPreviewFragment.class);
            return preview != null && preview.getView() != null ? preview : null;
        });
    }

    private Uri video(byte[] bytes) throws Exception {
        // The display name "clip.mp4" is what the "Name:" label is expected to show.
        return MediaStoreProvider.addVideo(activity, "Saved", "clip.mp4", bytes);
    }

    private static String text(VideoPreviewFragment preview, int id) {
        return UiSteps.text(preview.getView().findViewById(id));
    }
}
