/*
 * Exercises the frame-export screen end to end under Robolectric. Before each test, openFromHome
 * adds a six-frame 8 x 6 GIF to the test MediaStore and opens the picker from the home tile. It
 * then taps the GIF and builds the export activity from the intent the picker started. Each test
 * first waits in loaded() until the grid holds six bound cells showing their thumbnails, while a
 * progress dialog reports the work. Choices are read back through marked() from each cell's check
 * mark and through the select-all box's count text. export() drives the format dialog and returns
 * the written files, and the preview helpers find the shown ImagePreviewFragment.
 */
package com.media.zatashima.studio;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.ImagePreviewFragment;
import app.filters.AppUtils;
import app.resources.Ids;
import app.ui.ActionBarController;

import host.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static app.editor.UiSteps.chosen;
import static app.editor.UiSteps.idle;
import static app.editor.UiSteps.item;
import static app.editor.UiSteps.later;
import static app.editor.UiSteps.picker;
import static app.editor.UiSteps.studio;
import static app.editor.UiSteps.tapForResult;
import static app.editor.UiSteps.text;
import static app.editor.UiSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** GIF to frame images, from the home tile that picks a GIF for export, on a GIF in the MediaStore. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExportImageActivityTest {
    /**
     * One colour per frame, in frame order; the six entries give the GIF its six frames, and
     * assertColor compares a centre pixel with COLORS[i].
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA};
    /**
     * Rebuilt for every test by openFromHome.
     */
    private ExportImageActivity activity;

    /** Home's multi-capture tile opens the picker in export mode; its pick opens the frame export. */
    @Before
    public void openFromHome() throws Exception {
        StudioActivity studio = studio();
        // 8 x 6 is the size every exported frame and the full view must keep.
        MediaStoreProvider.addGif(studio, "GIFs", "clip.gif", 8, 6, COLORS);
        // tapForResult returns the request the home tile made; its intent starts the picker.
        ImageSelectorActivity picker = picker(tapForResult(studio, Ids.home_capture_multi).intent);
        // Position 1, not 0, because the picker's grid starts with a header row.
        item(picker, 1).performClick();
        // In export mode the picker starts this screen instead of returning a result, so its next
        // started intent builds it.
        activity = Robolectric.buildActivity(ExportImageActivity.class, shadowOf(picker).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theFramesFillTheGridWhileTheProgressShows() {
        loaded();
        // the progress dialog told the percentage done while it showed, and is gone
        Dialog progress = null;
        // The loop keeps the last shown ActionBarController, which is the progress dialog.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ActionBarController) progress = dialog;
        }
        // A number, a percent sign, a space, then text.
        assertTrue(text(progress.findViewById(R.id.loadingMessage)).matches("\\d+% .+"));
        assertFalse(progress.isShowing());
        // Nothing is chosen yet: 0 of 6.
        assertEquals("0/6", text(selectAll()));
        for (int i = 0; i < 6; i++) {
            View cell = item(activity, i);
            // Labels count from 1 while adapter positions count from 0.
            assertEquals(String.valueOf(i + 1), text(cell.findViewById(R.id.indexLabel)));
            // each cell shows its own frame, kept as an image in the cache
            assertColor(COLORS[i], thumbnail(i));
        }
        // One cached .jpg per frame, six in all.
        assertEquals(6, new File(AppUtils.cacheDir).listFiles((dir, name) -> name.endsWith(".jpg")).length);
    }

    @Test
    public void theLayoutButtonStepsThroughItsPatternsAndSelectAllAndClearWork() throws Exception {
        loaded();
        // 6 frames in 4 columns: 0 1 2 3 / 4 5
        List<List<Integer>> patterns = new ArrayList<>();
        // Eight taps cover the seven patterns, one of them empty, and show the eighth wrapping
        // back to the first.
        for (int i = 0; i < 8; i++) {
            later();
            // A touch on the word beside the art, rather than performClick, so the test checks
            // that the button receives it.
            tapWordOf(activity.findViewById(R.id.layoutButton));
            patterns.add(marked());
        }
        assertEquals(List.of(List.of(0, 2, 4), List.of(1, 3, 5), List.of(0, 1, 2, 3), List.of(4, 5),
                List.of(0, 2, 5), List.of(1, 3, 4), List.of(), List.of(0, 2, 4)), patterns);
        // After eight taps the pattern is 0, 2, 4 again, so 3 of 6 are chosen.
        assertEquals("3/6", text(selectAll()));

        selectAll().performClick();
        idle();
        assertEquals(List.of(0, 1, 2, 3, 4, 5), marked());
        assertEquals("6/6", text(selectAll()));

        // clear drops the choice and starts the patterns over
        later();
        // Layout then clear: clear undoes the pattern just applied and also restarts the cycle,
        // since the next layout tap gives the first pattern again.
        activity.findViewById(R.id.layoutButton).performClick();
        activity.findViewById(R.id.clearButton).performClick();
        idle();
        assertEquals(List.of(), marked());
        assertEquals("0/6", text(selectAll()));
        later();
        activity.findViewById(R.id.layoutButton).performClick();
        idle();
        assertEquals(List.of(0, 2, 4), marked());
    }

    @Test
    public void aCellsPreviewShowsItsFrameAndItsSelectButtonTogglesIt() throws Exception {
        loaded();
        // The info button opens frame 2 in the full view instead of toggling its choice.
        item(activity, 2).findViewById(R.id.infoButton).performClick();
        ImageView full = activity.findViewById(R.id.imageView);
        // Both conditions are needed: the decoded bitmap must be set and the zoom view hidden
        // before the view counts as settled.
        waitFor(() -> full.getDrawable() instanceof BitmapDrawable && activity.findViewById(R.id.zoomView).getVisibility() == View.GONE);
        Bitmap frame = ((BitmapDrawable) full.getDrawable()).getBitmap();
        // The full view shows the GIF's own 8 x 6 frame.
        assertEquals(8, frame.getWidth());
        assertEquals(6, frame.getHeight());
        assertColor(COLORS[2], frame);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fullImageLayer).getVisibility());

        later();
        // Select in the full view chooses the shown frame and closes the view.
        activity.findViewById(R.id.selectButton).performClick();
        waitFor(() -> full.getVisibility() == View.GONE);
        assertEquals(List.of(2), marked());
        assertEquals("1/6", text(selectAll()));
        assertEquals(View.GONE, activity.findViewById(R.id.fullImageLayer).getVisibility());
    }

    @Test
    public void exportWritesEachChosenFrameInTheChosenFormat() throws Exception {
        loaded();
        // with no frame chosen, export asks nothing
        Dialog progress = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.exportButton).performClick();
        idle();
        assertSame(progress, ShadowDialog.getLatestDialog());

        // Positions 0 and 3 are frames 1 and 4 in the file names, hence the 1 or 4 below.
        item(activity, 0).performClick();
        item(activity, 3).performClick();
        String[][] formats = {{"JPEG", "image/jpeg", ".jpg"}, {"WebP", "image/webp", ".webp"}, {"PNG", "image/png", ".png"}};
        // Each round deletes its two files and dismisses the preview, so the next export lists
        // only its own pair.
        for (String[] format : formats) {
            File[] files = export(format[0]);
            assertEquals(2, files.length);
            for (int i = 0; i < 2; i++) {
                // Sorted names put frame 1 before frame 4.
                int frame = i == 0 ? 1 : 4;
                // The name is IMG_, groups of eight, six and three digits, the one-based frame
                // number, then the format's extension.
                assertTrue(files[i].getName(), files[i].getName().matches("IMG_\\d{8}_\\d{6}_\\d{3}_" + frame + format[2]));
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                // Bounds only: reads type and size without decoding pixels.
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(files[i].getPath(), bounds);
                assertEquals(format[1], bounds.outMimeType);
                assertEquals(8, bounds.outWidth);
                assertEquals(6, bounds.outHeight);
                // This second decode loads pixels; JPEG and WebP are lossy, which the tolerance in
                // assertColor allows for.
                assertColor(COLORS[frame - 1], BitmapFactory.decodeFile(files[i].getPath()));
                files[i].delete();
            }
            preview().dismiss();
            idle();
        }
    }

    @Test
    public void thePreviewOfTheSavedImagesSharesOpensDeletesAndCloses() throws Exception {
        loaded();
        item(activity, 1).performClick();
        item(activity, 2).performClick();
        File[] files = export("PNG");
        ImagePreviewFragment preview = preview();
        View page = preview.getView();
        // Two frames were exported, and the first of them is shown.
        assertEquals("1/2", text(page.findViewById(R.id.counterText)));
        assertEquals("Name: " + files[0].getName(), text(page.findViewById(R.id.nameText)));
        assertEquals("Resolution: 8 x 6", text(page.findViewById(R.id.dimensionText)));
        // The URIs the preview was given, in the same order as the sorted files, so entry 0 is the
        // image shown.
        ArrayList<Uri> saved = preview.getArguments().getParcelableArrayList("selected_list");

        page.findViewById(R.id.shareButton).performClick();
        Intent share = chosen(activity, Intent.ACTION_SEND);
        // Share sends the shown image as the stream, typed as PNG.
        assertEquals("image/png", share.getType());
        assertEquals(saved.get(0), share.getParcelableExtra(Intent.EXTRA_STREAM));
        page.findViewById(R.id.openButton).performClick();
        Intent open = chosen(activity, Intent.ACTION_VIEW);
        assertEquals(saved.get(0), open.getData());

        // delete removes the shown image; deleting the last one closes the preview
        page.findViewById(R.id.deleteButton).performClick();
        // Waits because the counter changes only once the delete has gone through.
        waitFor(() -> text(page.findViewById(R.id.counterText)).equals("1/1"));
        assertFalse(files[0].exists());
        assertTrue(files[1].exists());
        // the preview's delete takes one tap in 875 ms of the wall clock
        Thread.sleep(900);
        page.findViewById(R.id.deleteButton).performClick();
        idle();
        assertFalse(files[1].exists());
        // Deleting the last image left removes the fragment.
        assertFalse(preview.isAdded());

        // A fresh export, to check that close leaves the activity open.
        item(activity, 1).performClick();
        export("PNG");
        preview().getView().findViewById(R.id.closeButton).performClick();
        idle();
        assertNull(shownPreview());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backClosesThePreviewThenUnticksSelectAllThenLeaves() throws Exception {
        loaded();
        // Everything is chosen first, so the later back presses can show whether the choice was
        // cleared.
        selectAll().performClick();
        item(activity, 4).findViewById(R.id.infoButton).performClick();
        ImageView full = activity.findViewById(R.id.imageView);
        waitFor(() -> full.getDrawable() instanceof BitmapDrawable && activity.findViewById(R.id.zoomView).getVisibility() == View.GONE);

        // The first back only closes the full view; the 6 of 6 choice stays.
        activity.getOnBackPressedDispatcher().onBackPressed();
        waitFor(() -> full.getVisibility() == View.GONE);
        assertEquals("6/6", text(selectAll()));

        // The second back clears the choice instead of leaving.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertEquals("0/6", text(selectAll()));
        assertEquals(List.of(), marked());
        assertFalse(activity.isFinishing());

        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** Export in the named format; returns the files written to Pictures/GIF Studio, by name. */
    private File[] export(String format) throws Exception {
        later();
        activity.findViewById(R.id.exportButton).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // JPEG maps to the primary button, WebP to the secondary, and any other name to PNG.
        int radio = format.equals("JPEG") ? R.id.primaryFormatButton : format.equals("WebP") ? R.id.secondaryFormatButton : R.id.pngFormatButton;
        // The radio's label must equal the name asked for, so a mismatched mapping fails here.
        assertEquals(format, text(dialog.findViewById(radio)));
        dialog.findViewById(radio).performClick();
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Waits for the preview, which the screen shows after the export.
        waitFor(() -> shownPreview() != null);
        // listFiles gives no set order, hence the sort by name.
        File[] files = new File(Environment.getExternalStorageDirectory(), "Pictures/GIF Studio").listFiles();
        Arrays.sort(files);
        return files;
    }

    /** A finger's tap on the word beside a button's placeholder art: the button takes it. */
    private static void tapWordOf(View button) {
        // The touch goes to the parent so the frame routes it; x is 20 px in from its right edge,
        // y its middle.
        View frame = (View) button.getParent();
        long now = SystemClock.uptimeMillis();
        float x = frame.getWidth() - 20, y = frame.getHeight() / 2f;
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down at the same point, making a short tap.
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private ImagePreviewFragment shownPreview() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Only a fragment that still has its view counts as shown.
            if (fragment instanceof ImagePreviewFragment && fragment.getView() != null) return (ImagePreviewFragment) fragment;
        }
        return null;
    }

    private ImagePreviewFragment preview() {
        ImagePreviewFragment preview = shownPreview();
        // Fails the test rather than handing back null.
        assertTrue(preview != null);
        return preview;
    }

    private void loaded() {
        waitFor(() -> {
            RecyclerView grid = activity.findViewById(R.id.recyclerView);
            // All six items must exist and all six cells be bound with a thumbnail; a cell not yet
            // bound or still without its frame keeps the wait going.
            if (grid.getAdapter().getItemCount() != 6) return false;
            for (int i = 0; i < 6; i++) {
                if (grid.findViewHolderForAdapterPosition(i) == null || thumbnail(i) == null) return false;
            }
            return true;
        });
    }

    /** The frame a cell shows once loaded (at the end of its fade in), else null. */
    private Bitmap thumbnail(int position) {
        Drawable drawable = ((ImageView) item(activity, position).findViewById(R.id.thumbnail)).getDrawable();
        if (drawable instanceof TransitionDrawable) {
            // During the fade the drawable is a TransitionDrawable; layer 1 is the one it fades
            // to.
            drawable = ((TransitionDrawable) drawable).getDrawable(1);
        }
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /** The positions whose cells show the chosen mark. */
    private List<Integer> marked() {
        List<Integer> chosen = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            // The check view's visibility alone decides whether a cell counts as chosen.
            if (item(activity, i).findViewById(R.id.check).getVisibility() == View.VISIBLE) chosen.add(i);
        }
        return chosen;
    }

    private CheckBox selectAll() {
        return activity.findViewById(R.id.selectAllCheckBox);
    }

    private static void assertColor(int expected, Bitmap bitmap) {
        // Only the centre pixel is checked, each channel within 15 of the expected one; the
        // failure message shows the pixel found in hex.
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(pixel) - Color.red(expected)) < 16
                && Math.abs(Color.green(pixel) - Color.green(expected)) < 16
                && Math.abs(Color.blue(pixel) - Color.blue(expected)) < 16);
    }
}
