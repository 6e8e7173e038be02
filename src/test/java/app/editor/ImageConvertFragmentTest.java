/*
 * Drives the image converter screen through the app's own UI, with native graphics so that
 * BitmapFactory decodes real pixels. The setup adds a 40 x 30 red PNG to the media store and taps
 * home's convert tile. It then picks the picture in the picker and hands the picker's result back
 * to the activity, which leaves one converter in `converter`. Each test starts from that fragment:
 * it checks the details, converts to WebP and inspects both the written file and the new
 * converter, or shares, edits and deletes the source. shown() tells the tests when a converter has
 * been replaced or closed, because it only lists converters that still have a view.
 */
package app.editor;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.media.zatashima.studio.ImageSelectorActivity;
import com.media.zatashima.studio.R;
import com.media.zatashima.studio.StudioActivity;

import app.resources.Ids;

import host.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static app.editor.UiSteps.chosen;
import static app.editor.UiSteps.idle;
import static app.editor.UiSteps.item;
import static app.editor.UiSteps.later;
import static app.editor.UiSteps.picker;
import static app.editor.UiSteps.studio;
import static app.editor.UiSteps.tapForResult;
import static app.editor.UiSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Image info and convert, from home's convert tile: a PNG picked in the picker, shown, converted, shared, deleted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageConvertFragmentTest {
    private StudioActivity activity;
    private File picture;
    private ImageConvertFragment converter;

    @Before
    public void pickFromTheConvertTile() throws Exception {
        activity = studio();
        // The fill is uniform red, so the centre-pixel check after conversion can expect Color.RED
        // at any point.
        MediaStoreProvider.addImage(activity, "Camera", "photo.png", 40, 30, Color.RED);
        // This is where the test expects addImage to have put the file. The file's length gives
        // the expected size, and its existence shows that a conversion keeps the source and a
        // deletion removes it.
        picture = new File(Environment.getExternalStorageDirectory(), "Pictures/Camera/photo.png");

        // tapForResult returns the request the tile started. Its intent is needed twice: to build
        // the picker and to route the picker's answer back.
        IntentForResult pick = tapForResult(activity, Ids.home_convert);
        ImageSelectorActivity picker = picker(pick.intent);
        item(picker, 1).performClick();
        // The picker finishes after the click has been handled. Its result code and intent are
        // only set once isFinishing is true.
        waitFor(picker::isFinishing);
        // Robolectric does not pass results between activities on its own. receiveResult delivers
        // the picker's code and data to the activity as the answer to pick.intent.
        shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        // get(0) assumes that the picked result produced exactly one visible converter.
        converter = shown().get(0);
    }

    @Test
    public void showsThePicturesDetails() {
        View view = converter.getView();
        assertEquals("Name: photo.png", text(view, R.id.name));
        assertEquals("Resolution: 40 x 30", text(view, R.id.dimension));
        // The expected text is built with the same Formatter from the file's real length, so
        // locale formatting cannot cause a mismatch.
        assertEquals("Size: " + Formatter.formatFileSize(activity, picture.length()), text(view, R.id.size));
        // This is a regex because the external storage root differs between runs. The actual text
        // is passed as the failure message.
        assertTrue(text(view, R.id.path), text(view, R.id.path).matches("Location: .*/Pictures/Camera"));
        // The source PNG's converter offers the conversion button. The WebP copy's converter is
        // checked below for the opposite.
        assertEquals(View.VISIBLE, view.findViewById(R.id.monetize).getVisibility());
        assertEquals("image/png", converter.getArguments().getString("image_mime"));
    }

    @Test
    public void convertWritesAWebpCopyAndOpensItsOwnConverter() throws Exception {
        converter.getView().findViewById(R.id.monetize).performClick();
        // Both conditions are needed. Size 1 alone would also hold before the click takes effect,
        // so the one shown converter must also differ from the original, which proves it was
        // replaced and not stacked.
        waitFor(() -> shown().size() == 1 && shown().get(0) != converter);

        File[] written = new File(Environment.getExternalStorageDirectory(), "Pictures/GIF Studio").listFiles();
        assertEquals(1, written.length);
        // The file name is IMG_ followed by groups of 8, 6 and 3 digits separated by underscores,
        // with a .webp extension.
        assertTrue(written[0].getName(), written[0].getName().matches("IMG_\\d{8}_\\d{6}_\\d{3}\\.webp"));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only the header is read: mime type, width and height,
        // without allocating pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(written[0].getPath(), bounds);
        assertEquals("image/webp", bounds.outMimeType);
        assertEquals(40, bounds.outWidth);
        assertEquals(30, bounds.outHeight);
        // (20, 15) is the centre of the 40 x 30 picture, and it must still carry the source's red.
        assertEquals(Color.RED, BitmapFactory.decodeFile(written[0].getPath()).getPixel(20, 15));
        assertTrue(picture.exists());

        // the copy's converter names its type and offers no second conversion
        View view = shown().get(0).getView();
        assertEquals("WebP", text(view, R.id.import_type));
        assertEquals("Name: " + written[0].getName(), text(view, R.id.name));
        assertEquals("Resolution: 40 x 30", text(view, R.id.dimension));
        assertEquals(View.GONE, view.findViewById(R.id.monetize).getVisibility());
    }

    @Test
    public void sharesEditsAndDeletesThePicture() throws Exception {
        // This is the uri the converter was opened with, and both the share intent and the edit
        // intent must carry it unchanged.
        Uri uri = (Uri) converter.getArguments().getParcelableArrayList("selected_list").get(0);
        View view = converter.getView();
        view.findViewById(R.id.share).performClick();
        // chosen returns the intent offered inside the chooser that the click started, matched by
        // its action.
        Intent share = chosen(activity, Intent.ACTION_SEND);
        assertEquals("image/png", share.getType());
        assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM));
        // later() comes before each further click on the same screen, so that the double-tap guard
        // does not swallow it.
        later();
        view.findViewById(R.id.edit).performClick();
        Intent edit = chosen(activity, Intent.ACTION_EDIT);
        assertEquals(uri, edit.getData());
        assertEquals("image/png", edit.getType());

        later();
        view.findViewById(R.id.delete).performClick();
        // Idling lets the confirmation dialog show, so that getLatestDialog returns it.
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Deleting closes the converter, so the test waits until no converter has a view.
        waitFor(() -> shown().isEmpty());
        assertFalse(picture.exists());
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A fragment without a view is not counted, whether it has been removed or not yet created.
     * The order follows the fragment manager's list.
     */
    private List<ImageConvertFragment> shown() {
        List<ImageConvertFragment> found = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ImageConvertFragment && fragment.getView() != null) {
                found.add((ImageConvertFragment) fragment);
            }
        }
        return found;
    }

    private static String text(View root, int id) {
        return UiSteps.text(root.findViewById(id));
    }
}
