package app.editor;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.media.zatashima.studio.R;
import com.media.zatashima.studio.StudioActivity;

import host.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home's "convert image" result: the converter shows a picture's details. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageConvertFragmentTest {

    @Test
    public void showsTheImageDetails() throws Exception {
        MediaStoreProvider.register();
        StudioActivity activity = Robolectric.buildActivity(StudioActivity.class).setup().get();
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        Uri uri = MediaStoreProvider.addImage(activity, "Camera", "photo.png", picture);
        ArrayList<Uri> uris = new ArrayList<>(List.of(uri));

        ImageConvertFragment.showConverter(activity, uris, 0, 0, "image/png", true);
        shadowOf(Looper.getMainLooper()).idle();

        View converter = converters(activity).get(0).getView();
        assertEquals("Name: photo.png", text(converter, R.id.name));
        assertEquals("Resolution: 40 x 30", text(converter, R.id.dimension));
        assertEquals("Size: " + Formatter.formatFileSize(activity, size(activity, uri)), text(converter, R.id.size));
    }

    private static List<ImageConvertFragment> converters(StudioActivity activity) {
        List<ImageConvertFragment> found = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ImageConvertFragment && fragment.getView() != null) {
                found.add((ImageConvertFragment) fragment);
            }
        }
        return found;
    }

    private static long size(StudioActivity activity, Uri uri) {
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.SIZE}, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
