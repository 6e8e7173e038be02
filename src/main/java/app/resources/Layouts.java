/*
 * Holds int fields read by name: a block of fixed literals and copies of R.layout values, grouped
 * by the existing section comments. The settings group also carries eight copies of R.array
 * values, kept as Entries/Values pairs. One R.layout entry appears under two field names, and no
 * field is final.
 */
package app.resources;

import com.media.zatashima.studio.R;

public abstract class Layouts
{
	/**
	 * layout_a to layout_h are eight consecutive literals, from 0x7f030000 to 0x7f030007, one per
	 * letter.
	 */
	public static int layout_a = 0x7f030000;
	public static int layout_b = 0x7f030001;
	public static int layout_c = 0x7f030002;
	public static int layout_d = 0x7f030003;
	public static int layout_e = 0x7f030004;
	public static int layout_f = 0x7f030005;
	public static int layout_g = 0x7f030006;
	public static int layout_h = 0x7f030007;

	public static int activityStudio = R.layout.activity_studio;

	/**
	 * The dialog fields are camel-case forms of their R names, e.g. frameRateDialog copies
	 * R.layout.frame_rate_dialog.
	 */
	public static int saveImageDialog = R.layout.save_image_dialog;
	public static int videoExportDialog = R.layout.video_export_dialog;
	public static int compressDialog = R.layout.compress_dialog;
	public static int resizeDialog = R.layout.resize_dialog;
	public static int frameRateDialog = R.layout.frame_rate_dialog;
	public static int singleChoiceItem = R.layout.single_choice_item;
	public static int loadingDialog = R.layout.loading_dialog;

	/**
	 * fragment_media_preview keeps the snake-case R name, unlike the camel-case fields around it.
	 */
	public static int fragment_media_preview = R.layout.fragment_media_preview;
	public static int photoItem = R.layout.photo_item;
	public static int activityImageSelector = R.layout.activity_image_selector;
	/**
	 * groupHeaderItem and layoutSectionHeader, further down, both copy R.layout.group_header_item.
	 */
	public static int groupHeaderItem = R.layout.group_header_item;
	public static int groupChildItem = R.layout.group_child_item;

	public static int image_convert_layout = R.layout.image_convert_layout;

	public static int exportImage = R.layout.export_image;
	public static int itemPattern = R.layout.item_pattern;
	// settings and its manage dialogs
	public static int itemFeatureToggle = R.layout.item_feature_toggle;
	public static int itemEffectToggle = R.layout.item_effect_toggle;
	public static int itemFrame = R.layout.item_frame;
	public static int itemShape = R.layout.item_shape;
	/**
	 * Though declared in Layouts, these eight fields copy R.array values, not R.layout ones.
	 * Language, theme, storage and grid each have an Entries field and a Values field.
	 */
	public static int languageEntries = R.array.languageEntries;
	public static int languageValues = R.array.languageValues;
	public static int themeEntries = R.array.themeEntries;
	public static int themeValues = R.array.themeValues;
	public static int storageEntries = R.array.storageEntries;
	public static int storageValues = R.array.storageValues;
	public static int gridEntries = R.array.gridEntries;
	public static int gridValues = R.array.gridValues;
	/**
	 * The fields return to R.layout here, after the run of R.array copies.
	 */
	public static int fragmentVideoPreview = R.layout.fragment_video_preview;
	public static int preferenceCategory = R.layout.preference_category;
	public static int preferenceCategoryTop = R.layout.preference_category_top;

	// crop and drawing
	public static int activityCrop = R.layout.activity_crop;
	/**
	 * activity_drawing keeps its snake-case R name, while activityCrop above it is camel case.
	 */
	public static int activity_drawing = R.layout.activity_drawing;

	// my GIFs (page 1)
	public static int layoutMediaViewer = R.layout.media_viewer;
	public static int layoutMediaItem = R.layout.media_item;
	/**
	 * A second copy of R.layout.group_header_item. It starts equal to groupHeaderItem but is a
	 * separate field.
	 */
	public static int layoutSectionHeader = R.layout.group_header_item;

	// the photo editor (EditFragment and its strips)
	public static int itemEffect = R.layout.item_effect;
	public static int itemManageEffect = R.layout.item_manage_effect;
	public static int layoutFooter = R.layout.layout_footer;
	public static int layoutThumbnailItem = R.layout.layout_thumbnail_item;
	public static int layoutImageItem = R.layout.layout_image_item;

	// text and stickers
	public static int textListLayout = R.layout.text_list_layout;
	/**
	 * The text-and-sticker fields mostly copy R names of the same words, e.g. fontStyleLayout is
	 * R.layout.font_style_layout.
	 */
	public static int formatLayout = R.layout.format_layout;
	public static int colorLayout = R.layout.color_layout;
	public static int backgroundLayout = R.layout.background_layout;
	public static int fontStyleLayout = R.layout.font_style_layout;
	public static int fontItem = R.layout.font_item;
	public static int layoutTextItem = R.layout.layout_text_item;
	public static int itemStickerCategory = R.layout.item_sticker_category;
	public static int itemSticker = R.layout.item_sticker;
	/**
	 * gifEditor copies R.layout.gif_editor. Menus has a field of the same name copying
	 * R.menu.gif_editor, so a static import of both is ambiguous and callers must qualify the name
	 * with the class.
	 */
	public static int gifEditor = R.layout.gif_editor;
}
