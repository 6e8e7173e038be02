package app.editor;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;

import com.media.zatashima.studio.R;
import com.media.zatashima.studio.StudioActivity;
import com.media.zatashima.studio.view.seekbar.control.DiscreteSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.filters.PathResolver;
import app.resources.Ids;
import host.MediaStoreProvider;

import static app.editor.MediaPreviewFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video preview the home's video tile opens for a picked video. */
@RunWith(RobolectricTestRunner.class)
public class VideoPreviewFragmentTest {
    private StudioActivity activity;

    @Before
    public void setUp() {
        MediaStoreProvider.register();
        activity = Robolectric.buildActivity(StudioActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED,
                Manifest.permission.READ_MEDIA_IMAGES);
    }

    @Test
    public void playsTheVideoMutedWithItsInfoThenSharesAndDeletesIt() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        File clip = File.createTempFile("clip", ".mp4");
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=64x48:rate=10:duration=1.5",
                "-c:v", "libx264", "-pix_fmt", "yuv420p", clip.getPath()).start();
        assertEquals(0, ffmpeg.waitFor());
        Uri video = video(Files.readAllBytes(clip.toPath()));

        VideoPreviewFragment preview = openFromHome(video);
        TextView resolution = preview.getView().findViewById(R.id.resolutionText);
        waitFor(() -> resolution.getText().length() > 0 ? true : null);

        assertEquals("Resolution: 64 x 48", resolution.getText().toString());
        assertEquals("Name: clip.mp4", text(preview, R.id.fileNameText));
        assertEquals("Duration: 00:01.50", text(preview, R.id.durationText));
        assertEquals(1500, ((DiscreteSeekBar) preview.getView().findViewById(R.id.videoSeekBar)).getMax());
        assertEquals(0f, players.get(0).getLeftVolume(), 0f);
        assertEquals(0f, players.get(0).getRightVolume(), 0f);
        VideoView view = preview.getView().findViewById(R.id.videoView);
        assertFalse(view.isPlaying());
        preview.getView().findViewById(R.id.playButton).performClick();
        assertTrue(view.isPlaying());

        Thread.sleep(600);
        preview.getView().findViewById(R.id.shareButton).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/mp4", share.getType());
        assertEquals(video, share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertFalse(view.isPlaying());

        Thread.sleep(600);
        preview.getView().findViewById(R.id.deleteButton).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> preview.isAdded() ? null : true);
        assertEquals(activity.getString(R.string.deleted_message), ShadowToast.getTextOfLatestToast());
        assertNull(PathResolver.getPath(activity, video));
    }

    @Test
    public void aFileThatCannotPlayShowsTheErrorDialog() throws Exception {
        VideoPreviewFragment preview = openFromHome(video(new byte[16]));

        AlertDialog error = waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        assertTrue(error.isShowing());
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> preview.isAdded() ? null : true);
        assertEquals(activity.getString(R.string.movies_folder_hint, Environment.DIRECTORY_MOVIES), ShadowToast.getTextOfLatestToast());
    }

    private VideoPreviewFragment openFromHome(Uri video) throws Exception {
        activity.findViewById(Ids.home_video).performClick();
        shadowOf(activity.getMainLooper()).idle();
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        Intent data = new Intent().putParcelableArrayListExtra("selected_list", new ArrayList<>(List.of(video)))
                .putExtra("input_type", 4360);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, data);
        return waitFor(() -> {
            for (Object fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof VideoPreviewFragment && ((VideoPreviewFragment) fragment).getView() != null) {
                    return (VideoPreviewFragment) fragment;
                }
            }
            return null;
        });
    }

    private Uri video(byte[] bytes) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "clip.mp4");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Movies/Saved");
        Uri uri = activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
            out.write(bytes);
        }
        return uri;
    }

    private static String text(VideoPreviewFragment preview, int id) {
        return ((TextView) preview.getView().findViewById(id)).getText().toString();
    }
}
