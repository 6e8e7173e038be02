package app.editor;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.database.Cursor;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.media.zatashima.studio.R;
import com.media.zatashima.studio.StudioActivity;

import host.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import app.filters.AppUtils;
import app.resources.Ids;
import app.ui.ActionBarController;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import static app.editor.UiSteps.answer;
import static app.editor.UiSteps.run;
import static app.editor.UiSteps.shows;
import static app.editor.UiSteps.studio;
import static app.editor.UiSteps.tapForResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The GIF editor, page 3, as a user reaches it: home, the GIF tile, a GIF picked. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class GifEditorFragmentTest {
    private static final int RED = 0xFFFF0000, GREEN = 0xFF00FF00, BLUE = 0xFF0000FF, WHITE = 0xFFFFFFFF;
    private StudioActivity activity;
    private GifEditorFragment editor;
    private GifImageView gifView;
    private GifDrawable gif;

    @Before
    public void setUp() {
        activity = studio();
    }

    @Test
    public void theGifLoadsPlaysAndSeeksThroughItsFrames() throws Exception {
        open(gif(40, 30, RED, GREEN, BLUE));
        assertEquals(3, gif.getNumberOfFrames());
        assertEquals("1", text(R.id.frameCounter));
        assertEquals("3", text(R.id.frameTotal));
        assertShows(RED, -40, 40);

        // Playing hides the frame controls and shows one frame after the other, round and round.
        tap(R.id.playButton);
        int shown = gif.getCurrentFrameIndex();
        for (int i = 0; i < 4; i++) {
            step(100);
            assertEquals((shown + 1) % 3, gif.getCurrentFrameIndex());
            shown = gif.getCurrentFrameIndex();
        }
        assertEquals(View.GONE, find(R.id.controlsPanel).getVisibility());

        // A tap on the GIF (taps 550 ms apart count) pauses it on its frame; the seek bar then
        // moves through the frames.
        Thread.sleep(550);
        tap(R.id.gifView);
        step(300);
        assertEquals(shown, gif.getCurrentFrameIndex());
        assertEquals(View.VISIBLE, find(R.id.controlsPanel).getVisibility());
        slide(find(R.id.frameSeekBar), 1);
        slide(find(R.id.frameSeekBar), 3);
        step(20);
        assertEquals(2, gif.getCurrentFrameIndex());
        assertEquals("3", text(R.id.frameCounter));
        assertShows(BLUE, -40, 40);
    }

    @Test
    public void theSpeedWheelSetsTheFrameIntervalShownAndPlayed() throws Exception {
        open(gif(40, 30, RED, GREEN, BLUE));
        tap(R.id.speedButton);
        assertEquals(View.VISIBLE, find(R.id.speedPanel).getVisibility());
        // The GIF's own 100 ms a frame: 3 frames last 0.3 s, 10 frames a second.
        assertEquals("Duration 00.30 - 10.00 fps", text(R.id.speedText));

        // Ten lines to the left on the wheel: 200 ms a frame.
        turnWheel(10);
        assertEquals("Duration 00.60 - 5.00 fps", text(R.id.speedText));

        tap(R.id.playButton);
        int changes = 0;
        for (int i = 0, shown = gif.getCurrentFrameIndex(); i < 6; i++, shown = gif.getCurrentFrameIndex()) {
            step(100);
            if (gif.getCurrentFrameIndex() != shown) changes++;
        }
        assertEquals(3, changes);
    }

    @Test
    public void rotateFlipAndScaleShowOnTheGifAndResetAsksThenRestoresThem() throws Exception {
        open(gif(40, 30, RED, GREEN, BLUE));
        int height = extent(screen());
        assertShows(WHITE, -40, -40);

        tap(R.id.rotateButton);
        tap(R.id.rotateRight);
        assertShows(WHITE, 40, -40);
        assertShows(RED, -40, -40);
        tap(R.id.flipVertical);
        assertShows(WHITE, 40, 40);
        tap(R.id.rotateLeft);
        tap(R.id.rotateLeft);
        tap(R.id.flipHorizontal);
        assertShows(WHITE, 40, -40);

        // Turned a quarter, so the size shown swaps width and height, rounded down to even numbers.
        int turned = extent(screen());
        tap(R.id.scaleButton);
        slide(find(R.id.scaleSeekBar), 51);
        assertEquals("51%(14 x 20)", text(R.id.scaleText));
        assertEquals(turned * 0.51, extent(screen()), 3);
        // The export options show the size of the file they write: the turned one.
        activity.<androidx.appcompat.widget.Toolbar>findViewById(R.id.toolbar).getMenu().findItem(R.id.actionExport).getActionView().performClick();
        step(0);
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(": 14 x 20", UiSteps.text(options.findViewById(R.id.resolutionValue)));
        options.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        step(0);

        tap(R.id.resetButton);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shows(confirm.getWindow().getDecorView(), activity.getString(R.string.reset_confirm)));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        step(300);
        assertShows(WHITE, -40, -40);
        assertShows(RED, 40, 40);
        assertEquals(height, extent(screen()));
        tap(R.id.scaleButton);
        assertEquals("100%(40 x 30)", text(R.id.scaleText));
    }

    @Test
    public void backAsksToExportOrLeaveAndAfterAnExportLeavingAsksForARating() throws Exception {
        open(gif(40, 30, RED, GREEN, BLUE));

        // Yes exports: the export options open; cancelling them writes nothing.
        int gifs = gifs();
        back(R.string.exit_unsaved, DialogInterface.BUTTON_POSITIVE);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        step(0);
        assertEquals(gifs, gifs());

        // Still not exported: yes again, and this time export.
        back(R.string.exit_unsaved, DialogInterface.BUTTON_POSITIVE);
        Fragment preview = exported(R.id.gifButton, R.id.increaseButton, MediaPreviewFragment.class);
        assertEquals(gifs + 1, gifs());
        // As for a paid user, ratings are asked for without chance: closing the GIF shown asks,
        // and "later" answers.
        AppUtils.isPro = true;
        try {
            ((DialogFragment) preview).getDialog().onBackPressed();
            step(0);
            ((RateUsDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.secondStat).performClick();
            // Hours later, exported: No leaves for home, where a rating is asked for again.
            activity.getSharedPreferences("rateus", 0).edit().putLong("date_firstlaunch", 0).commit();
            back(R.string.exit_saved, DialogInterface.BUTTON_NEGATIVE);
        } finally {
            AppUtils.isPro = false;
        }
        assertTrue(activity.getCurrentFragment() instanceof HomeFragment);
        RateUsDialog rate = (RateUsDialog) ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.fourthStat).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        step(0);
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void exportWritesTheEditedGifForwardThenBackAndOpensIt() throws Exception {
        open(gif(40, 30, RED, GREEN, BLUE));
        tap(R.id.speedButton);
        turnWheel(10);
        tap(R.id.rotateButton);
        tap(R.id.rotateRight);
        tap(R.id.flipVertical);
        tap(R.id.scaleButton);
        slide(find(R.id.scaleSeekBar), 60);
        assertEquals("60%(18 x 24)", text(R.id.scaleText));

        File gif = export(R.id.gifButton, R.id.loopButton, MediaPreviewFragment.class);

        // Turned a quarter and upside down at 60 %, 200 ms a frame, the frames forward then back.
        assertEquals("gif,18,24,6", probe(gif, "stream=codec_name,width,height,nb_read_frames", "-count_frames"));
        assertEquals(List.of("0.200000"), List.of(probe(gif, "packet=duration_time").split("\\s+")).subList(5, 6));
        assertEquals(List.of(RED, GREEN, BLUE, BLUE, GREEN, RED), colors(gif, 18, 24, 4, 4));
        assertEquals(WHITE, (int) colors(gif, 18, 24, 14, 20).get(0));
    }

    @Test
    public void exportWritesAnMp4IntoMoviesWithItsProgressAndOpensIt() throws Exception {
        open(gif(40, 30, RED, GREEN, BLUE));
        tap(R.id.rotateButton);
        tap(R.id.rotateLeft);

        File video = export(R.id.mp4Button, R.id.increaseButton, VideoPreviewFragment.class);

        assertEquals("h264,30,40,3", probe(video, "stream=codec_name,width,height,nb_read_frames", "-count_frames"));
        assertEquals(List.of(RED, GREEN, BLUE), colors(video, 30, 40, 20, 4));
        // The progress dialog counted up to the end and closed.
        ActionBarController progress = null;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ActionBarController) progress = (ActionBarController) dialog;
        }
        assertTrue(((TextView) progress.findViewById(R.id.loadingMessage)).getText().toString().matches("100% .+"));
        assertFalse(progress.isShowing());
    }

    /** Home → the GIF tile → the picker answers with the GIF → the editor shows it loaded. */
    private void open(Uri picked) throws Exception {
        answer(activity, tapForResult(activity, Ids.home_capture), List.of(picked));
        step(0);
        editor = (GifEditorFragment) activity.getCurrentFragment();
        gifView = find(R.id.gifView);
        for (int i = 0; i < 100 && find(R.id.frameControlPanel).getVisibility() != View.VISIBLE; i++) {
            step(50);
        }
        assertEquals(View.VISIBLE, find(R.id.frameControlPanel).getVisibility());
        assertFalse(activity.getActionBarController().isShowing());
        gif = (GifDrawable) gifView.getDrawable();
    }

    /** Drags the speed wheel the given number of lines to the left: that many 10 ms longer. */
    private void turnWheel(int lines) throws Exception {
        View wheel = find(R.id.speedWheel);
        float x = wheel.getWidth() / 2f;
        touch(wheel, MotionEvent.ACTION_DOWN, x);
        touch(wheel, MotionEvent.ACTION_MOVE, x - lines * 12 - 1);
        touch(wheel, MotionEvent.ACTION_UP, x - lines * 12 - 1);
        step(0);
    }

    /**
     * Exports through the menu's export action in the format and playback order given; returns
     * the written file once the page showing it opened, after checking that the gallery and the
     * picker (which list the media store) have it too.
     */
    private File export(int format, int order, Class<? extends Fragment> page) throws Exception {
        activity.<androidx.appcompat.widget.Toolbar>findViewById(R.id.toolbar).getMenu().findItem(R.id.actionExport).getActionView().performClick();
        step(0);
        Uri uri = (Uri) exported(format, order, page).getArguments().getParcelableArrayList("selected_list").get(0);
        try (Cursor row = activity.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.RELATIVE_PATH}, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertTrue(row.getString(0), row.getString(0).startsWith(format == R.id.gifButton ? AppUtils.gifOutputDir : Environment.DIRECTORY_MOVIES));
        }
        File file = File.createTempFile("export", format == R.id.gifButton ? ".gif" : ".mp4");
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            Files.write(file.toPath(), in.readAllBytes());
        }
        return file;
    }

    /** Chooses the format and order in the export options, then waits for the page that opens the file written. */
    private Fragment exported(int format, int order, Class<? extends Fragment> page) throws Exception {
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        options.findViewById(format).performClick();
        options.findViewById(order).performClick();
        options.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Fragment opened = null;
        for (int i = 0; i < 600 && opened == null; i++) {
            step(50);
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (page.isInstance(fragment)) opened = fragment;
            }
        }
        return opened;
    }

    /** Back in the editor asks the question; answers it with the button. */
    private void back(int question, int button) throws Exception {
        activity.getOnBackPressedDispatcher().onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), activity.getString(question)));
        dialog.getButton(button).performClick();
        step(600);
    }

    private static String probe(File file, String entries, String... options) throws Exception {
        List<String> command = new ArrayList<>(List.of("ffprobe", "-v", "error", "-select_streams", "v:0"));
        command.addAll(List.of(options));
        command.addAll(List.of("-show_entries", entries, "-of", "csv=p=0", file.getPath()));
        return run(command.toArray(new String[0]));
    }

    /** The colour at x, y of each frame of the file, as ffmpeg decodes them. */
    private static List<Integer> colors(File file, int width, int height, int x, int y) throws Exception {
        Process process = new ProcessBuilder("ffmpeg", "-v", "error", "-i", file.getPath(), "-fps_mode", "passthrough",
                "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
        byte[] frames = process.getInputStream().readAllBytes();
        assertEquals(0, process.waitFor());
        List<Integer> colors = new ArrayList<>();
        for (int at = (y * width + x) * 3; at < frames.length; at += width * height * 3) {
            int color = 0xFF000000;
            // Each channel to the nearest of 0 and 255 (a video's colours are near, not exact).
            for (int c = 0; c < 3; c++) color |= ((frames[at + c] & 0xFF) > 127 ? 0xFF : 0) << (16 - 8 * c);
            colors.add(color);
        }
        return colors;
    }

    /**
     * Lets the time pass on the main thread and the GIF's decoder finish; the display then draws
     * the GIF again if it changed.
     */
    private void step(long millis) throws Exception {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        for (int i = 0, quiet = 100; i < quiet; i++) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper();
            if (gifView != null && gifView.isDirty()) {
                screen();
                quiet = Math.min(quiet, i + 20);
            }
        }
    }

    private Bitmap screen() {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 360, 640);
        Bitmap screen = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        return screen;
    }

    /** The screen shows about the colour at dx, dy from the middle of the GIF's view. */
    private void assertShows(int color, int dx, int dy) {
        int shown = at(screen(), dx, dy);
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(Integer.toHexString(shown), color >> shift & 0xFF, shown >> shift & 0xFF, 24);
        }
    }

    /** The colour at dx, dy from the middle of the GIF's view. */
    private int at(Bitmap screen, int dx, int dy) {
        int[] xy = new int[2];
        gifView.getLocationInWindow(xy);
        return screen.getPixel(xy[0] + gifView.getWidth() / 2 + dx, xy[1] + gifView.getHeight() / 2 + dy) | 0xFF000000;
    }

    /** How far up from the middle of its view the GIF shows, on the editor's background. */
    private int extent(Bitmap screen) {
        int height = 0;
        for (int dy = -gifView.getHeight() / 2; dy < 0; dy++) {
            if (at(screen, 0, dy) != 0xFF303030) height++;
        }
        return height;
    }

    private void tap(int id) throws Exception {
        find(id).performClick();
        step(300);
    }

    /** Puts a finger on the seek bar where the value lies and lifts it. */
    private void slide(SeekBar bar, int value) throws Exception {
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight())
                * (value - bar.getMin()) / (float) (bar.getMax() - bar.getMin());
        touch(bar, MotionEvent.ACTION_DOWN, x);
        touch(bar, MotionEvent.ACTION_UP, x);
        step(0);
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0));
    }

    private String text(int id) {
        return UiSteps.text(find(id));
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T find(int id) {
        return (T) editor.getView().findViewById(id);
    }

    /** How many GIFs the gallery and the picker list: the media store's images of type image/gif. */
    private int gifs() {
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.getContentUri("external"), null,
                "mime_type=?", new String[]{"image/gif"}, null)) {
            return cursor.getCount();
        }
    }

    /**
     * A GIF of solid frames, 10 a second, each with a white quarter in its top left corner, made
     * by ffmpeg and put into the media store.
     */
    private Uri gif(int width, int height, int... colors) throws Exception {
        File dir = Files.createTempDirectory("frames").toFile();
        for (int i = 0; i < colors.length; i++) {
            BufferedImage frame = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) frame.setRGB(x, y, x < width / 2 && y < height / 2 ? WHITE : colors[i]);
            }
            ImageIO.write(frame, "png", new File(dir, "f" + i + ".png"));
        }
        File out = new File(dir, "in.gif");
        run("ffmpeg", "-v", "error", "-framerate", "10", "-i", dir + "/f%d.png", out.getPath());
        return MediaStoreProvider.addImage(activity, "Saved", "party.gif", Files.readAllBytes(out.toPath()));
    }
}
