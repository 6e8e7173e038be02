package app.editor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.media.zatashima.studio.ImageSelectorActivity;
import com.media.zatashima.studio.R;
import com.media.zatashima.studio.StudioActivity;

import host.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the screen tests share: starting the studio, letting the main looper and background work
 * run, answering a pick, reading what a screen shows or started, and making media with ffmpeg.
 */
public final class UiSteps {
    /** Two days a picture is taken on, for the lists grouped by day. */
    public static final long JAN_31 = new GregorianCalendar(2024, 0, 31, 12, 0).getTimeInMillis();
    public static final long FEB_1 = new GregorianCalendar(2024, 1, 1, 12, 0).getTimeInMillis();
    /** Access to the pictures, as the user allows it in the system's prompt. */
    public static final String[] MEDIA = {Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, Manifest.permission.READ_MEDIA_IMAGES};

    private UiSteps() {
    }

    /** The studio on its home page, with the device's media store (the stand-in) and access to it. */
    public static StudioActivity studio() {
        MediaStoreProvider.register();
        StudioActivity studio = Robolectric.buildActivity(StudioActivity.class).setup().get();
        shadowOf(studio.getApplication()).grantPermissions(MEDIA);
        idle();
        return studio;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Past the 550 ms in which a screen takes no second tap, on the main looper's clock and the wall clock. */
    public static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        sleep(600);
    }

    /** Lets background tasks and the main looper run until the condition holds (30 s of real time at most). */
    public static void waitFor(BooleanSupplier condition) {
        await(() -> condition.getAsBoolean() ? true : null);
    }

    /**
     * Lets background tasks and the main looper (its clock 50 ms on at each turn) run until the value
     * is there (30 s of real time at most, for slow and busy machines); returns it.
     */
    public static <T> T await(Supplier<T> value) {
        long end = System.currentTimeMillis() + 30000;
        T result;
        while ((result = value.get()) == null) {
            assertTrue("waited 30 s", System.currentTimeMillis() < end);
            sleep(10);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        return result;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the view (a home tile) and returns the activity it started for a result, if any. */
    public static IntentForResult tapForResult(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** The picker's answer as the picker gives it: the picks as selected_list, its image type as input_type. */
    public static void answer(Activity activity, IntentForResult pick, List<Uri> picks) {
        Intent data = new Intent().putParcelableArrayListExtra("selected_list", new ArrayList<>(picks))
                .putExtra("input_type", pick.intent.getIntExtra("ImageType", 0));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, data);
        idle();
    }

    /** The picker the intent starts, once its first item (under the first date header) shows. */
    public static ImageSelectorActivity picker(Intent intent) {
        ImageSelectorActivity picker = Robolectric.buildActivity(ImageSelectorActivity.class, intent).setup().get();
        waitFor(() -> ((RecyclerView) picker.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(1) != null);
        return picker;
    }

    /** The item at the position of the screen's grid (the picker's, the frame export's). */
    public static View item(Activity activity, int position) {
        return ((RecyclerView) activity.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The newest open fragment of the type, or null. */
    public static <T extends Fragment> T opened(FragmentActivity activity, Class<T> type) {
        T found = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded()) found = type.cast(fragment);
        }
        return found;
    }

    /** The intent that the chooser the activity started last offers; it must have the given action. */
    public static Intent chosen(Activity activity, String action) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent intent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, intent.getAction());
        return intent;
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Whether the view or one inside it shows just this text. */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(text(view))) return true;
        if (!(view instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Taps the link in the text, and lets what it opens come up. */
    public static void clickLink(TextView link) {
        Spanned text = (Spanned) link.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The media store's uri as the pickers and the gallery list it: on the volume "external". */
    public static Uri asListed(Uri uri) {
        Uri.Builder listed = new Uri.Builder().scheme(uri.getScheme()).authority(uri.getAuthority()).appendPath(MediaStore.VOLUME_EXTERNAL);
        uri.getPathSegments().stream().skip(1).forEach(listed::appendPath);
        return listed.build();
    }

    /** The file of the media store's row. */
    public static String path(Uri uri) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    /** Runs the program to its end; it must succeed. Returns what it printed. */
    public static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes()).trim();
        assertEquals(output, 0, process.waitFor());
        return output;
    }

    /** An H.264 MP4 that ffmpeg makes of the lavfi source. */
    public static byte[] mp4(String source) throws Exception {
        File clip = File.createTempFile("clip", ".mp4");
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", source, "-c:v", "libx264", "-pix_fmt", "yuv420p", clip.getPath());
        return Files.readAllBytes(clip.toPath());
    }
}
