/*
 * Supplies the five fixed pages of a text-styling panel as a RecyclerView adapter: a saved-text
 * list, a format page, a color page, a background page and a font/style page. All pages edit one
 * shared current TextInfo. Each page's controls are found and wired once, when its holder is
 * created, and kept in fields. Every user change writes into that TextInfo and then calls
 * notifyChange, which pushes the style and its typeface into the AddTextView. setTextInfo and
 * resetToDefaults replace the current TextInfo and move every control that exists to match it.
 * Saved texts load on a worker thread through ObjectStore, are diffed against the shown list, and
 * are applied on the UI thread.
 */
package adapters;

import storage.ObjectStore;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.filters.AppUtils;
import app.resources.Colors;
import app.resources.Dimens;
import app.resources.Drawables;
import app.resources.Fonts;
import app.resources.IdResources;
import app.resources.values.Integers;
import app.resources.Layouts;

import com.media.zatashima.studio.model.TextInfo;
import com.media.zatashima.studio.view.AddTextView;
import com.media.zatashima.studio.view.AlphaSeekBar;
import com.media.zatashima.studio.view.ColorPickerView;
import com.media.zatashima.studio.view.RotateLoading;
import com.media.zatashima.studio.view.seekbar.control.DiscreteSeekBar;
import com.media.zatashima.studio.view.seekbar.widgets.ColorPickerSeekBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import listener.ColorChangeListener;

/**
 * getItemViewType returns the position, so each page gets its own view type and holder.
 * onBindViewHolder does nothing, so a page's controls are set up only once, in onCreateViewHolder;
 * after that they are reached only through this adapter's fields.
 */
public class TextStylePanelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Page positions double as view types. Position 4 has no constant and falls through to the
     * default branch in onCreateViewHolder, which builds the font/style page.
     */
    private static final int TAB_TEXT_LIST = 0;
    private static final int TAB_FORMAT = 1;
    private static final int TAB_COLOR = 2;
    private static final int TAB_BACKGROUND = 3;

    /**
     * Thirteen text swatch colors. Picking swatch i stores the color with the point (-i, -i),
     * which restoreTextColor decodes back to swatch i. Index 12 is the default used by the
     * constructor and resetToDefaults.
     */
    private static final int[] textColors = new int[]{
            Colors.palette0,
            Colors.palette1,
            Colors.palette2,
            Colors.palette3,
            Colors.palette4,
            Colors.palette5,
            Colors.palette6,
            Colors.palette7,
            Colors.palette8,
            Colors.palette9,
            Colors.palette10,
            Colors.palette11,
            Colors.palette12};

    /**
     * Six background swatch colors, shared by the fill row and the border row. Index 0 is the slot
     * that resetToDefaults pairs with a transparent color; while a row is on slot 0, the
     * seekBarListener ignores changes from the matching alpha bar.
     */
    private static final int[] bgColors = new int[]{Colors.paletteBackground,
            Colors.palette10,
            Colors.palette12,
            Colors.palette6,
            Colors.palette8,
            Colors.palette9};

    private final static int textColorCount = textColors.length;
    private final static int bgColorCount = bgColors.length;
    private final static int colorColumns = 10;
    private final View.OnClickListener styleClickListener;
    private final View.OnClickListener textColorClickListener;
    private final View.OnClickListener bgColorClickListener;
    private final View.OnClickListener bgStrokeClickListener;
    private final SeekBar.OnSeekBarChangeListener seekBarListener;
    private final DiscreteSeekBar.OnProgressChangeListener discreteSeekListener;
    private final ColorChangeListener colorPickListener;
    private final ArrayList<Typeface> fonts = new ArrayList<>();
    private final ArrayList<TextInfo> texts = new ArrayList<>();
    private final Activity activity;
    private final ColorListener colorListener;
    /**
     * Fourteen slots: the 13 palette swatches, plus the color-wheel view at index 13.
     */
    private final ImageView[] textColorViews = new ImageView[textColors.length + 1];
    /**
     * Seven slots: the six palette swatches, plus the custom-color view at index 6. The same
     * layout applies to bgStrokeColorViews below.
     */
    private final ImageView[] bgColorViews = new ImageView[bgColors.length + 1];
    private final ImageView[] bgStrokeColorViews = new ImageView[bgColors.length + 1];
    private final int displayWidth;
    /**
     * When true, applyPadding insets the format, color and background pages on both sides by one
     * eighth of displayWidth.
     */
    private final boolean paddingEnabled;
    private final LayoutInflater inflater;
    private final AddTextView editText;
    private final InputMethodManager inputMethodManager;
    private final SelectableListAdapter fontAdapter;
    /**
     * Starts true so that the first startLoadTexts call loads. loadTexts clears it, and
     * markReloadNeeded sets it again.
     */
    private boolean needsReload = true;
    /**
     * The style being edited, shared by every page. release sets it to null, which is why most
     * handlers check it before writing.
     */
    private TextInfo textInfo;
    private ColorPickerView textColorPicker;
    private ColorPickerView shadowColorPicker;
    private AlphaSeekBar textAlphaBar;
    private AlphaSeekBar bgAlphaBar;
    private AlphaSeekBar bgStrokeAlphaBar;
    private ImageButton boldButton;
    private ImageButton regularButton;
    private ImageButton italicButton;
    private DiscreteSeekBar textSpacingBar;
    private DiscreteSeekBar lineSpacingBar;
    private DiscreteSeekBar shadowSizeBar;
    private DiscreteSeekBar shadowXBar;
    private DiscreteSeekBar shadowYBar;
    private DiscreteSeekBar strokeWidthBar;
    private DiscreteSeekBar bgRoundCornerBar;
    private DiscreteSeekBar bgStrokeSizeBar;
    private ColorPickerSeekBar strokeColorBar;
    private ColorPickerSeekBar bgColorBar;
    private ColorPickerSeekBar bgStrokeColorBar;
    private RecyclerView textListView;
    private View emptyView;
    private TextListAdapter textListAdapter;
    private RotateLoading loadingView;

    /**
     * Builds the listeners first, so the page setup methods can attach them later. Then creates a
     * default TextInfo and puts the bundled default font at fonts index 0. notifyChange runs last
     * because it dereferences textInfo and pushes that default into editText.
     */
    public TextStylePanelAdapter(Activity activity, AddTextView editText, int displayWidth, boolean paddingEnabled, ColorListener colorListener) {
        styleClickListener = this::onStyleClick;
        textColorClickListener = this::onTextColorClick;
        bgColorClickListener = this::onBgColorClick;
        bgStrokeClickListener = this::onBgStrokeClick;
        seekBarListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic setProgress calls (for example from setTextInfo or resetToDefaults)
                // arrive with fromUser false and are ignored, so moving a control into place never
                // writes back into the TextInfo.
                if (!fromUser || textInfo == null) {
                    return;
                }
                int id = seekBar.getId();
                if (id == IdResources.textAlphaSeekBar) {
                    textInfo.setTextAlpha(progress);
                } else if (id == IdResources.bgAlphaSeekBar) {
                    // Background fill alpha is stored only when a fill other than slot 0 is
                    // selected; the same rule holds for the border alpha below. notifyChange still
                    // runs in either case.
                    if (textInfo.getBgColorPos() != 0) {
                        textInfo.setBgColorAlpha(progress);
                    }
                } else if (id == IdResources.bgStrokeAlphaSeekBar) {
                    if (textInfo.getBgStrokePos() != 0) {
                        textInfo.setBgStrokeAlpha(progress);
                    }
                }
                notifyChange();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        discreteSeekListener = new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                // The keyboard is hidden on any user drag, even when there is no current TextInfo
                // to write into.
                hideKeyboard();
                if (textInfo == null) {
                    return;
                }
                int id = seekBar.getId();
                if (id == IdResources.textSpacingSeekBar) {
                    textInfo.setTextSpacing(value);
                } else if (id == IdResources.shadowSizeSeekBar) {
                    textInfo.setShadowSize(value);
                } else if (id == IdResources.shadowXSeekBar) {
                    textInfo.setShadowX(value);
                } else if (id == IdResources.shadowYSeekBar) {
                    textInfo.setShadowY(value);
                } else if (id == IdResources.strokeWidthSeekBar) {
                    textInfo.setStrokeWidth(value);
                } else if (id == IdResources.lineSpacingSeekBar) {
                    textInfo.setLineSpacing(value);
                } else if (id == IdResources.bgRoundCornerSeekBar) {
                    textInfo.setBgRoundCorner(value);
                } else if (id == IdResources.bgStrokeSizeSeekBar) {
                    textInfo.setBgStrokeSize(value);
                }
                notifyChange();
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onProgressReleased(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
            }
        };
        // Routes color bars by view id: the stroke bar sets the text outline, the bg bar sets the
        // background fill, and the bgStroke bar sets the background border. The same routing runs
        // on every change and again when tracking stops, so the value at release is applied as
        // well.
        colorPickListener = new ColorChangeListener() {
            @Override
            public void onColorChange(ColorPickerSeekBar view, int color, int pos) {
                int id = view.getId();
                if (id == IdResources.strokeColorSeekBar) {
                    applyStrokeInfo(color, pos);
                } else if (id == IdResources.bgColorSeekBar) {
                    applyBgColor(color, pos);
                } else if (id == IdResources.bgStrokeColorSeekBar) {
                    applyStrokeColor(color, pos);
                }
            }

            @Override
            public void onStartTrackingTouch(ColorPickerSeekBar view, int color, int pos) {
            }

            @Override
            public void onStopTrackingTouch(ColorPickerSeekBar view, int color, int pos) {
                int id = view.getId();
                if (id == IdResources.strokeColorSeekBar) {
                    applyStrokeInfo(color, pos);
                } else if (id == IdResources.bgColorSeekBar) {
                    applyBgColor(color, pos);
                } else if (id == IdResources.bgStrokeColorSeekBar) {
                    applyStrokeColor(color, pos);
                }
            }
        };
        this.activity = activity;
        this.colorListener = colorListener;
        this.displayWidth = displayWidth;
        this.paddingEnabled = paddingEnabled;
        inflater = LayoutInflater.from(activity);
        textInfo = new TextInfo();
        // These defaults repeat those in resetToDefaults: font 0, palette color 12 stored as point
        // (-12, -12), text size 30.
        textInfo.setFontPos(0);
        // Index 0 always holds this default font. loadFonts appends asset fonts after it, so asset
        // font positions start at 1.
        fonts.add(ResourcesCompat.getFont(activity, Fonts.defaultFont));
        textInfo.setTextColor(AppUtils.getColor(activity, textColors[12]), new Point(-12, -12));
        textInfo.setTextSize(30);
        this.editText = editText;
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A font tap moves the selection mark, stores the tapped position as the font index and
        // re-renders. When there is no current TextInfo, nothing changes.
        fontAdapter = new SelectableListAdapter(activity, fonts, new SelectableListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                if (textInfo != null) {
                    fontAdapter.setSelected(pos);
                    textInfo.setFontPos(pos);
                    notifyChange();
                }
            }
        });
        // Mirrors every edit of the text field into the current TextInfo. afterTextChanged removes
        // each UnderlineSpan from the field's text, so no underline styling stays in it.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (textInfo != null) {
                    textInfo.setText(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                for (UnderlineSpan span : editable.getSpans(0, editable.length(), UnderlineSpan.class)) {
                    editable.removeSpan(span);
                }
            }
        });
        notifyChange();
    }

    /**
     * Style codes are 0 regular, 1 bold and 2 italic. All three buttons are first cleared, so any
     * other code leaves none selected and the TextInfo unchanged. Callers pass notify false when
     * they only sync buttons to stored state.
     */
    private void applyFontStyle(int fontStyle, boolean notify) {
        clearStyleSelection();
        switch (fontStyle) {
            case 0:
                if (regularButton != null) {
                    regularButton.setSelected(true);
                }
                if (textInfo != null) {
                    textInfo.setFontStyle(0);
                }
                break;
            case 1:
                if (boldButton != null) {
                    boldButton.setSelected(true);
                }
                if (textInfo != null) {
                    textInfo.setFontStyle(1);
                }
                break;
            case 2:
                if (italicButton != null) {
                    italicButton.setSelected(true);
                }
                if (textInfo != null) {
                    textInfo.setFontStyle(2);
                }
                break;
        }
        if (notify) {
            notifyChange();
        }
    }

    private void applyPadding(View rootView) {
        if (paddingEnabled) {
            // For example, a displayWidth of 1080 gives (int) 135.0 = 135 px of padding on each
            // side.
            int pad = (int) (displayWidth * 0.125f);
            rootView.setPadding(pad, 0, pad, 0);
        }
    }

    /**
     * Sets up the font grid and the three style buttons. The column count comes from resources,
     * and the font grid shows the current font index as selected.
     */
    private void setupFontStyleController(View rootView) {
        AppUtils.log("TAG12345", "setupFontStyleController");
        RecyclerView recyclerView = rootView.findViewById(IdResources.fontList);
        int columns = activity.getResources().getInteger(Integers.fontGridColumns);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, columns));
        AppUtils.setItemAnimationDuration(recyclerView, 350);
        // displayWidth / columns is integer division, done before the scale. For example, 1080 / 4
        // = 270, and 270 * 0.285 = 76.95, which truncates to a text size of 76.
        fontAdapter.setTextSize((int) (displayWidth / columns * 0.285));
        recyclerView.setAdapter(fontAdapter);
        if (textInfo != null) {
            fontAdapter.setSelected(textInfo.getFontPos());
        }
        boldButton = rootView.findViewById(IdResources.boldButton);
        boldButton.setOnClickListener(styleClickListener);
        regularButton = rootView.findViewById(IdResources.regularButton);
        regularButton.setOnClickListener(styleClickListener);
        italicButton = rootView.findViewById(IdResources.italicButton);
        italicButton.setOnClickListener(styleClickListener);
        // Marks the button for the stored style without re-rendering, since notify is false.
        applyFontStyle(textInfo.getFontStyle(), false);
    }

    private void clearStyleSelection() {
        if (boldButton != null) {
            boldButton.setSelected(false);
        }
        if (regularButton != null) {
            regularButton.setSelected(false);
        }
        if (italicButton != null) {
            italicButton.setSelected(false);
        }
    }

    /**
     * The guard allows 0..13 (the length of the view array), while textColors has 13 entries.
     * Storing (-pos, -pos) gives (0, 0) for swatch 0, which restoreTextColor also reads as swatch
     * 0.
     */
    private void applyTextColorAt(int pos) {
        if (pos < 0 || pos >= textColorViews.length) {
            return;
        }
        selectTextColorView(pos);
        textInfo.setTextColor(AppUtils.getColor(activity, textColors[pos]), new Point(-pos, -pos));
    }

    /**
     * Palette fills store their plain index (0..5) as the position. Any value below 10 therefore
     * means a palette slot to restoreBgBar, while custom colors use 10 * progress + 1.
     */
    private void applyBgColorAt(int pos) {
        if (pos < 0 || pos >= bgColorViews.length) {
            return;
        }
        selectBgColorView(pos);
        textInfo.setBgColorInfo(AppUtils.getColor(activity, bgColors[pos]), pos);
    }

    /**
     * Border palette colors come from the same bgColors table and use the same position scheme as
     * fills.
     */
    private void applyBgStrokeColorAt(int pos) {
        if (pos < 0 || pos >= bgStrokeColorViews.length) {
            return;
        }
        selectBgStrokeView(pos);
        textInfo.setBgStrokeColorInfo(AppUtils.getColor(activity, bgColors[pos]), pos);
    }

    /**
     * Re-syncs every color-related control from the current TextInfo. One try covers all seven
     * steps, so an exception in one step logs it and skips the steps after it.
     */
    private void restoreAllControls() {
        try {
            restoreTextColor();
            restoreShadowColor();
            updateTextAlphaBar();
            updateBgAlphaBar();
            updateBgStrokeAlphaBar();
            restoreBgBar();
            restoreStrokeBar();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Wires the text alpha bar, the text color wheel and swatches, and the letter and line spacing
     * bars. The spacing bars get their progress before their listener is attached.
     */
    private void setupFormatLayout(View rootView) {
        AppUtils.log("TAG12345", "setupFormatLayout");
        applyPadding(rootView);
        textAlphaBar = rootView.findViewById(IdResources.textAlphaSeekBar);
        // Coloring the alpha bar is posted to the bar's message queue rather than done during
        // inflation.
        textAlphaBar.post(new Runnable() {
            @Override
            public void run() {
                updateTextAlphaBar();
            }
        });

        textAlphaBar.setOnSeekBarChangeListener(seekBarListener);
        textColorPicker = rootView.findViewById(IdResources.textColorPicker);
        // The wheel pointer starts hidden. restoreTextColor shows it again only when the stored
        // color came from the wheel.
        textColorPicker.setEnablePointer(false);

        // On screens that are not large, the picker's height is forced to the colorPickerHeight
        // dimension.
        if (!AppUtils.isLargeScreen(activity)) {
            int height = activity.getResources().getDimensionPixelSize(Dimens.colorPickerHeight);
            textColorPicker.getLayoutParams().height = height;
            textColorPicker.requestLayout();
        }
        textColorPicker.setOnColorUpdated((pickerColor, position) -> onTextColorPicked(pickerColor, position));
        textSpacingBar = rootView.findViewById(IdResources.textSpacingSeekBar);

        if (textInfo != null) {
            textSpacingBar.setProgress(textInfo.getTextSpacing());
        }
        textSpacingBar.setOnProgressChangeListener(discreteSeekListener);
        lineSpacingBar = rootView.findViewById(IdResources.lineSpacingSeekBar);

        if (textInfo != null) {
            lineSpacingBar.setProgress(textInfo.getLineSpacing());
        }
        lineSpacingBar.setOnProgressChangeListener(discreteSeekListener);
        setupTextColorViews(rootView);
        // Posted like the alpha bar, so the swatch check mark and pointer follow the stored color
        // once the picker view has been laid out by its queue.
        textColorPicker.post(() -> restoreTextColor());
    }

    /**
     * Reads the stored x: from -1 to -12, or the point (0, 0) for swatch 0, selects that palette
     * swatch with the wheel pointer hidden. -13 selects the wheel with a centered pointer. Any
     * other value is a picker coordinate.
     */
    private void restoreTextColor() {
        if (textInfo == null || textColorPicker == null) {
            return;
        }
        int posX = textInfo.getTextColorPos().x;
        if ((posX < 0 && posX > -13) || textInfo.getTextColorPos().equals(0, 0)) {
            selectTextColorView(Math.abs(textInfo.getTextColorPos().x));
            textColorPicker.setEnablePointer(false);
        } else {
            // For example, a stored point of (-5, -5) checks swatch 5 with the pointer hidden. A
            // point of (240, 80) checks the wheel at index 13 and places the pointer at 240, 80.
            selectTextColorView(13);
            textColorPicker.setEnablePointer(true);
            if (posX == -13) {
                textColorPicker.centerPointer();
            } else {
                textColorPicker.setPickerPosition(posX, textInfo.getTextColorPos().y);
            }
        }
    }

    /**
     * Shows the check mark on the one view whose index equals pos and clears it from all the
     * others. A pos outside 0..13 clears every mark.
     */
    private void selectTextColorView(int pos) {
        for (int i = 0; i < textColorViews.length; i++) {
            ImageView view = textColorViews[i];
            if (view != null) {
                view.setImageResource(i == pos ? Drawables.checkMark : 0);
            }
        }
    }

    /**
     * Collects the 13 swatches and the wheel view into textColorViews (wheel at index 13) and
     * gives them all the same click listener.
     */
    private void setupTextColorViews(View rootView) {
        textColorViews[0] = rootView.findViewById(IdResources.textColor0);
        textColorViews[1] = rootView.findViewById(IdResources.textColor1);
        textColorViews[2] = rootView.findViewById(IdResources.textColor2);
        textColorViews[3] = rootView.findViewById(IdResources.textColor3);
        textColorViews[4] = rootView.findViewById(IdResources.textColor4);
        textColorViews[5] = rootView.findViewById(IdResources.textColor5);
        textColorViews[6] = rootView.findViewById(IdResources.textColor6);
        textColorViews[7] = rootView.findViewById(IdResources.textColor7);
        textColorViews[8] = rootView.findViewById(IdResources.textColor8);
        textColorViews[9] = rootView.findViewById(IdResources.textColor9);
        textColorViews[10] = rootView.findViewById(IdResources.textColor10);
        textColorViews[11] = rootView.findViewById(IdResources.textColor11);
        textColorViews[12] = rootView.findViewById(IdResources.textColor12);
        textColorViews[13] = rootView.findViewById(IdResources.textColorWheel);

        int viewSize = 0;
        try {
            if (AppUtils.isLargeScreen(activity)) {
                int margin = activity.getResources().getDimensionPixelSize(Dimens.sideMargin);
                // On large screens, each swatch becomes a square one eighth of the width left
                // after both side margins. For example, width 1600 with a 40 px margin gives (1600
                // - 80) / 8 = 190 px.
                viewSize = (int) ((displayWidth - 2 * margin) / 8.0f);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }

        for (int i = 0; i < textColorViews.length; i++) {
            ImageView view = textColorViews[i];
            if (view != null) {
                view.setOnClickListener(textColorClickListener);
                // Swatch 12 is checked first to match the default color. The posted
                // restoreTextColor then moves the mark to the stored color.
                view.setImageResource(i == 12 ? Drawables.checkMark : 0);
                if (viewSize > 0) {
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    params.height = viewSize;
                    params.width = viewSize;
                    view.requestLayout();
                    view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
            }
        }
    }

    /**
     * Wires the corner-radius and border-size bars, the fill and border alpha bars, both custom
     * color bars, and both rows of seven color views. Each row's selection is restored 250 ms
     * after setup.
     */
    private void setupBackgroundController(View rootView) {
        AppUtils.log("TAG12345", "setupBackgroundController");
        applyPadding(rootView);

        bgRoundCornerBar = rootView.findViewById(IdResources.bgRoundCornerSeekBar);
        bgRoundCornerBar.setProgress(textInfo == null ? 0 : textInfo.getBgRoundCorner());
        bgRoundCornerBar.setOnProgressChangeListener(discreteSeekListener);
        bgStrokeSizeBar = rootView.findViewById(IdResources.bgStrokeSizeSeekBar);
        bgStrokeSizeBar.setProgress(textInfo == null ? 0 : textInfo.getBgStrokeSize());
        bgStrokeSizeBar.setOnProgressChangeListener(discreteSeekListener);
        bgAlphaBar = rootView.findViewById(IdResources.bgAlphaSeekBar);
        bgAlphaBar.post(new Runnable() {
            @Override
            public void run() {
                updateBgAlphaBar();
            }
        });

        bgAlphaBar.setOnSeekBarChangeListener(seekBarListener);
        bgStrokeAlphaBar = rootView.findViewById(IdResources.bgStrokeAlphaSeekBar);
        bgStrokeAlphaBar.post(new Runnable() {
            @Override
            public void run() {
                updateBgStrokeAlphaBar();
            }
        });

        bgStrokeAlphaBar.setOnSeekBarChangeListener(seekBarListener);
        bgColorBar = rootView.findViewById(IdResources.bgColorSeekBar);
        bgColorBar.setOnColorChangeListener(colorPickListener);
        bgStrokeColorBar = rootView.findViewById(IdResources.bgStrokeColorSeekBar);
        bgStrokeColorBar.setOnColorChangeListener(colorPickListener);
        bgColorViews[0] = rootView.findViewById(IdResources.bgColor0);
        bgColorViews[1] = rootView.findViewById(IdResources.bgColor1);
        bgColorViews[2] = rootView.findViewById(IdResources.bgColor2);
        bgColorViews[3] = rootView.findViewById(IdResources.bgColor3);
        bgColorViews[4] = rootView.findViewById(IdResources.bgColor4);
        bgColorViews[5] = rootView.findViewById(IdResources.bgColor5);
        bgColorViews[6] = rootView.findViewById(IdResources.bgColorCustom);
        ImageView[] transformedBgColorViews = bgColorViews;
        // Every fill view, the custom slot included, shares one listener, and onBgColorClick tells
        // them apart by view id.
        for (ImageView vview : transformedBgColorViews) {
            vview.setOnClickListener(bgColorClickListener);
        }
        bgColorBar.postDelayed(() -> restoreBgBar(), 250L);

        bgStrokeColorViews[0] = rootView.findViewById(IdResources.bgStrokeColor0);
        bgStrokeColorViews[1] = rootView.findViewById(IdResources.bgStrokeColor1);
        bgStrokeColorViews[2] = rootView.findViewById(IdResources.bgStrokeColor2);
        bgStrokeColorViews[3] = rootView.findViewById(IdResources.bgStrokeColor3);
        bgStrokeColorViews[4] = rootView.findViewById(IdResources.bgStrokeColor4);
        bgStrokeColorViews[5] = rootView.findViewById(IdResources.bgStrokeColor5);
        bgStrokeColorViews[6] = rootView.findViewById(IdResources.bgStrokeColorCustom);
        ImageView[] transformedBgStrokeColorViews = bgStrokeColorViews;
        for (ImageView vview : transformedBgStrokeColorViews) {
            vview.setOnClickListener(bgStrokeClickListener);
        }
        bgStrokeColorBar.postDelayed(() -> restoreStrokeBar(), 250L);
    }

    private void selectBgColorView(int pos) {
        for (int i = 0; i < bgColorViews.length; i++) {
            ImageView view = bgColorViews[i];
            if (view != null) {
                view.setImageResource(i == pos ? Drawables.checkMark : 0);
            }
        }
    }

    /**
     * Combines the fill's RGB with the stored alpha in the top byte. For example, color 0xFF336699
     * with alpha 128 gives 0x80336699 as the bar's color.
     */
    private void updateBgAlphaBar() {
        if (textInfo != null && bgAlphaBar != null) {
            int color = textInfo.getBgColor() & 0x00FFFFFF;

            int alpha = (textInfo.getBgColorAlpha() << 24) & 0xFF000000;
            bgAlphaBar.setColor(color | alpha);
        }
    }

    private void selectBgStrokeView(int pos) {
        for (int i = 0; i < bgStrokeColorViews.length; i++) {
            ImageView view = bgStrokeColorViews[i];
            if (view != null) {
                view.setImageResource(i == pos ? Drawables.checkMark : 0);
            }
        }
    }

    /**
     * Same packing as updateBgAlphaBar, using the border color and the border alpha.
     */
    private void updateBgStrokeAlphaBar() {
        if (textInfo != null && bgStrokeAlphaBar != null) {
            int color = textInfo.getBgStrokeColor() & 0x00FFFFFF;
            int alpha = (textInfo.getBgStrokeAlpha() << 24) & 0xFF000000;
            bgStrokeAlphaBar.setColor(color | alpha);
        }
    }

    /**
     * Applies a custom border color from its color bar. This is reached only once the background
     * page exists, since bgStrokeAlphaBar is set there.
     */
    private void applyStrokeColor(int color, int pos) {
        if (textInfo == null || bgStrokeAlphaBar == null) {
            return;
        }
        // Moves the check mark to the custom slot only when the previous selection was a palette
        // slot. If the custom slot was already selected, the mark is already in place.
        if (textInfo.getBgStrokePos() < 10) { // a palette color was selected before
            selectBgStrokeView(6);
        }
        // custom color: position stored as 10 * progress + 1
        textInfo.setBgStrokeColorInfo(color, 10 * pos + 1);
        // The alpha bar takes the new color, and its current progress is stored again as the
        // alpha, so the chosen opacity carries over to the new color.
        bgStrokeAlphaBar.setColor(color);
        textInfo.setBgStrokeAlpha(bgStrokeAlphaBar.getProgress());
        notifyChange();
    }

    /**
     * A stored position below 10 means a palette slot: that view is checked and the color bar
     * resets to 255. A larger position means a custom color: the custom slot (6) is checked and
     * the bar returns to position / 10.
     */
    private void restoreStrokeBar() {
        if (textInfo == null || bgStrokeColorBar == null) {
            return;
        }
        int pos = textInfo.getBgStrokePos();
        if (pos < 10) {
            selectBgStrokeView(pos);
            bgStrokeColorBar.setProgress(255);
        } else {
            selectBgStrokeView(6);
            bgStrokeColorBar.setProgress(pos / 10);
        }
    }

    /**
     * Uses the same decoding as restoreStrokeBar, applied to the fill position and the fill color
     * bar.
     */
    private void restoreBgBar() {
        if (textInfo == null || bgColorBar == null) {
            return;
        }
        int pos = textInfo.getBgColorPos();
        if (pos < 10) {
            selectBgColorView(pos);
            bgColorBar.setProgress(255);
        } else {
            selectBgColorView(6);
            bgColorBar.setProgress(pos / 10);
        }
    }

    /**
     * Applies a custom fill color the same way applyStrokeColor handles the border: it marks slot
     * 6 if needed, stores 10 * progress + 1, recolors the alpha bar and stores its progress again
     * as the alpha.
     */
    private void applyBgColor(int color, int pos) {
        if (textInfo == null || bgAlphaBar == null) {
            return;
        }
        if (textInfo.getBgColorPos() < 10) { // a palette color was selected before
            selectBgColorView(6);
        }
        // custom color: position stored as 10 * progress + 1
        textInfo.setBgColorInfo(color, 10 * pos + 1);
        bgAlphaBar.setColor(color);
        textInfo.setBgColorAlpha(bgAlphaBar.getProgress());
        notifyChange();
    }

    /**
     * Packs the text RGB with the stored text alpha, using the same shifts as the background bars.
     */
    private void updateTextAlphaBar() {
        if (textInfo != null && textAlphaBar != null) {
            int color = textInfo.getTextColor() & 0x00FFFFFF;
            int alpha = (textInfo.getTextAlpha() << 24) & 0xFF000000;
            textAlphaBar.setColor(color | alpha);
        }
    }

    /**
     * Wires the shadow color wheel, the shadow size and offset bars, and the text outline width
     * and color bars. All bar progresses are set before their listeners are attached.
     */
    private void setupColorLayout(View rootView) {
        AppUtils.log("TAG12345", "setupColorLayout");
        applyPadding(rootView);

        shadowColorPicker = rootView.findViewById(IdResources.shadowColorPicker);
        if (!AppUtils.isLargeScreen(activity)) {
            int height = activity.getResources().getDimensionPixelSize(Dimens.colorPickerHeight);
            shadowColorPicker.getLayoutParams().height = height;
            shadowColorPicker.requestLayout();
        }
        shadowColorPicker.post(() -> restoreShadowColor());
        shadowColorPicker.setOnColorUpdated((pickerColor, position) -> onShadowColorPicked(pickerColor, position));
        shadowSizeBar = rootView.findViewById(IdResources.shadowSizeSeekBar);
        shadowXBar = rootView.findViewById(IdResources.shadowXSeekBar);
        shadowYBar = rootView.findViewById(IdResources.shadowYSeekBar);
        strokeWidthBar = rootView.findViewById(IdResources.strokeWidthSeekBar);
        strokeColorBar = rootView.findViewById(IdResources.strokeColorSeekBar);

        if (textInfo != null) {
            shadowSizeBar.setProgress(textInfo.getShadowSize());
            shadowXBar.setProgress(textInfo.getShadowX());
            shadowYBar.setProgress(textInfo.getShadowY());
            strokeWidthBar.setProgress(textInfo.getStrokeWidth());
            // The outline color bar's progress is the raw stored outline position. Unlike the
            // background bars, it has no x10 encoding.
            strokeColorBar.setProgress(textInfo.getStrokePos());
        }
        shadowSizeBar.setOnProgressChangeListener(discreteSeekListener);
        shadowXBar.setOnProgressChangeListener(discreteSeekListener);
        shadowYBar.setOnProgressChangeListener(discreteSeekListener);
        strokeWidthBar.setOnProgressChangeListener(discreteSeekListener);
        strokeColorBar.setOnColorChangeListener(colorPickListener);
    }

    /**
     * A stored x of -1 means the pointer should be centered; any other value is taken as the
     * picker coordinate.
     */
    private void restoreShadowColor() {
        if (textInfo == null || shadowColorPicker == null) {
            return;
        }
        int posX = textInfo.getShadowColorPos().x;

        if (posX == -1) {
            shadowColorPicker.centerPointer();
        } else {
            shadowColorPicker.setPickerPosition(posX, textInfo.getShadowColorPos().y);
        }
    }

    /**
     * Stores the outline color together with the color bar's raw position, which setupColorLayout
     * and setTextInfo feed straight back into that bar.
     */
    private void applyStrokeInfo(int color, int colorPos) {
        if (textInfo == null) {
            return;
        }
        textInfo.setStrokeInfo(color, colorPos);
        notifyChange();
    }

    private void onShadowColorPicked(int pickerColor, Point position) {
        if (textInfo != null) {
            textInfo.setShadowColor(pickerColor, position);
            notifyChange();
        }
    }

    /**
     * If the previous text color was a palette swatch (negative x, or the (0, 0) of swatch 0), the
     * check mark moves to the wheel at index 13. The picked color and its picker coordinate are
     * then stored, and the alpha bar is recolored and its progress stored again as the alpha.
     */
    private void onTextColorPicked(int pickerColor, Point position) {
        if (textInfo != null) {
            if (textInfo.getTextColorPos().x < 0 || textInfo.getTextColorPos().equals(0, 0)) { // when select color-wheel
                selectTextColorView(13);
            }
            textInfo.setTextColor(pickerColor, position);
            textAlphaBar.setColor(textInfo.getTextColor());
            textInfo.setTextAlpha(textAlphaBar.getProgress());
            notifyChange();
        }
    }

    /**
     * The list adapter shares the texts and fonts lists with this adapter, so it sees changes made
     * here and renders saved texts with the same font index order.
     */
    private void setupTextListLayout(View rootView) {
        textListView = rootView.findViewById(IdResources.textList);
        emptyView = rootView.findViewById(IdResources.emptyView);
        loadingView = rootView.findViewById(IdResources.loadingView);
        textListAdapter = new TextListAdapter(activity, texts, fonts, new TextListAdapter.TextListListener() {
            @Override
            public void onTextEdit(TextInfo text) {
                // Choosing a saved text makes it the current TextInfo, which syncs all controls
                // and the text field.
                setTextInfo(text);
                editText.setSelection(text.getText().length());
            }

            @Override
            public void onTextDelete() {
                // When the last text has been removed from texts, the list hides and the empty
                // view shows.
                if (texts.isEmpty()) {
                    textListView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
        textListView.setLayoutManager(new LinearLayoutManager(activity));
        AppUtils.setItemAnimationDuration(textListView, 350);
        textListView.setAdapter(textListAdapter);
    }

    /**
     * Renders the current style into the text field. The listener hears the text color only when
     * the packed background color is exactly 0, which needs both RGB 0 and alpha 0. For example,
     * RGB 0x000000 with alpha 0 gives 0, but RGB 0xFFFFFF with alpha 0 gives 0x00FFFFFF and no
     * callback.
     */
    private void notifyChange() {
        editText.applyTextInfo(textInfo, getTypefaceFor(textInfo));
        int bgColor = (textInfo.getBgColor() & 0x00FFFFFF) | ((textInfo.getBgColorAlpha() << 24) & 0xFF000000);

        if (colorListener != null && bgColor == 0) {
            colorListener.onTextColorChanged(textInfo.getTextColor());
        }
    }

    /**
     * Returns null when there is no TextInfo or when its font index does not fit the current fonts
     * list.
     */
    private Typeface getTypefaceFor(TextInfo textInfo) {
        return textInfo != null && AppUtils.isValidIndex(textInfo.getFontPos(), fonts) ? fonts.get(textInfo.getFontPos()) : null;
    }

    /**
     * Any view other than the bold and italic buttons maps to style 0 (regular).
     */
    private void onStyleClick(View clickedView) {
        int clickId = clickedView.getId();
        int pos = 0;
        if (clickId == IdResources.boldButton) {
            pos = 1;
        } else if (clickId == IdResources.italicButton) {
            pos = 2;
        }
        applyFontStyle(pos, true);
    }

    /**
     * Maps a swatch view id to palette index 0..12. The wheel id matches none of these branches,
     * so it changes nothing here.
     */
    private void selectTextColorAt(int posId) {
        if (posId == IdResources.textColor0) {
            applyTextColorAt(0);
        } else if (posId == IdResources.textColor1) {
            applyTextColorAt(1);
        } else if (posId == IdResources.textColor2) {
            applyTextColorAt(2);
        } else if (posId == IdResources.textColor3) {
            applyTextColorAt(3);
        } else if (posId == IdResources.textColor4) {
            applyTextColorAt(4);
        } else if (posId == IdResources.textColor5) {
            applyTextColorAt(5);
        } else if (posId == IdResources.textColor6) {
            applyTextColorAt(6);
        } else if (posId == IdResources.textColor7) {
            applyTextColorAt(7);
        } else if (posId == IdResources.textColor8) {
            applyTextColorAt(8);
        } else if (posId == IdResources.textColor9) {
            applyTextColorAt(9);
        } else if (posId == IdResources.textColor10) {
            applyTextColorAt(10);
        } else if (posId == IdResources.textColor11) {
            applyTextColorAt(11);
        } else if (posId == IdResources.textColor12) {
            applyTextColorAt(12);
        }
    }

    /**
     * For the wheel, the pointer is shown and centered, the center color is stored with the
     * pointer position, and the wheel is marked. For a swatch, the pointer is hidden and the
     * palette color applied. In both cases the alpha bar takes the new color and its progress is
     * stored again as the alpha.
     */
    private void onTextColorClick(View clickedView) {
        if (textInfo == null) {
            return;
        }
        int id = clickedView.getId();

        if (id == IdResources.textColorWheel) {
            // color wheel selected
            textColorPicker.setEnablePointer(true);
            textColorPicker.centerPointer();
            textInfo.setTextColor(textColorPicker.getCenterColor(), textColorPicker.getPickerPointer());
            selectTextColorView(13);
        } else {
            // a palette color selected
            textColorPicker.setEnablePointer(false);
            selectTextColorAt(clickedView.getId());
        }
        textAlphaBar.setColor(textInfo.getTextColor());
        textInfo.setTextAlpha(textAlphaBar.getProgress());
        notifyChange();
    }

    /**
     * The custom slot takes the fill color bar's current color and stores its progress encoded as
     * 10 * progress + 1. Palette slots store their index. The alpha bar then follows the new
     * color.
     */
    private void onBgColorClick(View clickedView) {
        if (textInfo == null) {
            return;
        }
        int id = clickedView.getId();
        if (id == IdResources.bgColorCustom) {
            textInfo.setBgColorInfo(bgColorBar.getColor(), 10 * bgColorBar.getProgress() + 1);
            selectBgColorView(6);
        } else {
            selectBgColorAt(clickedView.getId());
        }
        bgAlphaBar.setColor(textInfo.getBgColor());
        textInfo.setBgColorAlpha(bgAlphaBar.getProgress());
        notifyChange();
    }

    private void selectBgColorAt(int id) {
        if (id == IdResources.bgColor0) {
            applyBgColorAt(0);
        } else if (id == IdResources.bgColor1) {
            applyBgColorAt(1);
        } else if (id == IdResources.bgColor2) {
            applyBgColorAt(2);
        } else if (id == IdResources.bgColor3) {
            applyBgColorAt(3);
        } else if (id == IdResources.bgColor4) {
            applyBgColorAt(4);
        } else if (id == IdResources.bgColor5) {
            applyBgColorAt(5);
        }
    }

    /**
     * Same flow as onBgColorClick, for the border row, its color bar and its alpha bar.
     */
    private void onBgStrokeClick(View clickedView) {
        if (textInfo == null) {
            return;
        }
        int id = clickedView.getId();

        if (id == IdResources.bgStrokeColorCustom) {
            textInfo.setBgStrokeColorInfo(bgStrokeColorBar.getColor(), 10 * bgStrokeColorBar.getProgress() + 1);
            selectBgStrokeView(6);
        } else {
            selectBgStrokeAt(clickedView.getId());
        }
        bgStrokeAlphaBar.setColor(textInfo.getBgStrokeColor());
        textInfo.setBgStrokeAlpha(bgStrokeAlphaBar.getProgress());
        notifyChange();
    }

    private void selectBgStrokeAt(int id) {
        if (id == IdResources.bgStrokeColor0) {
            applyBgStrokeColorAt(0);
        } else if (id == IdResources.bgStrokeColor1) {
            applyBgStrokeColorAt(1);
        } else if (id == IdResources.bgStrokeColor2) {
            applyBgStrokeColorAt(2);
        } else if (id == IdResources.bgStrokeColor3) {
            applyBgStrokeColorAt(3);
        } else if (id == IdResources.bgStrokeColor4) {
            applyBgStrokeColorAt(4);
        } else if (id == IdResources.bgStrokeColor5) {
            applyBgStrokeColorAt(5);
        }
    }

    /**
     * Only sets the flag; the next startLoadTexts call does the actual reload.
     */
    public void markReloadNeeded() {
        needsReload = true;
    }

    /**
     * Does nothing unless a reload is pending. Otherwise it shows the spinner, if the list page
     * exists, and runs loadTexts on a new thread at maximum priority.
     */
    public void startLoadTexts() {
        if (!needsReload) {
            return;
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.start();
        }
        Thread thread = new Thread(() -> loadTexts());
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
    }

    private void loadTexts() {
        // The flag is cleared before loading, so a failed load is not retried until
        // markReloadNeeded is called again.
        needsReload = false;
        final List<TextInfo> loadedTexts;
        synchronized (texts) {
            try {
                loadedTexts = new ObjectStore().loadAll(TextInfo.class);

                // Any saved font index outside the current fonts list is reset to 0, the default
                // font. For example, index 7 with 5 loaded fonts becomes 0.
                for (int i = loadedTexts.size() - 1; i >= 0; --i) {
                    TextInfo text = loadedTexts.get(i);
                    int fontPos = text.getFontPos();
                    if (AppUtils.isOutOfRange(fontPos, fonts)) {
                        fontPos = 0;
                    }
                    text.setFontPos(fontPos);
                    text.setHandler(text.getId());
                }

                // The diff between the shown texts and the loaded ones is computed on this worker
                // thread. Both the new list and the diff are handed to the UI thread together.
                final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new TextInfoDiffCallback(texts, loadedTexts));
                activity.runOnUiThread(() -> onTextsLoaded(loadedTexts, diffResult));
            } catch (Exception e) {
                AppUtils.logException(e);
                // On failure, only the spinner is hidden; the shown list stays as it was.
                activity.runOnUiThread(() -> hideLoading());
            }
        }
    }

    /**
     * The new list and the diff are applied only when the list adapter exists. Without it, texts
     * stays unchanged and the list and empty-view visibility below is computed from the old
     * contents.
     */
    private void onTextsLoaded(List<TextInfo> freshTexts, DiffUtil.DiffResult diffResult) {
        if (textListAdapter != null) {
            texts.clear();
            texts.addAll(freshTexts);
            diffResult.dispatchUpdatesTo(textListAdapter);
        }
        boolean isEmpty = texts.isEmpty();

        if (textListView != null) {
            textListView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }

        if (emptyView != null) {
            emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        }
        hideLoading();
    }

    private void hideLoading() {
        if (loadingView != null) {
            loadingView.stop();
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the given TextInfo current and moves every control that has been created to its
     * values. Each check against null covers pages whose holders do not exist yet.
     */
    public void setTextInfo(TextInfo textInfo) {
        this.textInfo = textInfo;
        textInfo.setFontPos(textInfo.getFontPos());
        applyFontStyle(this.textInfo.getFontStyle(), false);

        if (fontAdapter != null) {
            fontAdapter.setSelected(this.textInfo.getFontPos());
        }

        if (textSpacingBar != null) {
            textSpacingBar.setProgress(this.textInfo.getTextSpacing());
        }

        if (lineSpacingBar != null) {
            lineSpacingBar.setProgress(this.textInfo.getLineSpacing());
        }

        if (shadowSizeBar != null) {
            shadowSizeBar.setProgress(this.textInfo.getShadowSize());
        }

        if (shadowXBar != null) {
            shadowXBar.setProgress(this.textInfo.getShadowX());
        }

        if (shadowYBar != null) {
            shadowYBar.setProgress(this.textInfo.getShadowY());
        }

        if (strokeWidthBar != null) {
            strokeWidthBar.setProgress(this.textInfo.getStrokeWidth());
        }

        if (strokeColorBar != null) {
            strokeColorBar.setProgress(this.textInfo.getStrokePos());
        }

        if (bgRoundCornerBar != null) {
            bgRoundCornerBar.setProgress(this.textInfo.getBgRoundCorner());
        }

        if (bgStrokeSizeBar != null) {
            bgStrokeSizeBar.setProgress(this.textInfo.getBgStrokeSize());
        }

        if (editText != null) {
            // setText fires the text watcher, which writes the same text back into this TextInfo.
            // The cursor then moves to the end of the text.
            editText.setText(this.textInfo.getText());
            editText.setSelection(this.textInfo.getText().length());
        }
        notifyChange();
        // The color controls are re-synced 250 ms later through a Handler on the calling thread's
        // looper.
        new Handler().postDelayed(() -> restoreAllControls(), 250L);
    }

    /**
     * The position is returned as the view type, so onCreateViewHolder receives the page index and
     * no holder is ever reused for another page.
     */
    @Override
    public int getItemViewType(int pos) {
        return pos;
    }

    @Override
    public int getItemCount() {
        return 5;
    }

    /**
     * The parameter is the view type, which getItemViewType makes equal to the page position.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int pos) {
        RecyclerView.ViewHolder viewHolder;

        switch (pos) {
            case TAB_TEXT_LIST:
                viewHolder = new TextListViewHolder(inflater.inflate(Layouts.textListLayout, viewGroup, false));
                setupTextListLayout(viewHolder.itemView);
                break;

            case TAB_FORMAT:
                viewHolder = new FormatViewHolder(inflater.inflate(Layouts.formatLayout, viewGroup, false));
                setupFormatLayout(viewHolder.itemView);
                break;

            case TAB_COLOR:
                viewHolder = new ColorViewHolder(inflater.inflate(Layouts.colorLayout, viewGroup, false));
                setupColorLayout(viewHolder.itemView);
                break;

            case TAB_BACKGROUND:
                viewHolder = new BackgroundViewHolder(inflater.inflate(Layouts.backgroundLayout, viewGroup, false));
                setupBackgroundController(viewHolder.itemView);
                break;

            default:
                viewHolder = new FontStyleViewHolder(inflater.inflate(Layouts.fontStyleLayout, viewGroup, false));
                setupFontStyleController(viewHolder.itemView);
        }
        return viewHolder;
    }

    /**
     * Nothing is bound here. Pages are fully set up at creation, and later state changes reach
     * them through setTextInfo and resetToDefaults.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
    }

    /**
     * Any exception from the input method manager is logged and otherwise ignored.
     */
    private void hideKeyboard() {
        try {
            if (editText != null) {
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Frees both color pickers' bitmaps and empties fonts. With textInfo set to null, the handlers
     * that check it stop writing.
     */
    public void release() {
        if (textColorPicker != null) {
            textColorPicker.releaseBitmap();
        }
        if (shadowColorPicker != null) {
            shadowColorPicker.releaseBitmap();
        }
        fonts.clear();
        textInfo = null;
    }

    /**
     * Lists the "font" asset folder, sorts the names so that font positions keep the same order on
     * every run, and appends each font after the default font at index 0. If loading a file
     * throws, the fonts added before it stay in the list.
     */
    public void loadFonts() {
        try {
            AssetManager assetManager = activity.getAssets();
            String[] fontFiles = assetManager.list("font");
            if (fontFiles == null) {
                return;
            }
            Arrays.sort(fontFiles);
            for (String fileName : fontFiles) {
                fonts.add(Typeface.createFromAsset(assetManager, "font" + File.separator + fileName));
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Replaces the current TextInfo with a fresh default. Compared with the constructor, it also
     * sets a black outline at bar position 255, zero outline width and corner radius, and
     * transparent fill and border with zero alpha.
     */
    public void resetToDefaults() {
        textInfo = new TextInfo();
        textInfo.setFontPos(0);
        textInfo.setTextColor(AppUtils.getColor(activity, textColors[12]), new Point(-12, -12));
        textInfo.setTextSize(30);
        textInfo.setStrokeInfo(Color.BLACK, 255);
        textInfo.setStrokeWidth(0);
        textInfo.setBgRoundCorner(0);
        textInfo.setBgStrokeSize(0);
        textInfo.setBgColorInfo(Color.TRANSPARENT, 0);
        textInfo.setBgColorAlpha(0);
        textInfo.setBgStrokeColorInfo(Color.TRANSPARENT, 0);
        textInfo.setBgStrokeAlpha(0);

        // Marks bold as the selected style without storing it in the TextInfo, since the TextInfo
        // is not re-rendered until the notifyChange at the end.
        applyFontStyle(1, false);
        selectTextColorView(12);
        selectBgColorView(0);
        selectBgStrokeView(0);

        if (textColorPicker != null) {
            textColorPicker.centerPointer();
        }

        // The text alpha bar goes to its maximum, while the fill and border alpha bars below go to
        // 0, matching the zero alphas stored above.
        if (textAlphaBar != null) {
            textAlphaBar.setProgress(textAlphaBar.getMax());
        }

        if (shadowColorPicker != null) {
            shadowColorPicker.centerPointer();
        }

        if (fontAdapter != null) {
            fontAdapter.setSelected(0);
        }

        if (textSpacingBar != null) {
            textSpacingBar.setProgress(textSpacingBar.getMin());
        }

        if (lineSpacingBar != null) {
            lineSpacingBar.setProgress(lineSpacingBar.getMin());
        }

        if (shadowSizeBar != null) {
            shadowSizeBar.setProgress(shadowSizeBar.getMin());
        }

        if (shadowXBar != null) {
            shadowXBar.setProgress(0);
        }

        if (shadowYBar != null) {
            shadowYBar.setProgress(0);
        }

        if (strokeWidthBar != null) {
            strokeWidthBar.setProgress(0);
        }

        if (bgRoundCornerBar != null) {
            bgRoundCornerBar.setProgress(0);
        }

        if (bgStrokeSizeBar != null) {
            bgStrokeSizeBar.setProgress(0);
        }

        if (bgAlphaBar != null) {
            bgAlphaBar.setProgress(0);
        }

        if (bgStrokeAlphaBar != null) {
            bgStrokeAlphaBar.setProgress(0);
        }

        // Position 255 matches the outline position stored by setStrokeInfo above and the position
        // restoreBgBar and restoreStrokeBar use for palette slots.
        if (strokeColorBar != null) {
            strokeColorBar.setProgress(255);
        }

        if (bgColorBar != null) {
            bgColorBar.setProgress(255);
        }

        if (bgStrokeColorBar != null) {
            bgStrokeColorBar.setProgress(255);
        }

        // The alpha bars are recolored last, after their progress is set, using the new TextInfo's
        // colors.
        if (textAlphaBar != null) {
            textAlphaBar.setColor(textInfo.getTextColor());
        }

        if (bgAlphaBar != null) {
            bgAlphaBar.setColor(textInfo.getBgColor());
        }

        if (bgStrokeAlphaBar != null) {
            bgStrokeAlphaBar.setColor(textInfo.getBgStrokeColor());
        }
        notifyChange();
    }

    /**
     * Called from notifyChange with the text color, but only while the packed background color is
     * exactly 0.
     */
    public interface ColorListener {
        void onTextColorChanged(int color);
    }

    /**
     * Plain holders. The views they wrap are reached through this adapter's fields, not through
     * the holder.
     */
    private static class FontStyleViewHolder extends RecyclerView.ViewHolder {
        public FontStyleViewHolder(View rootView) {
            super(rootView);
        }
    }
    private static class BackgroundViewHolder extends RecyclerView.ViewHolder {
        public BackgroundViewHolder(View rootView) {
            super(rootView);
        }
    }
    private static class ColorViewHolder extends RecyclerView.ViewHolder {
        public ColorViewHolder(View rootView) {
            super(rootView);
        }
    }
    private static class FormatViewHolder extends RecyclerView.ViewHolder {
        public FormatViewHolder(View rootView) {
            super(rootView);
        }
    }
    private static class TextListViewHolder extends RecyclerView.ViewHolder {
        public TextListViewHolder(View rootView) {
            super(rootView);
        }
    }
}
