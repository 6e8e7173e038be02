package shadows;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.widget.VideoView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the device's video playback behind VideoView (its media player and codecs), which
 * Robolectric leaves silent: a video set on the view is opened as a device would, reading its
 * length and picture size with Debian's ffprobe, and handed as a prepared MediaPlayer (Robolectric's,
 * which keeps time and volume) to the view's prepared listener; a file ffprobe cannot read as a
 * video goes to the error listener instead, as one the player cannot open.
 */
@Implements(VideoView.class)
public class ShadowVideoPlayer extends ShadowVideoView {

    @Implementation
    @Override
    protected void setVideoURI(Uri uri) {
        super.setVideoURI(uri);
        new Handler(Looper.getMainLooper()).post(() -> open(uri));
    }

    private void open(Uri uri) {
        Context context = RuntimeEnvironment.getApplication();
        MediaPlayer player = new MediaPlayer();
        Map<String, String> video = new HashMap<>();
        try (ParcelFileDescriptor file = context.getContentResolver().openFileDescriptor(uri, "r")) {
            List<String> probe = new ArrayList<>(List.of("ffprobe", "-v", "error", "-select_streams", "v:0",
                    "-show_entries", "stream=width,height:format=duration", "-of", "default=noprint_wrappers=1",
                    "/proc/self/fd/" + file.getFd()));
            ShadowFFmpegManager.run(probe, line -> video.put(line.replaceFirst("=.*", ""), line.replaceFirst("^[^=]*=", "")));
            int duration = (int) (Double.parseDouble(video.get("duration")) * 1000);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri), new ShadowMediaPlayer.MediaInfo(duration, 0));
            player.setDataSource(context, uri);
            ShadowMediaPlayer shadow = Shadow.extract(player);
            ReflectionHelpers.setField(shadow, "videoWidth", Integer.parseInt(video.get("width")));
            ReflectionHelpers.setField(shadow, "videoHeight", Integer.parseInt(video.get("height")));
            player.prepare();
            setDuration(duration);
        } catch (Exception e) {
            getOnErrorListener().onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        }
        getOnPreparedListener().onPrepared(player);
    }
}
