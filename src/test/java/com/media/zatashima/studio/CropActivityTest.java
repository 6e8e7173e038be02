/*
 * Drives the crop screen under Robolectric with native graphics. Each case follows the same order.
 * First it puts a solid-colour layer into AppUtils as the source. Then it builds the activity from
 * an intent carrying the rectangle, both mirror flags and the turn, and taps tools. Last it
 * presses Done and reads the same four extras back from the result. The source must be set before
 * open, because with no source the activity finishes during setup and shows a toast.
 */
package com.media.zatashima.studio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import app.filters.AppUtils;
import app.filters.TempFileManager;

import com.media.zatashima.studio.model.BitmapInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static app.editor.UiSteps.later;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Crop, as the photo editor starts it: its photo handed over through AppUtils, the crop as extras. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {

    /** A picture kept as a layer the way the editor keeps its photo. */
    public static BitmapInfo layer(int width, int height, int color) {
        // Points TempFileManager at the app's cache directory before saveBitmap runs, since the
        // assertion below needs that save to succeed.
        TempFileManager.directoryPath = RuntimeEnvironment.getApplication().getCacheDir() + "/";
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // One colour everywhere means these tests judge the crop only by the returned extras,
        // never by pixels.
        bitmap.eraseColor(color);
        BitmapInfo info = new BitmapInfo();
        info.setHandler(AppUtils.newHandler());
        // A failed save stops the test here rather than later inside the crop screen.
        assertTrue(info.saveBitmap(bitmap));
        return info;
    }

    /**
     * These keys are the same ones the result carries back, so a result rectangle can be passed
     * straight into another open, as the first test does.
     */
    private static Intent cropIntent(float[] rect, boolean flipH, boolean flipV, float degree) {
        return new Intent(RuntimeEnvironment.getApplication(), CropActivity.class)
                .putExtra("image_rect", rect).putExtra("flip_h", flipH).putExtra("flip_v", flipV).putExtra("degree", degree);
    }

    /** A tap on a tool: the ratios, mirrors and turns take one tap in 550 ms. */
    public static void tap(Activity activity, int id) {
        later();
        activity.findViewById(id).performClick();
        // Idling lets the tool's posted change land before the next tap or check reads it.
        ShadowLooper.idleMainLooper();
    }

    private static CropActivity open(float[] rect, boolean flipH, boolean flipV, float degree) {
        // setup() runs create, start and resume with the intent; the looper idle after it lets
        // layout settle before any tap.
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, cropIntent(rect, flipH, flipV, degree)).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static Intent done(CropActivity activity) {
        activity.findViewById(R.id.btnDone).performClick();
        // Done must both finish the activity and set RESULT_OK; the returned intent holds the crop
        // the screen ended on.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    @Test
    public void squareTurnedAndMirroredCropReturnsItsFourExtras() throws Exception {
        // A 200 x 100 picture: its middle square is 100 x 100, which spans 0.25 to 0.75 of the
        // width and the full height.
        AppUtils.setSourceInfo(layer(200, 100, Color.BLUE), null, null);
        // The starting crop of 0.1 to 0.9 on each side is not square; the 1x1 tap then replaces it
        // with the square.
        CropActivity activity = open(new float[]{0.1f, 0.1f, 0.9f, 0.9f}, false, false, 0);
        tap(activity, R.id.ratio1x1);
        tap(activity, R.id.btnFlipHorizontal);
        tap(activity, R.id.btnRotateRight);
        Intent result = done(activity);

        // The square is the photo's middle; turned a quarter, the horizontal mirror became a vertical one.
        float[] square = result.getFloatArrayExtra("image_rect");
        // After the quarter turn the axes swap, so the square spans the whole of one axis and 0.25
        // to 0.75 of the other.
        assertArrayEquals(new float[]{0f, 0.25f, 1f, 0.75f}, square, 0.01f);
        assertFalse(result.getBooleanExtra("flip_h", true));
        assertTrue(result.getBooleanExtra("flip_v", false));
        // Rotate right adds 90 to the starting 0.
        assertEquals(90f, result.getFloatExtra("degree", 0), 0f);

        // Passed back in unchanged, the crop opens on the same square; reset keeps the turn and mirror it opened with.
        assertArrayEquals(square, done(open(square, false, true, 90)).getFloatArrayExtra("image_rect"), 0.01f);
        // A fresh activity is needed because done() already finished the one above.
        CropActivity reset = open(square, false, true, 90);
        reset.findViewById(R.id.btnReset).performClick();
        Intent whole = done(reset);
        // 0, 0, 1, 1 is the whole picture in fractions.
        assertArrayEquals(new float[]{0f, 0f, 1f, 1f}, whole.getFloatArrayExtra("image_rect"), 0.01f);
        assertTrue(whole.getBooleanExtra("flip_v", false));
        assertEquals(90f, whole.getFloatExtra("degree", 0), 0f);
    }

    @Test
    public void photoThatFailsToLoadShowsTheToastAndFinishes() {
        // With no source, setup itself finishes the activity, so no looper idling is needed before
        // the checks.
        AppUtils.setSourceInfo(null, null, null);
        CropActivity activity = Robolectric.buildActivity(CropActivity.class,
                cropIntent(new float[]{0, 0, 1, 1}, false, false, 0)).setup().get();
        assertTrue(activity.isFinishing());
        // The text is compared with the string resource, so rewording the resource keeps this
        // check valid.
        assertEquals(activity.getString(R.string.crop_load_failed), ShadowToast.getTextOfLatestToast());
    }
}
