/*
 * Drives DrawingActivity under Robolectric with native graphics. Each test puts a source layer
 * into AppUtils' static slots, plus a mask for the eraser test. It then opens the activity in
 * paint or mask mode, draws with synthetic touch strokes and acts on the screen, mostly by
 * pressing save. The saved layer is read back from AppUtils once the background save has finished
 * the activity, and its pixels are checked at points derived from the draw view's size. Every test
 * sets its inputs in AppUtils before open, since that state is shared.
 */
package com.media.zatashima.studio.drawing;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.filters.AppUtils;

import com.media.zatashima.studio.R;
import com.media.zatashima.studio.model.BitmapInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static app.editor.UiSteps.waitFor;
import static com.media.zatashima.studio.CropActivityTest.layer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drawing and the photo's eraser mask, as the photo editor starts them; the layer comes back through AppUtils. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingActivityTest {

    private static DrawingActivity open(boolean paintMode) {
        // The paint_mode extra picks drawing (true) or mask editing (false); setup takes the
        // activity through create, start and resume.
        DrawingActivity activity = Robolectric.buildActivity(DrawingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DrawingActivity.class).putExtra("paint_mode", paintMode)).setup().get();
        // Runs what setup left posted on the main looper, so the tests meet the screen after that
        // work.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** A finger drawn in a straight line over the view. */
    public static void stroke(View view, float fromX, float fromY, float toX, float toY) {
        // All three events share one down time and step one millisecond apart, so the view sees
        // them as a single gesture.
        long time = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // As i goes 0, 1, 2 the point runs through the start, the midpoint and the end; from x
            // 20 to 60 that gives 20, 40 and 60.
            MotionEvent event = MotionEvent.obtain(time, time + i, actions[i], fromX + (toX - fromX) * i / 2, fromY + (toY - fromY) * i / 2, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Save, and the layer handed back once the background save ends. */
    public static BitmapInfo save(Activity activity) {
        activity.findViewById(R.id.btn_save).performClick();
        // The save runs in the background and ends by finishing the activity, so waitFor keeps the
        // looper and background tasks going until isFinishing holds.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return AppUtils.getResultInfo();
    }

    @Test
    public void savedDrawingIsTheStrokeInThePickedColour() throws Exception {
        AppUtils.setSourceInfo(layer(200, 100, Color.BLUE), null, null);
        DrawingActivity activity = open(true);
        activity.findViewById(R.id.btn_brush).performClick();
        ShadowLooper.idleMainLooper();
        View colors = activity.findViewById(R.id.colorPicker);
        // A tap rather than a drag: down, move and up all land at one point near the picker's left
        // edge, which the check below expects to choose red.
        stroke(colors, 0, 5, 0, 5);
        View paint = activity.findViewById(R.id.drawView);
        int y = paint.getHeight() / 2;
        // A horizontal line through the middle of the draw view, 20 px in from each side.
        stroke(paint, 20, y, paint.getWidth() - 20, y);

        Bitmap drawn = AppUtils.loadBitmap(save(activity), false, false);
        // The saved layer has the draw view's width, so the view's x coordinates are used on it
        // directly.
        assertEquals(paint.getWidth(), drawn.getWidth());
        assertEquals(Color.RED, drawn.getPixel(paint.getWidth() / 2, y));
        // A quarter of the way down lies off the stroke, so it must stay transparent.
        assertEquals(Color.TRANSPARENT, drawn.getPixel(paint.getWidth() / 2, y / 4));
    }

    @Test
    public void strokeOnATurnedPhotoIsSavedInThePhotosOwnFrame() throws Exception {
        BitmapInfo photo = layer(200, 100, Color.BLUE);
        photo.setDegree(90);
        AppUtils.setSourceInfo(photo, null, null);
        DrawingActivity activity = open(true);
        // shown turned a quarter clockwise, the photo stands upright: a line along its top edge ...
        View paint = activity.findViewById(R.id.drawView);
        int w = paint.getWidth();
        int h = paint.getHeight();
        // Turned a quarter, the photo shows at most half as wide as the view is tall; for a 480 by
        // 800 view, min(480, 400) gives 400.
        float shownWidth = Math.min(w, h / 2f);
        // A stroke 8 px below the top, centred and 40% of the shown width long; in that example it
        // runs from 160 to 320.
        stroke(paint, (w - shownWidth * 0.4f) / 2, 8, (w + shownWidth * 0.4f) / 2, 8);

        // ... lies along the left edge of the photo itself, fitted in the layer as the editor shows it.
        BitmapInfo saved = save(activity);
        // The turn stays as the layer's degree and is not baked into the pixels.
        assertEquals(90f, saved.getDegree(), 0f);
        Bitmap layer = AppUtils.loadBitmap(saved, false, false);
        // The 200 by 100 photo is fitted into the layer by the smaller scale and centred
        // horizontally, with left as the margin.
        float scale = Math.min(layer.getWidth() / 200f, layer.getHeight() / 100f);
        float left = (layer.getWidth() - 200 * scale) / 2;
        int middle = layer.getHeight() / 2;
        // When the upright photo fills the view's height, the top 8 of its h shown pixels map to
        // the left 8/h of the photo's width. The centred stroke lands on the middle row.
        assertEquals(0xff8400ff, layer.getPixel(Math.round(left + 200 * scale * 8 / h), middle));
        // Nine tenths across, far from the left edge, nothing was drawn.
        assertEquals(Color.TRANSPARENT, layer.getPixel(Math.round(left + 200 * scale * 0.9f), middle));
    }

    @Test
    public void eraserTakesAStrokeOutOfTheRestoredMask() throws Exception {
        BitmapInfo photo = layer(200, 100, Color.BLUE);
        // the mask saved before: the photo's left half
        Bitmap half = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(half).drawRect(0, 0, 100, 100, red);
        // The mask is stored through a BitmapInfo with a handler from AppUtils and passed as the
        // third argument of setSourceInfo.
        BitmapInfo mask = new BitmapInfo();
        mask.setHandler(AppUtils.newHandler());
        mask.saveBitmap(half);
        AppUtils.setSourceInfo(photo, null, mask);

        // false opens mask editing; this test uses the shape button for the eraser.
        DrawingActivity activity = open(false);
        activity.findViewById(R.id.btn_shape).performClick();
        View paint = activity.findViewById(R.id.drawView);
        int w = paint.getWidth();
        int y = paint.getHeight() / 2;
        // A short vertical stroke a quarter of the way across, inside the red left half.
        stroke(paint, w / 4f, y - 10, w / 4f, y + 10);

        Bitmap saved = AppUtils.loadBitmap(save(activity), false, false);
        // An eighth across is in the red half but off the stroke, so it stays red. The stroke's
        // own x is erased, and three quarters across was never in the mask.
        assertEquals(Color.RED, saved.getPixel(w / 8, y));
        assertEquals(Color.TRANSPARENT, saved.getPixel(w / 4, y));
        assertEquals(Color.TRANSPARENT, saved.getPixel(w * 3 / 4, y));
    }

    @Test
    public void clearedDrawingComesBackAsNoLayer() throws Exception {
        AppUtils.setSourceInfo(layer(200, 100, Color.BLUE), null, null);
        // A result is set beforehand, so the null below shows the save cleared the slot rather
        // than leaving it.
        AppUtils.setResultInfo(layer(10, 10, Color.RED));
        DrawingActivity activity = open(true);
        View paint = activity.findViewById(R.id.drawView);
        stroke(paint, 20, 20, 60, 60);
        activity.findViewById(R.id.btn_clear).performClick();
        assertNull(save(activity));
    }

    @Test
    public void backAsksBeforeLeavingStrokes() {
        AppUtils.setSourceInfo(layer(200, 100, Color.BLUE), null, null);
        DrawingActivity activity = open(true);
        stroke(activity.findViewById(R.id.drawView), 20, 20, 60, 60);
        // With an unsaved stroke, back asks first instead of finishing.
        activity.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirming the dialog leaves with RESULT_CANCELED.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
