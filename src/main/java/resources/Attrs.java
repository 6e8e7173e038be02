/*
 * Re-exposes styleable arrays and attribute indexes from the generated R class as static fields,
 * so the app's views read their custom XML attributes through Attrs. Each int[] is an attribute
 * set for obtainStyledAttributes. The ints after it are positions of single attributes within the
 * TypedArray built from that set.
 */
package resources;

import com.media.zatashima.studio.R;

/** Attribute sets of the app's own views. */
public abstract class Attrs
{
	/**
	 * Each index field belongs to the array declared just before it. MyTextView_fontStyle, for
	 * example, is only meaningful in a TypedArray obtained with MyTextView.
	 */
	public static int[] MyTextView = R.styleable.MyTextView;
	public static int MyTextView_fontStyle = R.styleable.MyTextView_fontStyle;
	public static int[] MaxHeightFrameLayout = R.styleable.MaxHeightFrameLayout;
	public static int MaxHeightFrameLayout_maxHeight = R.styleable.MaxHeightFrameLayout_maxHeight;

	public static int[] HomeLargeItemView = R.styleable.HomeLargeItemView;
	public static int HomeLargeItemView_topDrawable = R.styleable.HomeLargeItemView_topDrawable;
	public static int HomeLargeItemView_overlayDrawable = R.styleable.HomeLargeItemView_overlayDrawable;
	public static int HomeLargeItemView_contentWidth = R.styleable.HomeLargeItemView_contentWidth;
	public static int HomeLargeItemView_drawableGap = R.styleable.HomeLargeItemView_drawableGap;
	public static int HomeLargeItemView_extraPadding = R.styleable.HomeLargeItemView_extraPadding;
	public static int HomeLargeItemView_minSpacing = R.styleable.HomeLargeItemView_minSpacing;
	public static int[] RoundImageView = R.styleable.RoundImageView;
	public static int RoundImageView_cornerRadius = R.styleable.RoundImageView_cornerRadius;

	public static int[] RotateLoading = R.styleable.RotateLoading;
	public static int RotateLoading_primaryColor = R.styleable.RotateLoading_primaryColor;
	public static int RotateLoading_secondaryColor = R.styleable.RotateLoading_secondaryColor;
	public static int RotateLoading_autoStart = R.styleable.RotateLoading_autoStart;
	// the colour and alpha seek bars (drawing)
	public static int[] COLOR_PICKER_SEEKBAR = R.styleable.ColorPickerSeekBar;
	/**
	 * These four names drop the ColorPickerSeekBar_ prefix but still index into
	 * COLOR_PICKER_SEEKBAR, not AlphaSeekBar.
	 */
	public static int COLOR_SEEDS = R.styleable.ColorPickerSeekBar_colorSeeds;
	public static int STROKE_WIDTH = R.styleable.ColorPickerSeekBar_strokeWidth;
	public static int THUMB_STROKE_COLOR = R.styleable.ColorPickerSeekBar_thumbStrokeColor;
	public static int PROGRESS = R.styleable.ColorPickerSeekBar_progress;
	/**
	 * AlphaSeekBar_color and AlphaSeekBar_startAlpha index into this array.
	 */
	public static int[] AlphaSeekBar = R.styleable.AlphaSeekBar;
	public static int AlphaSeekBar_color = R.styleable.AlphaSeekBar_color;
	public static int AlphaSeekBar_startAlpha = R.styleable.AlphaSeekBar_startAlpha;


	// the text editor
	public static int[] AddTextView = R.styleable.AddTextView;
	/**
	 * An index into AddTextView.
	 */
	public static int AddTextView_enableBackground = R.styleable.AddTextView_enableBackground;
}
