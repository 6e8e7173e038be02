/*
 * Gathers R.layout ids for the app's rows, dialogs, grids and panels into static int fields that
 * other code reads in place of R.
 */
package app.resources;

import com.media.zatashima.studio.R;

/**
 * Abstract, so it cannot be instantiated directly; all of its members are static fields.
 */
public abstract class LayoutResources
{
	/**
	 * The fields are static but not final, so they are not compile-time constants: readers get the
	 * value at run time, and any assignment to a field changes it for every reader.
	 */
	public static int imageTextRow = R.layout.image_text_row;

	public static int dialogConfirm = R.layout.dialog_confirm;
	public static int labelGrid = R.layout.label_grid;
	public static int labelList = R.layout.label_list;
	public static int statsRow = R.layout.stats_row;
	public static int dialogMessage = R.layout.dialog_message;
	public static int gifShare = R.layout.gif_share;
	public static int imageInfo = R.layout.image_info;
	public static int rateDialog = R.layout.rate_dialog;
	public static int rewardDialog = R.layout.reward_dialog;
	public static int rewardOptions = R.layout.reward_options;
	public static int shareOptions = R.layout.share_options;
	public static int videoInfo = R.layout.video_info;
	public static int message = R.layout.message;

	public static int homeLargeGrid = R.layout.home_large_grid;

	public static int imagePreviewDialog = R.layout.image_preview_dialog;
	// settings and its manage dialogs
	public static int playlistPanel = R.layout.playlist_panel;
	public static int toolbarPanel = R.layout.toolbar_panel;
	public static int subtitleRow = R.layout.subtitle_row;
	public static int checkableRow = R.layout.checkable_row;
	public static int emptyLayout = R.layout.empty_layout;
	public static int itemTitle = R.layout.item_title;
	public static int radioGroup = R.layout.radio_group;
}
