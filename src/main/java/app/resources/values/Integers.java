/*
 * Holds int fields read by name: one literal and copies of R.integer values. Unlike the other
 * resource classes, it lives in the package app.resources.values.
 */
package app.resources.values;

import com.media.zatashima.studio.R;

public abstract class Integers
{
	public static int integer_a = 0x7f0800c0;

	public static int previewAnimDuration = R.integer.preview_anim_duration;
	public static int gridColumns = R.integer.grid_columns;
	public static int fadeDuration = R.integer.fade_duration;

	public static int gridSpanCount = R.integer.grid_span_count;
	public static int controlsAnimDuration = R.integer.controls_anim_duration;
	/**
	 * integerGridColumns and integerControlsDuration repeat gridColumns and controlsAnimDuration
	 * and copy the same R.integer entries. gridSpanCount copies a separate entry.
	 */
	public static int integerGridColumns = R.integer.grid_columns;
	public static int integerControlsDuration = R.integer.controls_anim_duration;

	public static int stickerColumnCount = R.integer.sticker_column_count;
	public static int fontGridColumns = R.integer.font_grid_columns;
	public static int animDuration = R.integer.editor_anim_duration;
}
