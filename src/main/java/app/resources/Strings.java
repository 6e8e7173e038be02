/*
 * Maps readable names to int values that the rest of the app passes wherever an Android string
 * resource id is expected, all as public static fields so callers read them without an instance.
 * The first fifteen fields hold literal hex values written directly in this class, and every later
 * field copies its value from the generated R.string class when Strings is initialized. Many names
 * share one R.string entry; for example, dimensions, resolutionLabel and resolution_label all read
 * R.string.resolution, so editing that one resource changes the text everywhere those names are
 * used. None of the fields are final, so an assignment anywhere would change the value for every
 * later reader.
 */
package app.resources;

import com.media.zatashima.studio.R;

/** Strings of the app. */
public abstract class Strings
{
	/**
	 * Values rise by 1 per letter, except that string_h (0x7f13004b) to string_i (0x7f13004d) skips
	 * 0x7f13004c.
	 */
	public static int string_a = 0x7f130044;
	public static int string_b = 0x7f130045;
	public static int string_c = 0x7f130046;
	public static int string_d = 0x7f130047;
	public static int string_e = 0x7f130048;
	public static int string_f = 0x7f130049;
	public static int string_g = 0x7f13004a;
	public static int string_h = 0x7f13004b;
	/**
	 * These literals are fixed in this class and do not refer to R, so a change to R's numbering
	 * leaves them exactly as written.
	 */
	public static int string_i = 0x7f13004d;
	public static int string_j = 0x7f13004e;
	public static int string_k = 0x7f13004f;
	public static int string_l = 0x7f130050;
	public static int string_m = 0x7f130051;
	public static int string_n = 0x7f130052;
	public static int string_o = 0x7f130053;

	/**
	 * From here on each value comes from R.string rather than a literal, and most field names are
	 * camelCase forms of their resource names; the exceptions are the aliases further down.
	 */
	public static int cancel = R.string.cancel;
	public static int convertGifLabel = R.string.convert_gif_label;
	public static int date = R.string.date;
	public static int dateTaken = R.string.date_taken;
	public static int duration = R.string.duration;
	public static int filterRewardMessage = R.string.filter_reward_message;
	public static int filterRewardTitle = R.string.filter_reward_title;
	public static int fpsUnit = R.string.fps_unit;
	public static int frameRewardMessage = R.string.frame_reward_message;
	public static int frameRewardTitle = R.string.frame_reward_title;
	public static int frames = R.string.frames;
	public static int internalStorage = R.string.internal_storage;
	public static int invalidSize = R.string.invalid_size;
	public static int jpegInfoMessage = R.string.jpeg_info_message;
	public static int later = R.string.later;
	public static int location = R.string.location;
	public static int mp4Note = R.string.mp4_note;
	public static int name = R.string.name;
	public static int no = R.string.no;
	public static int ok = R.string.ok;
	public static int optimizeInfoDetail = R.string.optimize_info_detail;
	public static int optimizeInfoMessage = R.string.optimize_info_message;
	public static int optimizeInfoTitle = R.string.optimize_info_title;
	public static int optionInfoDetail = R.string.option_info_detail;
	public static int optionInfoMessage = R.string.option_info_message;
	public static int optionInfoTitle = R.string.option_info_title;
	public static int orientation = R.string.orientation;
	public static int permissionDetail = R.string.permission_detail;
	public static int permissionMessage = R.string.permission_message;
	public static int qualityInfoMessage = R.string.quality_info_message;
	public static int qualityInfoTitle = R.string.quality_info_title;
	public static int resolution = R.string.resolution;
	public static int selectTitle = R.string.select_title;
	public static int shapeRewardMessage = R.string.shape_reward_message;
	public static int shapeRewardTitle = R.string.shape_reward_title;
	public static int shareGifLabel = R.string.share_gif_label;
	public static int size = R.string.size;
	public static int unlockTitle = R.string.unlock_title;
	public static int yes = R.string.yes;
	public static int unlockMessage = R.string.unlock_message;
	public static int noAdAvailable = R.string.no_ad_available;
	public static int purchaseUnavailable = R.string.purchase_unavailable;

	public static int error_request = R.string.error_request;
	public static int message_photos_picked = R.string.message_photos_picked;
	public static int privacy_dialog_message = R.string.privacy_dialog_message;
	public static int home_item_title = R.string.home_item_title;
	public static int home_item_subtitle = R.string.home_item_subtitle;
	public static int home_gif_subtitle = R.string.home_gif_subtitle;
	public static int selectedCount = R.string.selected_count;

	public static int can_not_load_media = R.string.can_not_load_media;
	public static int compress = R.string.compress;
	/**
	 * dimensions reuses the resolution resource instead of having its own entry, so it holds the
	 * same int as resolution, resolutionLabel and resolution_label.
	 */
	public static int dimensions = R.string.resolution;
	public static int done = R.string.done;
	/**
	 * duration_colons reads the plain duration resource, the same id as duration and
	 * durationLabel.
	 */
	public static int duration_colons = R.string.duration;
	/**
	 * format reads R.string.frames, so whatever text the frames resource holds is what appears
	 * under this name.
	 */
	public static int format = R.string.frames;
	public static int gif_info = R.string.gif_info;
	public static int internal_memory = R.string.internal_storage;
	public static int location_colon = R.string.location;
	/**
	 * replace_body reuses the convert-GIF label resource rather than a resource of its own.
	 */
	public static int replace_body = R.string.convert_gif_label;
	/**
	 * title_colon reads R.string.name, the same id as name, nameLabel, name_label and
	 * fileNameLabel, so all five compare equal.
	 */
	public static int title_colon = R.string.name;
	public static int deleteGifConfirm = R.string.delete_gif_confirm;
	public static int title_deleting = R.string.deleting;
	/**
	 * storageName is one of six fields holding R.string.internal_storage, together with
	 * internalStorage, internal_memory, storage_label, storageLabel and stringStorageRoot.
	 */
	public static int storageName = R.string.internal_storage;
	public static int nameLabel = R.string.name;
	public static int sizeLabel = R.string.size;
	public static int resolutionLabel = R.string.resolution;
	public static int pathLabel = R.string.location;
	public static int allGifs = R.string.all_gifs;
	public static int allImages = R.string.all_images;
	public static int loadFailed = R.string.load_failed;
	public static int convertFailed = R.string.convert_failed;
	public static int mediaCountPlural = R.string.media_count_plural;
	public static int mediaCountSingular = R.string.media_count_singular;

	/**
	 * error_message holds the same id as error_request, so both names resolve to one text.
	 */
	public static int error_message = R.string.error_request;
	public static int delete = R.string.delete;
	public static int delete_confirm = R.string.delete_confirm;
	public static int name_label = R.string.name;
	public static int size_label = R.string.size;
	public static int resolution_label = R.string.resolution;
	/**
	 * folder_label reads the location resource, the same entry as location, location_colon,
	 * pathLabel and locationLabel.
	 */
	public static int folder_label = R.string.location;
	public static int other_format = R.string.other_format;
	public static int storage_label = R.string.internal_storage;
	public static int processing_message = R.string.processing_message;

	/**
	 * loadError equals loadFailed, since both read R.string.load_failed.
	 */
	public static int loadError = R.string.load_failed;
	public static int progressLabel = R.string.progress_label;
	public static int saveError = R.string.save_error;
	public static int selectionError = R.string.selection_error;
	public static int storageLabel = R.string.internal_storage;
	public static int fileNameLabel = R.string.name;
	public static int fileSizeLabel = R.string.size;
	public static int durationLabel = R.string.duration;
	public static int locationLabel = R.string.location;
	public static int deleteConfirmMessage = R.string.delete_confirm_message;
	public static int deletingMessage = R.string.deleting_message;
	public static int deletedMessage = R.string.deleted_message;
	public static int playbackErrorMessage = R.string.playback_error_message;
	public static int moviesFolderHint = R.string.movies_folder_hint;
	// the permission sheet (ActionSheetDialog2)
	public static int sheetActionStart = R.string.sheet_action_start;
	public static int sheetActionEnd = R.string.sheet_action_end;
	/**
	 * The resource behind effects_title is named effect_picker_title, so a search in R should use
	 * that name rather than the field name.
	 */
	public static int effects_title = R.string.effect_picker_title;
	public static int default_effect_name = R.string.default_effect_name;
	/**
	 * stringDeleteItem and stringDeleteItems read delete_gif and delete_gifs, which are resources
	 * separate from those behind delete and delete_confirm.
	 */
	public static int stringDeleteItem = R.string.delete_gif;
	public static int stringDeleteItems = R.string.delete_gifs;
	/**
	 * stringDeleted holds the same id as deletedMessage, and stringProcessing the same as
	 * processing_message, so each pair shares one resource.
	 */
	public static int stringDeleted = R.string.deleted_message;
	public static int stringError = R.string.error_generic;
	public static int stringItemUnavailable = R.string.gif_unavailable;
	public static int stringLongPressTitle = R.string.long_press_title;
	public static int stringLongPressMessage = R.string.long_press_message;
	public static int stringProcessing = R.string.processing_message;
	public static int stringStorageRoot = R.string.internal_storage;

	// crop and drawing
	public static int imageLoadFailed = R.string.crop_load_failed;
	/**
	 * confirmExit reads the crop-specific crop_confirm_exit entry, which is distinct from the
	 * exitUnsaved and exitSaved resources further down.
	 */
	public static int confirmExit = R.string.crop_confirm_exit;
	/**
	 * The drawer_ fields read resources whose names start with drawing_, so the R names differ
	 * from the field names.
	 */
	public static int drawer_error = R.string.drawing_error;
	public static int drawer_title_paint = R.string.drawing_title_paint;
	public static int drawer_title_mask = R.string.drawing_title_mask;
	public static int dlg_exit_message = R.string.drawing_exit_message;
	// the GIF editor
	public static int loading = R.string.loading;
	public static int speedLabel = R.string.speed_label;
	public static int speedSuffix = R.string.speed_suffix;
	public static int resetConfirm = R.string.reset_confirm;
	/**
	 * exitUnsaved and exitSaved read two separate resources, so each exit case can carry its own
	 * text.
	 */
	public static int exitUnsaved = R.string.exit_unsaved;
	public static int exitSaved = R.string.exit_saved;
}
