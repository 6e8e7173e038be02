package app.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.media.zatashima.studio.CropActivity;
import com.media.zatashima.studio.CropActivityTest;
import com.media.zatashima.studio.R;
import com.media.zatashima.studio.StudioActivity;
import com.media.zatashima.studio.decoration.ImageDecoration;
import com.media.zatashima.studio.decoration.StickerView;
import com.media.zatashima.studio.model.TextInfo;
import com.media.zatashima.studio.view.AddTextView;
import com.media.zatashima.studio.drawing.DrawingActivity;
import com.media.zatashima.studio.drawing.DrawingActivityTest;
import com.media.zatashima.studio.drawing.PaintView;
import com.media.zatashima.studio.view.GLAnimateView;
import com.media.zatashima.studio.view.seekbar.widgets.ColorPickerSeekBar;

import host.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.IntPredicate;

import storage.ObjectStore;

import app.resources.Ids;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.RadioButton;
import android.widget.SeekBar;

import androidx.appcompat.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.data.EffectDatabase;
import app.data.FeatureStore;
import app.data.FrameStore;
import app.data.ShapeStore;
import app.filter.FilterType;
import app.filters.FilterFactory;
import app.filters.FrameOptionBuilder;
import app.filters.OptionsMenuFactory;
import app.ui.AspectRatio;
import app.ui.BackgroundType;
import app.ui.FeatureKind;
import app.ui.FrameSide;
import gallery.model.OptionItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import ui.ScaleType;

import static app.editor.UiSteps.answer;
import static app.editor.UiSteps.await;
import static app.editor.UiSteps.opened;
import static app.editor.UiSteps.studio;
import static app.editor.UiSteps.tapForResult;
import static app.editor.UiSteps.text;
import static app.editor.UiSteps.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo editor, page 2: opened from home with a picked photo, each of its jobs as a user runs it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditFragmentTest {
    private StudioActivity activity;

    @Before
    public void setUp() {
        EffectDatabase.getInstance().clear();
        FrameStore.getInstance().clear();
        ShapeStore.getInstance().clear();
        FeatureStore.getInstance().clear();
        new ObjectStore().loadAll(TextInfo.class).forEach(TextInfo::delete);
        activity = studio();
    }

    @Test
    public void thePickedPhotoShowsAndThePanelFliesIn() throws Exception {
        EditFragment page = open(photo(40, 30, Color.BLUE));

        GLAnimateView preview = activity.findViewById(R.id.glView);
        assertEquals(40, preview.getBitmapInfo().getImageWidth());
        assertEquals(30, preview.getBitmapInfo().getImageHeight());
        assertFalse(activity.getActionBarController().isShowing());
        waitFor(() -> activity.findViewById(R.id.overlayView).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.panelOverlay).getVisibility());
        assertTrue(page.isAdded());
    }

    @Test
    public void aPickThatCannotBeDecodedLeadsHomeWithAMessage() {
        activity.findViewById(Ids.home_camera).performClick();
        idle();
        // No camera wrote into the new entry: it holds no picture.
        shadowOf(activity).callOnActivityResult(4369, Activity.RESULT_OK, new Intent());
        idle();

        waitFor(() -> activity.getCurrentFragment() instanceof HomeFragment);
        assertEquals(activity.getString(R.string.load_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.getActionBarController().isShowing());
    }

    @Test
    public void theBarShowsTheFeaturesNotHiddenInTheSettings() throws Exception {
        FeatureStore.getInstance().save("[" + FeatureKind.EFFECT.getId() + "," + FeatureKind.FRAME.getId() + "]");

        open(photo(40, 30, Color.BLUE));

        ViewGroup bar = activity.findViewById(R.id.bottomBarItems);
        assertEquals(FeatureKind.values().length, bar.getChildCount());
        for (FeatureKind kind : FeatureKind.values()) {
            boolean hidden = kind == FeatureKind.EFFECT || kind == FeatureKind.FRAME;
            assertEquals(kind.name(), hidden ? View.GONE : View.VISIBLE, bar.getChildAt(kind.ordinal()).getVisibility());
            assertEquals(activity.getString(kind.getTitle()), ((TextView) bar.getChildAt(kind.ordinal())).getText().toString());
        }
    }

    @Test
    public void effectsSetThePreviewsEffectAndManageReloadsTheStrip() throws Exception {
        EffectDatabase.getInstance().saveHiddenEffects("[" + FilterType.AMARO.getId() + "]");
        open(photo(40, 30, Color.BLUE));
        GLAnimateView preview = activity.findViewById(R.id.glView);
        tap(R.id.category_effect);

        // None first, Manage last, the hidden effect left out.
        List<OptionItem> shown = effectsShown(FilterType.AMARO);
        RecyclerView strip = activity.findViewById(R.id.effectList);
        assertEquals(shown.size(), strip.getAdapter().getItemCount());
        assertEquals(FilterType.NO_EFFECT, shown.get(0).getType());
        assertEquals(FilterType.MANAGE_EFFECT, shown.get(shown.size() - 1).getType());

        // A free effect goes to the preview; one with a strength shows its slider, which sets it.
        pick(R.id.effectList, indexOf(shown, FilterType.SNOW_0));
        assertEquals(FilterType.SNOW_0, preview.getEffectFilterType());
        SeekBar strength = activity.findViewById(R.id.effectStrength);
        assertEquals(View.GONE, strength.getVisibility());
        pick(R.id.effectList, indexOf(shown, FilterType.SHARPEN));
        assertEquals(View.VISIBLE, strength.getVisibility());
        strength.setProgress(70);
        idle();
        assertEquals(70, preview.getFilterAdjusterValue());

        // A locked one asks for a reward; no ad fills, so the effect is given as the code has it.
        pick(R.id.effectList, indexOf(shown, FilterType.VHS_12));
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.watchAdButton).performClick();
        waitFor(() -> preview.getEffectFilterType() == FilterType.VHS_12);

        // Manage opens the effect manager; what it leaves hidden leaves the strip when it closes.
        pick(R.id.effectList, shown.size() - 1);
        EffectPickerFragment manager = opened(activity, EffectPickerFragment.class);
        EffectDatabase.getInstance().saveHiddenEffects("[" + FilterType.AMARO.getId() + "," + FilterType.SNOW_0.getId() + "]");
        manager.dismiss();
        idle();
        assertEquals(shown.size() - 1, strip.getAdapter().getItemCount());
    }

    @Test
    public void framesAndShapesGoToThePreview() throws Exception {
        FrameStore.getInstance().saveHiddenFrames("[2]");
        open(photo(40, 30, Color.BLUE));
        GLAnimateView preview = activity.findViewById(R.id.glView);

        // No frame, the frames less the hidden one, Manage.
        tap(R.id.category_frame);
        RecyclerView frames = activity.findViewById(R.id.frameList);
        assertEquals(FrameOptionBuilder.createFrameOptions(false, true).size() - 1, frames.getAdapter().getItemCount());
        pick(R.id.frameList, 1);
        waitFor(() -> preview.getFrameBitmapInfo() != null);
        assertEquals(FrameSide.TOP, preview.getFrameType());
        assertEquals(96, preview.getFrameBitmapInfo().getImageWidth());
        // Frame 4 is locked: its reward offer opens.
        pick(R.id.frameList, 3);
        assertEquals(activity.getString(R.string.frame_reward_title), text(ShadowDialog.getLatestDialog().findViewById(R.id.title)));
        ShadowDialog.getLatestDialog().dismiss();
        pick(R.id.frameList, 0);
        waitFor(() -> preview.getFrameBitmapInfo() == null);

        tap(R.id.category_shape);
        RecyclerView shapes = activity.findViewById(R.id.shapeList);
        assertEquals(OptionsMenuFactory.buildMenuEntries(false, true).size(), shapes.getAdapter().getItemCount());
        pick(R.id.shapeList, 1);
        waitFor(() -> preview.getShapeBitmapInfo() != null);
        assertEquals(48, preview.getShapeBitmapInfo().getImageWidth());
    }

    @Test
    public void aDrawingShowsInTheSaveUntilItIsCleared() throws Exception {
        open(photo(40, 30, Color.BLUE));
        GLAnimateView preview = activity.findViewById(R.id.glView);

        // A line in the drawing's own colour across the middle of the photo.
        draw(R.id.category_drawing, screen -> acrossTheMiddle(screen));
        waitFor(() -> preview.getDrawingBitmapInfo() != null);
        assertEquals(0xff8400ff, save(R.id.pngFormatButton, 100).image.getPixel(20, 15));

        // The drawing opened again shows the line; cleared and saved, the preview has no drawing.
        draw(R.id.category_drawing, screen -> {
            PaintView paint = screen.findViewById(R.id.drawView);
            assertEquals(0xff8400ff, paint.getScaleBitmap().getPixel(paint.getWidth() / 2, paint.getHeight() / 2));
            screen.findViewById(R.id.btn_clear).performClick();
        });
        waitFor(() -> preview.getDrawingBitmapInfo() == null);
    }

    @Test
    public void theEraserMaskCutsThePhotoInTheSave() throws Exception {
        open(photo(40, 30, Color.BLUE));
        GLAnimateView preview = activity.findViewById(R.id.glView);

        draw(R.id.category_eraser, screen -> {
            assertEquals(activity.getString(R.string.drawing_title_mask), text(screen.findViewById(R.id.title)));
            acrossTheMiddle(screen);
        });
        waitFor(() -> preview.getEraserBitmapInfo() != null);
        assertEquals(null, preview.getDrawingBitmapInfo());
        Bitmap image = save(R.id.pngFormatButton, 100).image;
        assertEquals(Color.TRANSPARENT, image.getPixel(20, 15));
        assertEquals(Color.BLUE, image.getPixel(20, 2));
    }

    @Test
    public void theCropShowsInThePreviewAndTheSaveTurnedAsCropped() throws Exception {
        open(photo(40, 32, Color.BLUE));
        GLAnimateView preview = activity.findViewById(R.id.glView);

        // A square from the middle: 32 x 32.
        crop(screen -> CropActivityTest.tap(screen, R.id.ratio1x1));
        assertArrayEquals(new float[]{0.1f, 0f, 0.9f, 1f}, rectOf(preview), 0.01f);
        Bitmap image = save(R.id.pngFormatButton, 100).image;
        assertEquals(32, image.getWidth());
        assertEquals(32, image.getHeight());

        // Turned right, 2:1 pushed to the top as it shows: the photo's left 16 columns, saved 32 x 16.
        crop(screen -> {
            CropActivityTest.tap(screen, R.id.btnRotateRight);
            CropActivityTest.tap(screen, R.id.ratio2x1);
            View view = screen.findViewById(R.id.cropImageView);
            drag(view, view.getWidth() / 2f, view.getHeight() / 2f, view.getWidth() / 2f, 0);
        });
        assertEquals(90f, preview.getBitmapInfo().getDegree(), 0f);
        assertArrayEquals(new float[]{0f, 0f, 0.4f, 1f}, rectOf(preview), 0.01f);
        image = save(R.id.pngFormatButton, 100).image;
        assertEquals(32, image.getWidth());
        assertEquals(16, image.getHeight());

        // Opened again on that crop and done, the crop stays.
        crop(screen -> { });
        assertArrayEquals(new float[]{0f, 0f, 0.4f, 1f}, rectOf(preview), 0.01f);
    }

    @Test
    public void backClosesTheOpenPanelThenLeadsHome() throws Exception {
        open(photo(40, 30, Color.BLUE));
        tap(R.id.category_roundness);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.subMenu).getVisibility());

        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.subMenu).getVisibility());
        assertTrue(activity.getCurrentFragment() instanceof EditFragment);

        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertTrue(activity.getCurrentFragment() instanceof HomeFragment);
    }

    @Test
    public void adjustmentsRatioBorderRoundnessAndBackgroundGoIntoTheSave() throws Exception {
        open(photo(40, 30, Color.BLUE));
        GLAnimateView preview = activity.findViewById(R.id.glView);

        // The six adjustments: brightness set, then all reset.
        tap(R.id.category_adjustment);
        option(0);
        value(80);
        waitFor(() -> preview.getBrightnessValue() == 80);
        option(6);
        waitFor(() -> preview.getBrightnessValue() == 50);

        // A square, the photo fitted with a border of 20 and fully rounded corners, on a gradient
        // from green down to red.
        tap(R.id.category_ratio);
        option(AspectRatio.RATIO_1_1.ordinal());
        tap(R.id.category_border);
        option(0);
        value(20);
        tap(R.id.category_roundness);
        value(100);
        tap(R.id.category_color);
        option(2 + 3);
        tap(R.id.category_background);
        option(BackgroundType.GRADIENT_T_B.ordinal());
        tap(R.id.category_color);
        option(1);
        option(2);
        waitFor(() -> preview.getBackgroundType() == BackgroundType.GRADIENT_T_B && preview.getEndColor() == 0xFFE53935);
        assertEquals(AspectRatio.RATIO_1_1, preview.getAspectRatio());

        Saved saved = save(R.id.pngFormatButton, 100);
        assertEquals(40, saved.image.getWidth());
        assertEquals(40, saved.image.getHeight());
        // The photo (36 x 27 inside the border) in the middle, rounded off at its corners; the
        // padding above it green, below it red.
        assertEquals(Color.BLUE, saved.image.getPixel(20, 20));
        assertTrue(Color.blue(saved.image.getPixel(3, 8)) < 128);
        assertTrue(Color.green(saved.image.getPixel(20, 1)) > Color.red(saved.image.getPixel(20, 1)));
        assertTrue(Color.red(saved.image.getPixel(20, 38)) > Color.green(saved.image.getPixel(20, 38)));

        // Filled instead of fitted, the square is the photo's height.
        tap(R.id.category_border);
        option(1);
        waitFor(() -> preview.getScaleType() == ScaleType.CROP_CENTER);
        saved = save(R.id.pngFormatButton, 100);
        assertEquals(30, saved.image.getWidth());
        assertEquals(30, saved.image.getHeight());
        assertEquals(Color.BLUE, saved.image.getPixel(15, 15));

        // A photo of one's own as the blurred background is picked first.
        tap(R.id.category_background);
        option(BackgroundType.BLUR_EXTERNAL.ordinal());
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(4359, request.intent.getIntExtra("ImageType", 0));
        answer(activity, request, List.of(photo(20, 20, Color.RED)));
        waitFor(() -> preview.getBackgroundType() == BackgroundType.BLUR_EXTERNAL);
        assertEquals(20, preview.getBlurBackgroundInfo().getImageWidth());
    }

    @Test
    public void saveWritesTheEditedPhotoIntoPicturesAndShowsIt() throws Exception {
        open(photo(40, 30, Color.BLUE));

        Saved saved = save(R.id.pngFormatButton, 100);
        assertEquals("image/png", saved.mime);
        assertEquals(40, saved.image.getWidth());
        assertEquals(30, saved.image.getHeight());
        assertEquals(Color.BLUE, saved.image.getPixel(20, 15));
        assertTrue(saved.path.startsWith("Pictures/"));

        // With an effect (its GPU pass draws nothing here) the save still ends in a file: half the
        // size, even sides, as a JPEG.
        tap(R.id.category_effect);
        pick(R.id.effectList, indexOf(effectsShown(null), FilterType.SNOW_0));
        saved = save(R.id.primaryFormatButton, 50);
        assertEquals("image/jpeg", saved.mime);
        assertEquals(20, saved.image.getWidth());
        assertEquals(14, saved.image.getHeight());
    }

    // Text and stickers. The photo, 200 x 150, shows 320 x 240 in the middle of the layer, 320
    // across: a point of the layer lands at (point - its middle) / 1.6 + (100, 75) in the saved image.

    @Test
    public void typedTextStyledOnThePanelIsSavedAsASticker() throws Exception {
        StickerView layer = layerOverPhoto();
        AddTextView editor = activity.findViewById(R.id.addTextView);
        decorate(1);
        option(6);
        assertEquals(0, layer.getSize());

        // Text in the red at the colour wheel's left edge, in the right-aligned serif font, on a blue box.
        decorate(1);
        editor.setText("Hi");
        View wheel = activity.findViewById(R.id.textColorPicker);
        drag(wheel, 1, wheel.getHeight() / 2f);
        decorate(3);
        tap(R.id.bgColor3);
        decorate(4);
        pick(R.id.fontList, 2);
        tap(R.id.italicButton);
        option(6);

        TextInfo style = sticker(layer).getTextInfo();
        assertEquals("Hi", style.getText());
        assertEquals(2, style.getFontPos());
        assertEquals(TextInfo.TYPE_ITALIC, style.getFontStyle());
        assertEquals("", editor.getText().toString());
        Bitmap image = save(R.id.pngFormatButton, 100).image;
        assertEquals(0xFF1E88E5, image.getPixel(100, 75 - 8));
        assertTrue(count(image, color -> Color.red(color) > 180 && Color.blue(color) < 120) > 5);
    }

    @Test
    public void aCustomBoxColourComesBackOnItsBarWhenTheTextIsEdited() throws Exception {
        StickerView layer = layerOverPhoto();
        decorate(3);
        ((AddTextView) activity.findViewById(R.id.addTextView)).setText("Hi");
        ColorPickerSeekBar bar = activity.findViewById(R.id.bgColorSeekBar);
        bar.setProgress(40);
        tap(R.id.bgColorCustom);
        option(6);

        ImageDecoration sticker = sticker(layer);
        drag(layer, sticker.basePoints[4], sticker.basePoints[5]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(40, bar.getProgress());
    }

    @Test
    public void savedTextsAreListedEditedAndDeleted() throws Exception {
        StickerView layer = layerOverPhoto();
        AddTextView editor = activity.findViewById(R.id.addTextView);
        decorate(3);
        editor.setText("Hi");
        tap(R.id.bgColor4);
        option(6);

        // The text sticker's edit handle puts the text back into the editor.
        ImageDecoration sticker = sticker(layer);
        drag(layer, sticker.basePoints[4], sticker.basePoints[5]);
        assertEquals(0, layer.getSize());
        assertEquals("Hi", editor.getText().toString());
        option(6);

        // Kept among the saved texts once; a tap on it edits it, Done adds it again.
        decorate(0);
        RecyclerView list = activity.findViewById(R.id.textList);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertEquals("Hi", editor.getText().toString());
        option(6);
        assertEquals(2, layer.getSize());
        assertEquals(1, new ObjectStore().loadAll(TextInfo.class).size());
        assertEquals(0xFF8E24AA, save(R.id.pngFormatButton, 100).image.getPixel(100, 75 - 8));

        // Delete leaves the list and the store.
        decorate(0);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        idle();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.idDelete).performClick();
        idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyView).getVisibility());
        assertTrue(new ObjectStore().loadAll(TextInfo.class).isEmpty());
    }

    @Test
    public void aStickerFromTheFoldersGoesOnThePhoto() throws Exception {
        StickerView layer = layerOverPhoto();

        addSticker(0, 0);

        RecyclerView folders = activity.findViewById(R.id.stickerPanel);
        assertEquals(3, folders.getAdapter().getItemCount());
        assertEquals(1, layer.getSize());
        assertEquals("file:///android_asset/sticker/6/orange_oval.png", sticker(layer).path);
        Bitmap image = save(R.id.pngFormatButton, 100).image;
        assertEquals(0xFFFB8C00, image.getPixel(100, 75));
        assertEquals(Color.GRAY, image.getPixel(100, 75 - 25));
    }

    @Test
    public void aStickerIsMovedScaledFlippedTurnedAndDeleted() throws Exception {
        StickerView layer = layerOverPhoto();
        // The green triangle's right angle is at its bottom left.
        addSticker(2, 0);
        ImageDecoration sticker = sticker(layer);

        // Moved 80 to the left, grown by half from its bottom right (48 from its middle, the
        // sticker being 96 across), mirrored from its bottom left, turned half a turn from its top
        // right: the right angle ends at the top left.
        float x = layer.getWidth() / 2f - 80;
        float y = layer.getHeight() / 2f;
        drag(layer, x + 80, y, x + 40, y, x, y);
        drag(layer, x + 48, y + 48, x + 60, y + 60, x + 72, y + 72);
        drag(layer, sticker.basePoints[4], sticker.basePoints[5]);
        float[] turn = new float[38];
        for (int i = 0; i < 19; i++) {
            double angle = Math.toRadians(-45 + 10 * i);
            turn[2 * i] = (float) (x + 72 * Math.sqrt(2) * Math.cos(angle));
            turn[2 * i + 1] = (float) (y + 72 * Math.sqrt(2) * Math.sin(angle));
        }
        drag(layer, turn);

        // In the saved image the sticker is 90 across around (50, 75): filled at the top left only.
        Bitmap image = save(R.id.pngFormatButton, 100).image;
        assertEquals(0xFF43A047, image.getPixel(25, 90));
        assertEquals(0xFF43A047, image.getPixel(65, 50));
        assertEquals(Color.GRAY, image.getPixel(75, 105));

        drag(layer, sticker.basePoints[0], sticker.basePoints[1]);
        assertEquals(0, layer.getSize());
        assertEquals(Color.GRAY, save(R.id.pngFormatButton, 100).image.getPixel(50, 75));
    }

    @Test
    public void theSavedImageHoldsTheStickersWhereTheyStand() throws Exception {
        StickerView layer = layerOverPhoto();
        addSticker(0, 0);
        addSticker(1, 0);
        // The blue square to the photo's top left corner, the orange oval under it in the middle.
        drag(layer, layer.getWidth() / 2f, layer.getHeight() / 2f, layer.getWidth() / 2f - 80, layer.getHeight() / 2f - 80);

        // Square and fitted, saved at half its size: 100 x 100, the photo from 12 to 87 down.
        tap(R.id.category_ratio);
        option(AspectRatio.RATIO_1_1.ordinal());
        Bitmap image = save(R.id.pngFormatButton, 50).image;
        assertEquals(100, image.getWidth());
        assertEquals(0xFF1E88E5, image.getPixel(25, 25));
        assertEquals(0xFFFB8C00, image.getPixel(50, 50));
        assertEquals(Color.GRAY, image.getPixel(80, 30));
    }

    private Uri photo(int width, int height, int color) throws Exception {
        return MediaStoreProvider.addImage(activity, "Camera", "photo.png", width, height, color);
    }

    /** Home, the gallery tile, the pick: the editor opens and shows the photo. */
    private EditFragment open(Uri pick) {
        answer(activity, tapForResult(activity, Ids.home_gallery), List.of(pick));
        waitFor(() -> !activity.getActionBarController().isShowing());
        return (EditFragment) activity.getCurrentFragment();
    }

    /**
     * The bar item starts the drawing screen for its result: there the strokes are made and saved,
     * and the result goes back to the editor.
     */
    private void draw(int item, Consumer<DrawingActivity> strokes) throws InterruptedException {
        tap(item);
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        DrawingActivity screen = Robolectric.buildActivity(DrawingActivity.class, request.intent).setup().get();
        idle();
        strokes.accept(screen);
        DrawingActivityTest.save(screen);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        idle();
    }

    /** The toolbar's crop starts the crop screen: there the crop is made, and Done's result goes back to the editor. */
    private void crop(Consumer<CropActivity> tools) {
        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.actionCrop).isVisible());
        shadowOf(activity).clickMenuItem(R.id.actionCrop);
        idle();
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        CropActivity screen = Robolectric.buildActivity(CropActivity.class, request.intent).setup().get();
        idle();
        tools.accept(screen);
        screen.findViewById(R.id.btnDone).performClick();
        shadowOf(activity).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    private static float[] rectOf(GLAnimateView preview) {
        RectF crop = preview.getBitmapInfo().getCropRect();
        return new float[]{crop.left, crop.top, crop.right, crop.bottom};
    }

    private static void acrossTheMiddle(DrawingActivity screen) {
        View paint = screen.findViewById(R.id.drawView);
        DrawingActivityTest.stroke(paint, 0, paint.getHeight() / 2f, paint.getWidth(), paint.getHeight() / 2f);
    }

    /** The effect strip as the factory makes it (effects locked), less the hidden effect. */
    private static List<OptionItem> effectsShown(FilterType hidden) {
        List<OptionItem> shown = new ArrayList<>(FilterFactory.buildFilterList(false, true, null));
        shown.removeIf(item -> item.getType() == hidden);
        return shown;
    }

    private static int indexOf(List<OptionItem> items, FilterType type) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getType() == type) return i;
        }
        throw new AssertionError(type);
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Taps the strip's item at the position, scrolled to it. */
    private void pick(int stripId, int position) {
        RecyclerView strip = activity.findViewById(stripId);
        strip.scrollToPosition(position);
        idle();
        strip.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static final class Saved {
        String mime;
        String path;
        Bitmap image;
    }

    /** The toolbar's save, the dialog's format and scale, OK: the image the converter then shows. */
    private Saved save(int format, int scale) throws Exception {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.actionSave).isVisible());
        for (Fragment shown : activity.getSupportFragmentManager().getFragments()) {
            if (shown instanceof ImageConvertFragment) ((ImageConvertFragment) shown).dismiss();
        }
        idle();
        shadowOf(activity).clickMenuItem(R.id.actionSave);
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(format)).setChecked(true);
        ((SeekBar) dialog.findViewById(R.id.scaleSeekBar)).setProgress(scale);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Bundle shown = await(() -> opened(activity, ImageConvertFragment.class)).getArguments();
        Uri uri = (Uri) shown.getParcelableArrayList("selected_list").get(0);
        Saved saved = new Saved();
        saved.mime = shown.getString("image_mime");
        try (Cursor row = activity.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.RELATIVE_PATH}, null, null, null)) {
            assertTrue(row.moveToFirst());
            saved.path = row.getString(0);
        }
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            saved.image = BitmapFactory.decodeStream(in);
        }
        return saved;
    }

    /** The editor with a grey 200 x 150 photo: the layer its text and stickers go on. */
    private StickerView layerOverPhoto() throws Exception {
        open(photo(200, 150, Color.GRAY));
        return activity.findViewById(R.id.stickerView);
    }

    /** The decoration panel at its choice: a page of the text's style (0 to 4) or the stickers (5). */
    private void decorate(int choice) {
        tap(R.id.category_decoration);
        option(choice);
    }

    /** The sticker of the folder's row at the index, loaded onto the layer. */
    private void addSticker(int folder, int index) {
        StickerView layer = activity.findViewById(R.id.stickerView);
        int count = layer.getSize();
        decorate(5);
        RecyclerView folders = activity.findViewById(R.id.stickerPanel);
        RecyclerView row = (RecyclerView) folders.findViewHolderForAdapterPosition(folder).itemView;
        row.findViewHolderForAdapterPosition(index).itemView.performClick();
        waitFor(() -> layer.getSize() == count + 1);
    }

    /** The sticker on top of the layer. */
    private static ImageDecoration sticker(StickerView layer) {
        return (ImageDecoration) layer.updateMatrices(1, 1).get(0);
    }

    /** A finger put down at the first point, moved through the others, lifted at the last. */
    private static void drag(View view, float... points) {
        long time = SystemClock.uptimeMillis();
        int last = points.length - 2;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, points[0], points[1], 0));
        for (int i = 2; i <= last; i += 2) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, points[i], points[i + 1], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, points[last], points[last + 1], 0));
        idle();
    }

    private static int count(Bitmap image, IntPredicate test) {
        int found = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                if (test.test(image.getPixel(x, y))) found++;
            }
        }
        return found;
    }

    /** Taps the sub menu's choice at the index. */
    private void option(int index) {
        ((ViewGroup) activity.findViewById(R.id.optionItems)).getChildAt(index).performClick();
        idle();
    }

    private void value(int value) {
        ((SeekBar) activity.findViewById(R.id.valueSeekBar)).setProgress(value);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
