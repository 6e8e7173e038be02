/*
 * Builds the editing page. onCreateView finds the views, wires the effect, frame and shape strips,
 * the decoration panel and both seek bars, hides the features the feature store lists, and starts
 * decoding the first pick; the result comes back in onFramesReady. Each bottom-bar button calls
 * openPanel with the FeatureKind at its index, and openPanel rebuilds the sub menu for that kind;
 * openFeature and adjustment then route each seek-bar value. reloadLists rebuilds the strips from
 * their factories minus the stored hidden ids after every pick, reward and closed manage dialog.
 * Drawing, crop and background results return through onActivityResult, and save() turns the
 * preview's state into the sizes and arrays the export dialog takes.
 */
package app.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;
import com.media.zatashima.studio.CropActivity;
import com.media.zatashima.studio.R;
import com.media.zatashima.studio.StudioActivity;
import com.media.zatashima.studio.controller.AppDialogs;
import com.media.zatashima.studio.decoration.ImageDecoration;
import com.media.zatashima.studio.decoration.StickerView;
import com.media.zatashima.studio.drawing.DrawingActivity;
import com.media.zatashima.studio.model.BitmapInfo;
import com.media.zatashima.studio.model.TextInfo;
import com.media.zatashima.studio.view.AddTextScrollView;
import com.media.zatashima.studio.view.AddTextView;
import com.media.zatashima.studio.view.CusHorizontalScrollView;
import com.media.zatashima.studio.view.GLAnimateView;
import com.media.zatashima.studio.view.RotateLoading;
import com.media.zatashima.studio.view.SubMenuTextView;
import com.media.zatashima.studio.view.SubMenuTopView;
import com.media.zatashima.studio.view.seekbar.control.DiscreteSeekBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

import adapters.EffectListAdapter;
import adapters.ImageListAdapter;
import adapters.StickerCategoryAdapter;
import adapters.TextStylePanelAdapter;
import adapters.ThumbnailAdapter;
import ads.AdUtils;
import app.data.EffectDatabase;
import app.data.FeatureStore;
import app.data.FrameStore;
import app.data.ShapeStore;
import app.filter.FilterType;
import app.filters.AppUtils;
import app.filters.FilterFactory;
import app.filters.FrameOptionBuilder;
import app.filters.OptionsMenuFactory;
import app.filters.TempFileManager;
import app.resources.Strings;
import app.studio.BitmapBatchLoader;
import app.studio.BitmapDecodeTask;
import app.studio.BitmapPathTask;
import app.studio.BitmapUriTask;
import app.ui.AspectRatio;
import app.ui.BackgroundType;
import app.ui.FeatureKind;
import app.ui.ViewUtils;
import callbacks.BitmapInfoCallback;
import callbacks.PathBitmapCallback;
import gallery.model.FrameItem;
import gallery.model.OptionItem;
import gallery.model.SectionItem;
import gif.frame.FrameListener;
import ui.ScaleType;

/**
 * Page 2 of the studio: the picked photo in a live preview (GLAnimateView), edited through the
 * feature panels of the bottom bar, and saved as an image with the text and stickers laid over it.
 * Drawing and erasing (DRAWING, ERASER) start the drawing screen and take its layer back; the
 * toolbar's crop starts the crop screen and takes its crop, turn and mirrors back.
 */
public class EditFragment extends BaseFragment implements FrameListener {
    /**
     * Request codes for startActivityForResult; onActivityResult tells the drawing, eraser, crop
     * and background results apart by these, so they must stay distinct.
     */
    private static final int REQUEST_BACKGROUND = 4370;
    private static final int REQUEST_DRAWING = 4373;
    private static final int REQUEST_ERASER = 4374;
    private static final int REQUEST_CROP = 4375;
    /** The colours a solid or gradient background is picked from. */
    private static final int[] COLORS = {0xFFE53935, 0xFFFB8C00, 0xFFFDD835, 0xFF43A047, 0xFF1E88E5,
            0xFF8E24AA, 0xFF6D4C41, 0xFF757575, Color.BLACK, Color.WHITE};

    /**
     * Set in onCreateView and nulled in onDestroyView. onFramesReady, showEffectStrength and
     * onPrepareOptionsMenu can run late, so they check it for null.
     */
    private GLAnimateView glView;
    private View panelOverlay;
    private View overlayView;
    private RotateLoading loadingView;
    private CusHorizontalScrollView bottomBar;
    private ViewGroup bottomBarItems;
    private View subMenu;
    private SubMenuTopView subMenuTop;
    private ViewGroup optionItems;
    private DiscreteSeekBar valueSeekBar;
    private DiscreteSeekBar effectStrength;
    private RecyclerView effectList;
    private RecyclerView frameList;
    private RecyclerView shapeList;
    private EffectListAdapter effectAdapter;
    private ThumbnailAdapter frameAdapter;
    private ImageListAdapter shapeAdapter;
    /**
     * Shared with the adapters built in onCreateView; the click handlers read the clicked item
     * from these lists by position.
     */
    private final List<OptionItem> effects = new ArrayList<>();
    private final List<FrameItem> frames = new ArrayList<>();
    private final List<SectionItem> shapes = new ArrayList<>();
    /**
     * Decodes the photo; its executor is shut down in onDestroyView.
     */
    private BitmapBatchLoader loader;
    /**
     * The kind whose sub menu is open, or null when it is closed. It routes seek-bar values in
     * onValueChanged, gates page swipes, and decides whether the strength bar shows.
     */
    private FeatureKind openFeature;
    /**
     * Kinds whose unlock prompt has already shown. rewardOffer's onShown adds to it, and openPanel
     * skips the prompt for any kind already in it.
     */
    private final Set<FeatureKind> offered = EnumSet.noneOf(FeatureKind.class);
    /**
     * The chosen effect; it is passed to the effect adapter on every reload so that it stays
     * marked.
     */
    private FilterType effectType = FilterType.NO_EFFECT;
    /**
     * Whether the current effect has a strength, as last reported by the preview's init callback.
     * openPanel reads it when the effect panel opens later.
     */
    private boolean effectAdjustable;
    /**
     * The chosen frame and shape, null until one is picked; reloadLists passes them to their
     * adapters for the selection.
     */
    private FrameItem frame;
    private SectionItem shape;
    /**
     * The colour adjustment the value bar drives: 0 brightness, 1 contrast, 2 exposure, 3 hue, 4
     * saturation, and any higher index white balance. Option 6 resets instead of being stored
     * here.
     */
    private int adjustment;
    /**
     * True while swatches set the end colour, false while they set the start colour.
     */
    private boolean endColorPicked;
    /**
     * The gradient starts at the first swatch and ends at the fifth until pickColor changes
     * either.
     */
    private int startColor = COLORS[0];
    private int endColor = COLORS[4];
    /**
     * Passed to the export dialog as a shared flag; nothing in this class reads it.
     */
    private final AtomicBoolean saved = new AtomicBoolean(false);
    private StickerView stickerView;
    private AddTextScrollView textScroll;
    private AddTextView addTextView;
    private ViewPager2 textPages;
    private RecyclerView stickerPanel;
    private TextStylePanelAdapter textStyleAdapter;
    private StickerCategoryAdapter stickerAdapter;
    /** The decoration panel's choice: a page of the text's style, or the last one, the stickers. */
    private int decorationOption;

    /** A manage dialog opened from a strip has closed: the strips show what it left shown. */
    private final FragmentManager.FragmentLifecycleCallbacks pickerClosed = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentDestroyed(FragmentManager fm, Fragment fragment) {
            // Only the three manage pickers trigger a reload; other fragments closing are ignored.
            // reloadLists itself does nothing once the view is gone.
            if (fragment instanceof EffectPickerFragment || fragment instanceof FramePickerFragment
                    || fragment instanceof ShapePickerFragment) {
                reloadLists();
            }
        }
    };

    /**
     * Package access to views found in onCreateView; both are null before it has run.
     */
    static View getPanelOverlay(EditFragment fragment) {
        return fragment.panelOverlay;
    }

    static View getOverlayView(EditFragment fragment) {
        return fragment.overlayView;
    }

    /** The panel has flown in and has its size: the bottom bar shows where it is scrolled to. */
    static void onAnimationSettled(EditFragment fragment) {
        // The scroll indicator is on only when the items are wider than the bar. For example, 1200
        // px of items in a 1080 px bar turns it on, with 1200 as the content width.
        int contentWidth = fragment.bottomBarItems.getWidth();
        fragment.bottomBar.setScrollIndicator(contentWidth > fragment.bottomBar.getWidth(), contentWidth);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without this, onCreateOptionsMenu is never called and the crop and save items never
        // appear.
        setHasOptionsMenu(true);
        // An editing session keeps the pixels of its pictures in files of a folder of its own.
        TempFileManager.directoryPath = requireContext().getCacheDir() + File.separator + "edit" + File.separator;
        TempFileManager.clearOrCreateDirectory();
        // Registered on the activity's manager because the pickers are shown through the activity.
        // false means fragments nested inside them are not reported. onDestroy unregisters it.
        requireActivity().getSupportFragmentManager().registerFragmentLifecycleCallbacks(pickerClosed, false);
    }

    @Override
    public void onDestroy() {
        requireActivity().getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(pickerClosed);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View root = inflater.inflate(R.layout.edit_page, container, false);
        glView = root.findViewById(R.id.glView);
        panelOverlay = root.findViewById(R.id.panelOverlay);
        overlayView = root.findViewById(R.id.overlayView);
        loadingView = root.findViewById(R.id.loadingView);
        bottomBar = root.findViewById(R.id.bottomBar);
        bottomBarItems = root.findViewById(R.id.bottomBarItems);
        subMenu = root.findViewById(R.id.subMenu);
        subMenuTop = root.findViewById(R.id.subMenuTop);
        optionItems = root.findViewById(R.id.optionItems);
        valueSeekBar = root.findViewById(R.id.valueSeekBar);
        effectStrength = root.findViewById(R.id.effectStrength);
        effectList = root.findViewById(R.id.effectList);
        frameList = root.findViewById(R.id.frameList);
        shapeList = root.findViewById(R.id.shapeList);
        stickerView = root.findViewById(R.id.stickerView);
        textScroll = root.findViewById(R.id.textScroll);
        addTextView = root.findViewById(R.id.addTextView);
        textPages = root.findViewById(R.id.textPages);
        stickerPanel = root.findViewById(R.id.stickerPanel);

        // Kept in a local so the posting lambda below uses the view captured now, not the field
        // that onDestroyView nulls.
        GLAnimateView preview = glView;
        preview.setOnDrawFirstFrame(new PlaybackCallback(this));
        // Told on the GL thread.
        preview.setOnEffectInitCallback(adjustable -> preview.post(() -> showEffectStrength(adjustable)));
        effectAdapter = new EffectListAdapter(this, effects, this::onEffectClick);
        frameAdapter = new ThumbnailAdapter(this, frames, this::onFrameClick);
        shapeAdapter = new ImageListAdapter(this, shapes, this::onShapeClick);
        setStrip(effectList, effectAdapter);
        setStrip(frameList, frameAdapter);
        setStrip(shapeList, shapeAdapter);
        setupDecorations();
        // One listener serves both bars; onProgressChanged tells them apart by identity.
        DiscreteSeekBar.OnProgressChangeListener seekListener = new SeekListener();
        valueSeekBar.setOnProgressChangeListener(seekListener);
        effectStrength.setOnProgressChangeListener(seekListener);
        root.findViewById(R.id.closeButton).setOnClickListener(v -> closePanel());
        // Bar children are matched to FeatureKind by position. The layout's item order must
        // therefore follow the enum's declaration order, with at least as many children as kinds.
        FeatureKind[] kinds = FeatureKind.values();
        for (int i = 0; i < kinds.length; i++) {
            FeatureKind kind = kinds[i];
            bottomBarItems.getChildAt(i).setOnClickListener(v -> openPanel(kind));
        }
        // The features hidden in the settings' manage dialog leave the bar.
        ViewUtils.hideGroups(bottomBarItems, hiddenIds(FeatureStore.getInstance().load()).stream().mapToInt(Integer::intValue).toArray());
        // Fills the strips first; loadPhoto then starts decoding the pick.
        reloadLists();
        loadPhoto();
        return root;
    }

    /**
     * The text's style pages over the text being typed, the sticker folders, and the layer both go
     * on, which follows the preview's content.
     */
    private void setupDecorations() {
        Activity activity = requireActivity();
        textStyleAdapter = new TextStylePanelAdapter(activity, addTextView, getResources().getDisplayMetrics().widthPixels,
                AppUtils.isLargeScreen(activity), this::onTextColorChanged);
        textStyleAdapter.loadFonts();
        textPages.setAdapter(textStyleAdapter);
        textPages.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int page) {
                // Swipes count only while the decoration panel is open on a text page, so a swipe
                // while the stickers show does not switch back to text.
                if (openFeature == FeatureKind.DECORATION && decorationOption < textStyleAdapter.getItemCount()) {
                    decorationOption = page;
                    // The row holds one label per style page plus the stickers label, hence count
                    // + 1. The Done view after them is not styled.
                    markOption(textStyleAdapter.getItemCount() + 1, page);
                }
            }
        });
        // A tapped sticker is decoded from its uri string at the default size. stickerLoaded is a
        // field initialised at construction, so it is already set when this lambda runs.
        stickerAdapter = new StickerCategoryAdapter(this, uri -> new BitmapPathTask(activity, getViewLifecycleOwner().getLifecycle(),
                AppUtils.defaultSize, stickerLoaded).execute(uri.toString()));
        stickerAdapter.loadAssets();
        stickerAdapter.setEnabled(true);
        stickerPanel.setLayoutManager(new LinearLayoutManager(activity));
        stickerPanel.setAdapter(stickerAdapter);
        // Keeps the sticker layer's size equal to the laid-out view; for example, left 0, right
        // 1080, top 200 and bottom 1400 give 1080 by 1200.
        stickerView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                stickerView.setViewSize(right - left, bottom - top));
        stickerView.setOnEditTextListener(this::editText);
        // A deleted sticker is released at once; the json argument goes unused.
        stickerView.setOnStickerDeletedListener((sticker, json) -> sticker.release());
        glView.setOnBoundChangedListener(stickerView);
    }

    /** A sticker from the panel goes on top of the others; a picture of one's own is made larger. */
    private final PathBitmapCallback stickerLoaded = new PathBitmapCallback() {
        @Override
        public void onLoaded(ImageDecoration sticker, boolean isAsset) {
            if (sticker == null) {
                // A failed decode arrives here as a null sticker.
                Toast.makeText(getContext(), Strings.loadFailed, Toast.LENGTH_SHORT).show();
            } else if (stickerView != null) {
                stickerView.addSticker(sticker, isAsset);
            }
        }

        @Override
        public void onCancel() {
        }
    };

    /** Text typed over a box of no colour sits on a backdrop that sets it off: dark behind light text. */
    private void onTextColorChanged(int color) {
        // Luminance above 0.5 counts as light and gets the dark backdrop. For example, white gives
        // 1.0 and gets the dark one, while black gives 0.0 and gets the light one.
        textScroll.setCustomBackgroundColor(requireContext().getColor(ColorUtils.calculateLuminance(color) > 0.5
                ? R.color.text_backdrop_dark : R.color.text_backdrop_light));
        textScroll.setEnableBackgroundColor(true);
    }

    /** The edit handle of a text sticker: its text goes back into the editor, and Done makes it a sticker again. */
    private void editText(ImageDecoration sticker) {
        // Opening the panel first resets the sub menu. showDecoration then forces a text page,
        // falling back to page 1 when the stickers were the last choice.
        openPanel(FeatureKind.DECORATION);
        showDecoration(decorationOption < textStyleAdapter.getItemCount() ? decorationOption : 1);
        textStyleAdapter.setTextInfo(sticker.getTextInfo());
        // Released only after its text info has been handed to the style adapter.
        sticker.release();
    }

    /** The choices 0 to 4 are the pages of the text's style, over the text being typed; the last shows the stickers. */
    private void showDecoration(int option) {
        decorationOption = option;
        // Any option below the page count is a text page; for example, with 5 pages, 0 to 4 are
        // text and 5 is the stickers.
        boolean text = option < textStyleAdapter.getItemCount();
        textPages.setVisibility(text ? View.VISIBLE : View.GONE);
        textScroll.setVisibility(text ? View.VISIBLE : View.GONE);
        stickerPanel.setVisibility(text ? View.GONE : View.VISIBLE);
        markOption(textStyleAdapter.getItemCount() + 1, option);
        if (text) {
            // false switches pages without the scroll animation.
            textPages.setCurrentItem(option, false);
            textStyleAdapter.startLoadTexts();
            addTextView.setCursorVisible(true);
            addTextView.requestFocus();
        } else {
            // Showing the stickers ends typing, so the keyboard does not stay up over the panel.
            clearTextEditing(addTextView);
        }
    }

    /** Done: the typed text becomes a sticker at the size it was typed and is kept among the saved texts; blank text adds nothing. */
    private void addTextSticker() {
        addTextView.endEditing();
        Bitmap bitmap = addTextView.getTextSticker();
        // A null bitmap adds no sticker and saves no text.
        if (bitmap != null) {
            TextInfo info = addTextView.getTextInfo();
            // save() runs before the id is read for the sticker's path.
            info.save();
            ImageDecoration sticker = new ImageDecoration(bitmap, AppUtils.pathPrefix + info.getId());
            sticker.textInfo = info;
            // Scaling by the inverse of the editor's final scale keeps the typed size; for
            // example, text shown at 2x comes in at 0.5.
            stickerView.addStickerWithScale(sticker, 1f / addTextView.getFinalScaleValue());
            textStyleAdapter.markReloadNeeded();
        }
        // The reset runs whether or not a sticker was made, so the next text starts from the
        // defaults.
        textStyleAdapter.resetToDefaults();
        closePanel();
    }

    private void setStrip(RecyclerView strip, RecyclerView.Adapter adapter) {
        // A horizontal, non-reversed strip.
        strip.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        strip.setAdapter(adapter);
    }

    /** The first pick becomes the photo; the loading shown for the picks lasts until it shows. */
    private void loadPhoto() {
        // No arguments or an empty list submit null; only the first pick is ever used.
        ArrayList<Uri> picks = getArguments() == null ? null : getArguments().getParcelableArrayList("selected_list");
        loader = new BitmapBatchLoader(requireActivity(), this);
        // One load is expected, matching the single submit below.
        loader.reset(1);
        loader.submitLoad(picks == null || picks.isEmpty() ? null : picks.get(0));
    }

    @Override
    public void onFramesReady(List list) {
        // Decoding finishes in its own time, so a result that arrives after the fragment left or
        // its view was torn down is dropped.
        if (!isAdded() || glView == null) return;
        if (list.isEmpty()) {
            // The pick could not be decoded: home again.
            Toast.makeText(getContext(), Strings.loadFailed, Toast.LENGTH_SHORT).show();
            StudioActivity studio = (StudioActivity) requireActivity();
            // Clears the loading state before moving to page 0.
            studio.setLoadingState(0, false);
            studio.navigateTo(0, null);
            return;
        }
        // Only the first decoded entry is used.
        glView.setBitmapInfo((BitmapInfo) list.get(0));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The preview's rendering follows the fragment: it resumes after super and pauses before
        // it.
        glView.onResume();
    }

    @Override
    public void onPause() {
        glView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        loader.shutdownExecutor();
        glView.releaseBitmaps();
        stickerView.release();
        textStyleAdapter.release();
        stickerAdapter.release();
        // With effectAdapter null, reloadLists does nothing from now on; with glView null, late
        // callbacks return early.
        effectAdapter = null;
        glView = null;
        super.onDestroyView();
    }

    /** Back first closes an open panel; otherwise the studio goes home. */
    @Override
    public boolean shouldLoad() {
        // true tells the caller that back was used up here.
        if (subMenu != null && subMenu.getVisibility() == View.VISIBLE) {
            closePanel();
            return true;
        }
        return false;
    }

    /** Ends any text being typed: the keyboard goes and the view (the page when null) loses focus. */
    void clearTextEditing(View editing) {
        // Falls back to the fragment's root view; with neither, there is nothing to clear.
        View view = editing != null ? editing : getView();
        if (view == null) return;
        view.clearFocus();
        ((InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** The photo shows: the studio's toolbar takes the editor's menu. */
    void refreshStudioMenu() {
        ((StudioActivity) requireActivity()).setupEditorMenu();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.edit_menu, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Crop and save show only once a photo is set, because startCrop reads its BitmapInfo
        // without a null check.
        boolean loaded = glView != null && glView.getBitmapInfo() != null;
        menu.findItem(R.id.actionCrop).setVisible(loaded);
        menu.findItem(R.id.actionSave).setVisible(loaded);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.actionCrop) {
            startCrop();
        } else if (item.getItemId() == R.id.actionSave) {
            save();
        } else {
            // Items not handled here go to the default handling; handled ones return true.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * The strips again, as the unlocks and the manage dialogs now have them: None, the effects and
     * Manage; no frame, the frames and Manage; no shape, the shapes and Manage.
     */
    public void reloadLists() {
        // There is nothing to fill before onCreateView or after onDestroyView.
        if (effectAdapter == null) return;
        Context context = requireContext();
        Set<Integer> hidden = hiddenIds(EffectDatabase.getInstance().getHiddenEffects());
        List<OptionItem> newEffects = new ArrayList<>();
        // Effects are matched against the hidden ids by their type id.
        for (OptionItem item : FilterFactory.buildFilterList(AdUtils.isRewardFilterAllowed(context), true, getString(Strings.default_effect_name))) {
            if (!hidden.contains(item.getType().getId())) newEffects.add(item);
        }
        // The current effect goes along so the adapter keeps it marked.
        effectAdapter.submitEffects(effectType, newEffects);
        hidden = hiddenIds(FrameStore.getInstance().getHiddenFrames());
        List<FrameItem> newFrames = new ArrayList<>();
        for (Object item : FrameOptionBuilder.createFrameOptions(AdUtils.isRewardFrameAllowed(context), true)) {
            // Frames are matched by getWidth(), the same value onFrameClick tests against
            // Integer.MAX_VALUE.
            if (!hidden.contains(((FrameItem) item).getWidth())) newFrames.add((FrameItem) item);
        }
        frameAdapter.updateSelection(frame, newFrames);
        hidden = hiddenIds(ShapeStore.getInstance().getHiddenShapes());
        List<SectionItem> newShapes = new ArrayList<>();
        for (SectionItem item : OptionsMenuFactory.buildMenuEntries(AdUtils.isRewardShapeAllowed(context), true)) {
            // Shapes are matched by getSortKey().
            if (!hidden.contains(item.getSortKey())) newShapes.add(item);
        }
        shapeAdapter.updateSelection(shape, newShapes);
    }

    /** The ids a manage dialog stored as hidden (a JSON array); none when it stored nothing. */
    private static Set<Integer> hiddenIds(String json) {
        // Gson returns null for a null string, so nothing stored yields an empty set. A string
        // that is not a JSON array of integers throws JsonSyntaxException.
        Integer[] ids = new Gson().fromJson(json, Integer[].class);
        // A fresh mutable set each time; duplicates in the array collapse.
        return ids == null ? new HashSet<>() : new HashSet<>(Arrays.asList(ids));
    }

    // An item marked isUnlocked (effects) or isVisible (frames, shapes) carries the pro mark: it is
    // locked until a reward or a purchase unlocks it.
    private void onEffectClick(int position) {
        OptionItem item = effects.get(position);
        if (item.getType() == FilterType.MANAGE_EFFECT) {
            // Manage opens the effects manage dialog, and pickerClosed reloads the strip when it
            // closes.
            EffectPickerFragment.showPicker(requireActivity(), AdUtils.isRewardFilterAllowed(requireContext()));
        } else if (item.isUnlocked()) {
            // A locked effect applies only through the reward dialog's callback.
            AppDialogs.showEffectsRewardDialog(studio(), () -> applyEffect(item.getType()));
        } else {
            applyEffect(item.getType());
        }
    }

    private void applyEffect(FilterType type) {
        // Recorded before reloadLists so the rebuilt strip marks the new choice.
        effectType = type;
        glView.setEffect(type);
        reloadLists();
    }

    private void showEffectStrength(boolean adjustable) {
        // This runs from a post and can arrive after onDestroyView has nulled glView.
        if (glView == null) return;
        effectAdjustable = adjustable;
        // The bar shows only if the effect has a strength and the effect panel is open. Otherwise
        // openPanel applies effectAdjustable when the panel next opens.
        effectStrength.setVisibility(adjustable && openFeature == FeatureKind.EFFECT ? View.VISIBLE : View.GONE);
        effectStrength.setProgress(glView.getFilterAdjusterValue());
    }

    private void onFrameClick(int position) {
        FrameItem item = frames.get(position);
        // Integer.MAX_VALUE marks the Manage entry of the frame strip.
        if (item.getWidth() == Integer.MAX_VALUE) {
            FramePickerFragment.show(requireActivity(), AdUtils.isRewardFrameAllowed(requireContext()));
        } else if (item.isVisible()) {
            AppDialogs.showFramesRewardDialog(studio(), () -> applyFrame(item));
        } else {
            applyFrame(item);
        }
    }

    private void applyFrame(FrameItem item) {
        frame = item;
        // The index goes to decode as the drawable, so 0 sets no frame.
        decode(item.getIndex(), info -> glView.setFrame(info, item.getFrameType()));
        reloadLists();
    }

    private void onShapeClick(int position) {
        SectionItem item = shapes.get(position);
        // Integer.MAX_VALUE marks the Manage entry of the shape strip.
        if (item.getSortKey() == Integer.MAX_VALUE) {
            ShapePickerFragment.show(requireActivity(), AdUtils.isRewardShapeAllowed(requireContext()));
        } else if (item.isVisible()) {
            AppDialogs.showShapesRewardDialog(studio(), () -> applyShape(item));
        } else {
            applyShape(item);
        }
    }

    private void applyShape(SectionItem item) {
        shape = item;
        // The group id goes to decode as the drawable, so 0 sets no shape.
        decode(item.getGroupId(), glView::setShapeInfo);
        reloadLists();
    }

    /** The drawable's picture goes to the preview; none (null) for 0. */
    private void decode(int drawable, Consumer<BitmapInfo> use) {
        if (drawable == 0) {
            use.accept(null);
        } else {
            // decoded() has already started the spinner by the time the task starts.
            new BitmapDecodeTask(requireActivity(), getViewLifecycleOwner().getLifecycle(), decoded(use)).execute(drawable);
        }
    }

    /** The spinner turns while a picture decodes; it goes to the preview, or a toast says it failed. */
    private BitmapInfoCallback decoded(Consumer<BitmapInfo> use) {
        // Started when the callback is built; both outcomes stop it.
        loadingView.start();
        return new BitmapInfoCallback() {
            @Override
            public void onDecoded(BitmapInfo info) {
                loadingView.stop();
                if (info == null) {
                    Toast.makeText(getContext(), Strings.loadFailed, Toast.LENGTH_SHORT).show();
                } else {
                    use.accept(info);
                }
            }

            @Override
            public void onCancel() {
                loadingView.stop();
            }
        };
    }

    private StudioActivity studio() {
        return (StudioActivity) requireActivity();
    }

    /**
     * Shows the feature's sub menu over the bar. The first time a page opens the effects, frames or
     * shapes while their pro items are locked, it offers to unlock them.
     */
    private void openPanel(FeatureKind kind) {
        // Drawing and erasing open another screen, so no panel opens and openFeature keeps its
        // value.
        if (kind == FeatureKind.DRAWING || kind == FeatureKind.ERASER) {
            startDrawing(kind == FeatureKind.DRAWING);
            return;
        }
        openFeature = kind;
        // Every open resets the sub menu: no options, no colour header, no value bar, and only
        // this kind's strip. The switch then adds what the kind needs.
        subMenu.setVisibility(View.VISIBLE);
        optionItems.removeAllViews();
        subMenuTop.setEnableBackgroundColor(false);
        valueSeekBar.setVisibility(View.GONE);
        // Uses the last reported effectAdjustable, since the init callback may have arrived while
        // the panel was closed.
        effectStrength.setVisibility(kind == FeatureKind.EFFECT && effectAdjustable ? View.VISIBLE : View.GONE);
        effectList.setVisibility(kind == FeatureKind.EFFECT ? View.VISIBLE : View.GONE);
        frameList.setVisibility(kind == FeatureKind.FRAME ? View.VISIBLE : View.GONE);
        shapeList.setVisibility(kind == FeatureKind.SHAPE ? View.VISIBLE : View.GONE);
        textPages.setVisibility(View.GONE);
        stickerPanel.setVisibility(View.GONE);
        textScroll.setVisibility(View.GONE);
        Context context = requireContext();
        switch (kind) {
            case DECORATION:
                // The options row comes first and the Done view after it; markOption styles only
                // the labels.
                setOptions(getResources().getStringArray(R.array.decoration_options), decorationOption, this::showDecoration);
                SubMenuTextView done = new SubMenuTextView(context, null);
                int padding = getResources().getDimensionPixelSize(R.dimen.edit_option_padding);
                done.setPadding(padding, padding, padding, padding);
                done.setText(R.string.decoration_done);
                done.setOnClickListener(v -> addTextSticker());
                optionItems.addView(done);
                // Reopens on the choice last shown.
                showDecoration(decorationOption);
                break;
            case EFFECT:
                // The prompt comes only while the reward is not allowed and it has not yet shown
                // for this kind; the frame and shape cases work the same way.
                if (!offered.contains(kind) && !AdUtils.isRewardFilterAllowed(context)) {
                    AppDialogs.showFilterRewardPrompt(studio(), rewardOffer(kind));
                }
                break;
            case FRAME:
                if (!offered.contains(kind) && !AdUtils.isRewardFrameAllowed(context)) {
                    AppDialogs.showFrameRewardPrompt(studio(), rewardOffer(kind));
                }
                break;
            case SHAPE:
                if (!offered.contains(kind) && !AdUtils.isRewardShapeAllowed(context)) {
                    AppDialogs.showShapeRewardPrompt(studio(), rewardOffer(kind));
                }
                break;
            case ROUNDNESS:
                // Roundness and border share one value bar; onValueChanged routes its value by
                // openFeature.
                showValue(glView.getCornerRadiusValue());
                break;
            case BORDER:
                // Scale types are chosen by ordinal, so the array's order must match ScaleType.
                setOptions(getResources().getStringArray(R.array.edit_scale_types), glView.getScaleType().ordinal(),
                        i -> glView.setScaleType(ScaleType.values()[i]));
                showValue(glView.getMargin());
                break;
            case RATIO:
                AspectRatio[] ratios = AspectRatio.values();
                String[] labels = new String[ratios.length];
                for (int i = 0; i < ratios.length; i++) {
                    // Index 0 is the free ratio, labelled from a string; the others read
                    // width:height, for example 16 and 9 give 16:9.
                    labels[i] = i == 0 ? getString(R.string.edit_ratio_free) : ratios[i].getWidth() + ":" + ratios[i].getHeight();
                }
                setOptions(labels, glView.getAspectRatio().ordinal(), i -> glView.setAspectRatio(ratios[i]));
                break;
            case BACKGROUND:
                setOptions(getResources().getStringArray(R.array.edit_background_types), glView.getBackgroundType().ordinal(),
                        i -> setBackground(BackgroundType.values()[i]));
                break;
            case COLOR:
                // 0 edits the start colour and 1 the end colour; the header shows the colour being
                // edited.
                setOptions(getResources().getStringArray(R.array.edit_color_targets), endColorPicked ? 1 : 0, i -> {
                    endColorPicked = i == 1;
                    subMenuTop.setCustomBackgroundColor(endColorPicked ? endColor : startColor);
                });
                int size = getResources().getDimensionPixelSize(R.dimen.edit_swatch);
                for (int color : COLORS) {
                    SubMenuTextView swatch = new SubMenuTextView(context, null);
                    swatch.setBackgroundColor(color);
                    swatch.setOnClickListener(v -> pickColor(color));
                    // Each swatch is a square of side size filled with its colour.
                    optionItems.addView(swatch, new ViewGroup.LayoutParams(size, size));
                }
                subMenuTop.setCustomBackgroundColor(endColorPicked ? endColor : startColor);
                subMenuTop.setEnableBackgroundColor(true);
                break;
            case ADJUSTMENT:
                setOptions(getResources().getStringArray(R.array.edit_adjustments), adjustment, i -> {
                    // Option 6 resets every adjustment and keeps the stored choice, so the bar
                    // then shows that choice's value after the reset.
                    if (i == 6) {
                        glView.resetAdjustments();
                    } else {
                        adjustment = i;
                    }
                    showValue(adjustmentValue(adjustment));
                });
                showValue(adjustmentValue(adjustment));
                break;
            default:
                break;
        }
    }

    /**
     * The drawing screen over the photo: drawing on it, where the eraser's mask shows, or the
     * mask itself. The layer drawn before is drawn on again; the one saved comes back as a result.
     */
    private void startDrawing(boolean paint) {
        BitmapInfo eraser = glView.getEraserBitmapInfo();
        // The layers travel through AppUtils rather than the intent, so they must be set before
        // the screen starts. paint true passes the photo, the eraser mask and the drawing; false
        // passes the photo, null and the eraser mask.
        AppUtils.setSourceInfo(glView.getBitmapInfo(), paint ? eraser : null, paint ? glView.getDrawingBitmapInfo() : eraser);
        startActivityForResult(new Intent(requireContext(), DrawingActivity.class).putExtra("paint_mode", paint),
                paint ? REQUEST_DRAWING : REQUEST_ERASER);
    }

    /**
     * The crop screen on the photo. It reads its crop in a frame of its own: turned by the degrees,
     * then mirrored, that gives the photo's own crop; so the crop goes in through the inverse.
     */
    private void startCrop() {
        BitmapInfo info = glView.getBitmapInfo();
        // Inverting the mapping into the photo's frame lets the photo's crop rect be handed over
        // in the crop screen's own frame.
        Matrix matrix = AppUtils.cropMatrix(info.getDegree(), info.isFlippedH(), info.isFlippedV());
        matrix.invert(matrix);
        RectF rect = new RectF();
        matrix.mapRect(rect, info.getCropRect());
        // Only the photo goes over; both layer slots are cleared.
        AppUtils.setSourceInfo(info, null, null);
        // The rect goes as left, top, right, bottom, together with the mirrors and degrees the
        // screen starts from.
        startActivityForResult(new Intent(requireContext(), CropActivity.class)
                .putExtra("image_rect", new float[]{rect.left, rect.top, rect.right, rect.bottom})
                .putExtra("flip_h", info.isFlippedH()).putExtra("flip_v", info.isFlippedV())
                .putExtra("degree", info.getDegree()), REQUEST_CROP);
    }

    /** The crop screen's crop, turn and mirrors become the photo's, and the preview shows them. */
    private void applyCrop(Intent data) {
        BitmapInfo info = glView.getBitmapInfo();
        float[] rect = data.getFloatArrayExtra("image_rect");
        // The degree and mirrors are stored first because the forward matrix below is built from
        // them; the returned rect is then mapped back into the photo's frame.
        info.setDegree(data.getFloatExtra("degree", 0));
        info.setFlipH(data.getBooleanExtra("flip_h", false));
        info.setFlipV(data.getBooleanExtra("flip_v", false));
        RectF crop = new RectF(rect[0], rect[1], rect[2], rect[3]);
        AppUtils.cropMatrix(info.getDegree(), info.isFlippedH(), info.isFlippedV()).mapRect(crop);
        info.setCropRect(crop);
        // Lays the preview out again for the new crop.
        glView.reloadLayout(false);
    }

    private void closePanel() {
        // With openFeature null, seek-bar values and page swipes no longer act on a closed panel.
        openFeature = null;
        subMenu.setVisibility(View.GONE);
        textScroll.setVisibility(View.GONE);
        // Typing ends whichever panel was open.
        clearTextEditing(addTextView);
    }

    private AppDialogs.RewardListener rewardOffer(FeatureKind kind) {
        return new AppDialogs.RewardListener() {
            @Override
            public void onRewarded() {
                // An earned reward changes what is unlocked, so the strips are rebuilt.
                reloadLists();
            }

            @Override
            public void onShown() {
                // Recorded only when the prompt actually shows, so a prompt that never appeared
                // can be offered again.
                offered.add(kind);
            }
        };
    }

    /** One row of choices in the sub menu, the chosen one highlighted. */
    private void setOptions(String[] labels, int selected, IntConsumer onPick) {
        int padding = getResources().getDimensionPixelSize(R.dimen.edit_option_padding);
        for (int i = 0; i < labels.length; i++) {
            SubMenuTextView option = new SubMenuTextView(requireContext(), null);
            option.setText(labels[i]);
            option.setPadding(padding, padding, padding, padding);
            // A copy of i for the lambda, which needs an effectively final value.
            int index = i;
            option.setOnClickListener(v -> {
                // The highlight moves before the pick runs, so it moves even when the pick opens
                // another screen.
                markOption(labels.length, index);
                onPick.accept(index);
            });
            optionItems.addView(option);
        }
        // Marks the starting choice. The labels are the first children because openPanel empties
        // the row before calling here.
        markOption(labels.length, selected);
    }

    private void markOption(int count, int selected) {
        // Only the first count children are styled; views added after them, such as Done or the
        // swatches, keep their own look.
        for (int i = 0; i < count; i++) {
            AppUtils.applyViewStyle(requireActivity(), optionItems.getChildAt(i), AppUtils.createHighlightDrawable(requireContext()), i == selected, isNightMode);
        }
    }

    private void showValue(int value) {
        // Shows the bar at the given value.
        valueSeekBar.setVisibility(View.VISIBLE);
        valueSeekBar.setProgress(value);
    }

    private int adjustmentValue(int index) {
        // Reads with the same index mapping onValueChanged writes with; any index past 4 is white
        // balance.
        switch (index) {
            case 0:
                return glView.getBrightnessValue();
            case 1:
                return glView.getContrastValue();
            case 2:
                return glView.getExposureValue();
            case 3:
                return glView.getHueValue();
            case 4:
                return glView.getSaturationValue();
            default:
                return glView.getWhiteBalanceValue();
        }
    }

    private void onValueChanged(int value) {
        // Values are dropped while no panel, or a panel without a value bar, is open.
        if (openFeature == FeatureKind.ROUNDNESS) {
            glView.setCornerRadius(value);
        } else if (openFeature == FeatureKind.BORDER) {
            glView.setMargin(value);
        } else if (openFeature == FeatureKind.ADJUSTMENT) {
            switch (adjustment) {
                case 0 -> glView.setBrightnessValue(value);
                case 1 -> glView.setContrastValue(value);
                case 2 -> glView.setExposureValue(value);
                case 3 -> glView.setHueValue(value);
                case 4 -> glView.setSaturationValue(value);
                default -> glView.setWhiteBalanceValue(value);
            }
        }
    }

    /** A photo of one's own as background is picked first; the others take the colours as they are. */
    private void setBackground(BackgroundType type) {
        if (type == BackgroundType.BLUR_EXTERNAL) {
            // Opens a picker for the background photo; its result returns to onActivityResult
            // under REQUEST_BACKGROUND.
            AppUtils.launchPicker(requireActivity(), 4359, REQUEST_BACKGROUND, false, false);
        } else {
            glView.setBackground(type, startColor, endColor);
        }
    }

    /** The picked colour goes to the start or the end; a background without colours becomes one. */
    private void pickColor(int color) {
        if (endColorPicked) {
            endColor = color;
        } else {
            startColor = color;
        }
        subMenuTop.setCustomBackgroundColor(color);
        // Types below SOLID by value carry no colours and switch to solid. Otherwise both colours
        // go to the current type, the untouched one unchanged.
        if (glView.getBackgroundType().getValue() < BackgroundType.SOLID.getValue()) {
            glView.setBackground(BackgroundType.SOLID, startColor, endColor);
        } else {
            glView.setStartColor(startColor);
            glView.setEndColor(endColor);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The drawing or the mask as saved; none when it was left empty.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_DRAWING) {
            // The drawing screen leaves its result in AppUtils, not in the intent.
            glView.setDrawingBitmap(AppUtils.getResultInfo());
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_ERASER) {
            glView.setEraserBitmap(AppUtils.getResultInfo());
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CROP) {
            applyCrop(data);
        }
        // Only a successful background pick with data gets past this point; the other codes were
        // handled above.
        if (requestCode != REQUEST_BACKGROUND || resultCode != Activity.RESULT_OK || data == null) return;
        ArrayList<Uri> picks = data.getParcelableArrayListExtra("selected_list");
        if (picks == null || picks.isEmpty()) return;
        // Only the first pick is used, decoded up to maxPixels, with the spinner turning until it
        // arrives.
        new BitmapUriTask(requireActivity(), getViewLifecycleOwner().getLifecycle(), AppUtils.maxPixels,
                decoded(glView::setBlurBackgroundBitmapInfo)).execute(picks.get(0));
    }

    /**
     * The save dialog for the photo as edited, at its own resolution: a fixed ratio fits the photo
     * into a box of that shape, or fills the box with it; the border comes off its edges.
     */
    private void save() {
        BitmapInfo info = glView.getBitmapInfo();
        if (info == null) return;
        int photoWidth = Math.round(info.getOrgDisplayHeight());
        int photoHeight = Math.round(info.getOrgDisplayWidth());
        AspectRatio ratio = glView.getAspectRatio();
        boolean fit = glView.getScaleType() == ScaleType.FIT_CENTER;
        int width = photoWidth;
        int height = photoHeight;
        if (ratio != AspectRatio.RATIO_FREE) {
            float shape = (float) ratio.getWidth() / ratio.getHeight();
            // For a 1000 by 800 photo at 1:1, shape is 1.0 and 1000 > 800 is true. Fit matches
            // that, so height becomes 1000 and the box is 1000 by 1000. Fill does not, so width
            // becomes 800 and the box is 800 by 800.
            if ((photoWidth > photoHeight * shape) == fit) {
                height = Math.round(photoWidth / shape);
            } else {
                width = Math.round(photoHeight * shape);
            }
        }
        // Clearing the lowest bit rounds both sizes down to even numbers; for example, 1001
        // becomes 1000.
        width &= ~1;
        height &= ~1;
        // The inset is derived from the margin for the final size and used on both axes.
        float border = AppUtils.getInsetValue(glView.getMargin(), width, height);
        BackgroundType background = glView.getBackgroundType();
        // The blur photo goes only for BLUR_EXTERNAL. The sizes go as width, height, photo width,
        // photo height, and updateMatrices is handed over for the dialog to call.
        AppDialogs.showVideoExportDialog(studio(), info,
                background == BackgroundType.BLUR_EXTERNAL ? glView.getBlurBackgroundInfo() : null,
                glView.getFrameBitmapInfo(), glView.getDrawingBitmapInfo(), glView.getEraserBitmapInfo(), glView.getShapeBitmapInfo(),
                new int[]{width, height, photoWidth, photoHeight}, glView.getColorsAdjustmentValues(),
                glView.getFilterAdjusterValue(), glView.getFrameType().getValue(), ratio != AspectRatio.RATIO_FREE, fit,
                glView.getCornerRadiusValue(), glView.getEffectFilterType().getId(), new float[]{border, border},
                exportBackground(background, glView.getStartColor(), glView.getEndColor()), saved,
                stickerView::updateMatrices);
    }

    /**
     * The background as a save draws it: {its code (none, colour, blur, gradient), the colour, the
     * end colour, the gradient's angle}.
     */
    private static int[] exportBackground(BackgroundType type, int start, int end) {
        // BLACK and WHITE use fixed colours; every other type carries the start colour.
        int color = type == BackgroundType.BLACK ? Color.BLACK : type == BackgroundType.WHITE ? Color.WHITE : start;
        // The angle is 225, 270 or 315 degrees for the three linear gradients, -1 for radial, and
        // 0 for every other type.
        int angle = type == BackgroundType.GRADIENT_TR_BL ? 225 : type == BackgroundType.GRADIENT_T_B ? 270
                : type == BackgroundType.GRADIENT_TL_BR ? 315 : type == BackgroundType.GRADIENT_RADIAL ? -1 : 0;
        return new int[]{type.getCode(), color, end, angle};
    }

    private final class SeekListener implements DiscreteSeekBar.OnProgressChangeListener {
        @Override
        public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
            // The strength bar drives the effect; the other bar's value is routed by the open
            // panel.
            if (seekBar == effectStrength) {
                glView.setFilterAdjusterValue(value);
            } else {
                onValueChanged(value);
            }
        }

        @Override
        public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
        }

        @Override
        public void onProgressReleased(DiscreteSeekBar seekBar) {
        }
    }
}
