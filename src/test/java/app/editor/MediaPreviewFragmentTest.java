package app.editor;

import android.net.Uri;
import android.text.format.Formatter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.media.zatashima.studio.R;
import com.media.zatashima.studio.StudioActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import host.MediaStoreProvider;
import pl.droidsonroids.gif.GifImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The GIF preview Home opens for a picked GIF (result 4113: compress). */
@RunWith(RobolectricTestRunner.class)
public class MediaPreviewFragmentTest {

    @Test
    public void showsThePickedGifWithItsNameAndSize() throws Exception {
        MediaStoreProvider.register();
        StudioActivity activity = Robolectric.buildActivity(StudioActivity.class).setup().get();
        Uri gif = MediaStoreProvider.addGif(activity, "Saved", "party.gif", 40, 30, 0xFF0000, 0x00FF00, 0x0000FF);
        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(gif);

        MediaPreviewFragment.show2(activity, 4361, 1, picked);
        // The GIF is decoded off the main thread; the file info shows once it is loaded.
        Fragment preview = null;
        TextView name = null;
        long end = System.currentTimeMillis() + 5000;
        while ((name == null || name.getText().length() == 0) && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper();
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof MediaPreviewFragment && fragment.getView() != null) preview = fragment;
            }
            if (preview != null) name = preview.getView().findViewById(R.id.name_text);
        }

        assertNotNull("the preview is open", name);
        assertEquals("Name: party.gif", name.getText().toString());
        TextView size = preview.getView().findViewById(R.id.size_text);
        assertEquals("Size: " + Formatter.formatFileSize(activity, sizeOf(activity, gif)), size.getText().toString());
        assertEquals("Frames: 3", ((TextView) preview.getView().findViewById(R.id.frames_text)).getText().toString());
        GifImageView view = preview.getView().findViewById(R.id.gif_view);
        assertNotNull(view.getDrawable());
    }

    private static long sizeOf(StudioActivity activity, Uri uri) throws Exception {
        try (android.os.ParcelFileDescriptor fd = activity.getContentResolver().openFileDescriptor(uri, "r")) {
            return fd.getStatSize();
        }
    }
}
