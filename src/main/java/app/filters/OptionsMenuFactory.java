/*
 * Builds the fixed, ordered list of SectionItem entries for an options menu. Each entry gets a
 * numeric id, a drawable from Drawables and a flag that is either always true or follows
 * isAdvanceMode. Of the 75 core entries, 35 are always true and 40 follow the mode, so with the
 * mode off 35 carry true. isIncludeSecure wraps the list in two extra entries with drawable 0, id
 * 0 first and Integer.MAX_VALUE last, giving 77 entries in all.
 */
package app.filters;

import gallery.model.SectionItem;

import java.util.ArrayList;
import java.util.List;

import app.resources.Drawables;

public abstract class OptionsMenuFactory {

    /**
     * A new list with new entries is built on every call, so a caller may change it without
     * affecting later results.
     */
    public static List<SectionItem> buildMenuEntries(boolean isAdvanceMode, boolean isIncludeSecure) {
        final ArrayList<SectionItem> arrayList = new ArrayList<>();
        // When this leading entry is present, every later entry sits one position further on; for
        // example, id 1 moves from index 0 to index 1.
        if (isIncludeSecure) {
            arrayList.add(new SectionItem(0, 0, true));
        }

        // Ids 1 to 3 use the support drawables and are always true.
        arrayList.add(new SectionItem(1, Drawables.ic_support_share, true));
        arrayList.add(new SectionItem(2, Drawables.ic_support_rate, true));
        arrayList.add(new SectionItem(3, Drawables.ic_support_feedback, true));

        // Ids 4 to 18 mix the two kinds of flag: 6, 9, 10, 11 and 15 to 18 are always true, and
        // the rest follow isAdvanceMode.
        arrayList.add(new SectionItem(4, Drawables.ic_config_help, isAdvanceMode));

        arrayList.add(new SectionItem(5, Drawables.ic_config_flip_left, isAdvanceMode));
        arrayList.add(new SectionItem(6, Drawables.ic_config_speed_factor, true));
        arrayList.add(new SectionItem(7, Drawables.ic_config_jpeg_quality, isAdvanceMode));
        arrayList.add(new SectionItem(8, Drawables.ic_config_orientation_increment, isAdvanceMode));
        arrayList.add(new SectionItem(9, Drawables.ic_config_flip_media, true));
        arrayList.add(new SectionItem(10, Drawables.ic_config_timer, true));
        arrayList.add(new SectionItem(11, Drawables.ic_config_encode_volume, true));

        arrayList.add(new SectionItem(12, Drawables.ic_config_data_source, isAdvanceMode));
        arrayList.add(new SectionItem(13, Drawables.ic_config_bitrate, isAdvanceMode));
        arrayList.add(new SectionItem(14, Drawables.ic_config_static_delay, isAdvanceMode));
        arrayList.add(new SectionItem(15, Drawables.ic_config_codec, true));

        arrayList.add(new SectionItem(16, Drawables.ic_config_landscape_lock, true));
        arrayList.add(new SectionItem(17, Drawables.ic_config_cover_view, true));
        arrayList.add(new SectionItem(18, Drawables.ic_config_audio_only, true));
        // Id 49 is placed after 18 rather than after 48, so list position cannot be worked out
        // from the id; a lookup by id must search the list.
        arrayList.add(new SectionItem(49, Drawables.ic_config_continue_from_last_media, isAdvanceMode));

        // Ids 19 to 22 are always true.
        arrayList.add(new SectionItem(19, Drawables.ic_trim, true));
        arrayList.add(new SectionItem(20, Drawables.ic_popup_mode, true));
        arrayList.add(new SectionItem(21, Drawables.ic_thumbnail_view, true));
        arrayList.add(new SectionItem(22, Drawables.ic_time_indicator, true));
        // Id 50 likewise sits out of numeric order, directly after 22.
        arrayList.add(new SectionItem(50, Drawables.ic_reverse_seek_prompt, isAdvanceMode));

        // Ids 23 to 41 run in order. Of these, 23, 24, 25, 27, 31, 32, 35 and 38 are always true,
        // and the other eleven follow isAdvanceMode.
        arrayList.add(new SectionItem(23, Drawables.ic_config_subtitle_style, true));
        arrayList.add(new SectionItem(24, Drawables.ic_encode_advanced_style, true));
        arrayList.add(new SectionItem(25, Drawables.ic_config_font_color, true));
        arrayList.add(new SectionItem(26, Drawables.ic_config_font_size, isAdvanceMode));
        arrayList.add(new SectionItem(27, Drawables.ic_config_shadow_color, true));
        arrayList.add(new SectionItem(28, Drawables.ic_config_shadow_size, isAdvanceMode));
        arrayList.add(new SectionItem(29, Drawables.ic_config_margin_bottom, isAdvanceMode));
        arrayList.add(new SectionItem(30, Drawables.ic_config_render_size, isAdvanceMode));
        arrayList.add(new SectionItem(31, Drawables.ic_config_subtitle_file, true));
        arrayList.add(new SectionItem(32, Drawables.ic_config_use_custom, true));
        arrayList.add(new SectionItem(33, Drawables.ic_config_media_subtitle, isAdvanceMode));
        arrayList.add(new SectionItem(34, Drawables.ic_config_disable_subtitle, isAdvanceMode));
        arrayList.add(new SectionItem(35, Drawables.ic_config_subtitle_header_bg, true));
        arrayList.add(new SectionItem(36, Drawables.ic_config_subtitle_bg_color, isAdvanceMode));
        arrayList.add(new SectionItem(37, Drawables.ic_config_subtitle_alpha, isAdvanceMode));
        arrayList.add(new SectionItem(38, Drawables.ic_config_online_search, true));
        arrayList.add(new SectionItem(39, Drawables.ic_config_primary_subtitle_language, isAdvanceMode));
        arrayList.add(new SectionItem(40, Drawables.ic_config_auto_load_subtitle, isAdvanceMode));
        arrayList.add(new SectionItem(41, Drawables.ic_config_max_caption_lines, isAdvanceMode));

        // Ids 42 to 48 run in order; 42 and 45 are always true, and the other five follow
        // isAdvanceMode.
        arrayList.add(new SectionItem(42, Drawables.ic_config_sound_settings, true));
        arrayList.add(new SectionItem(43, Drawables.ic_config_sound_amplify_level, isAdvanceMode));
        arrayList.add(new SectionItem(44, Drawables.ic_config_sound_drop_rate, isAdvanceMode));
        arrayList.add(new SectionItem(45, Drawables.ic_config_speed_processor, true));
        arrayList.add(new SectionItem(46, Drawables.ic_config_sound_pitch, isAdvanceMode));
        arrayList.add(new SectionItem(47, Drawables.ic_config_sound_balance, isAdvanceMode));
        arrayList.add(new SectionItem(48, Drawables.ic_config_sound_reverb, isAdvanceMode));

        // Ids 51 to 75 follow with 70, 71 and 72 interleaved: 70 comes after 59, 71 after 61 and
        // 72 after 66, and all three are always true.
        arrayList.add(new SectionItem(51, Drawables.ic_head_text_encode, true));
        arrayList.add(new SectionItem(52, Drawables.ic_secondary_volume, isAdvanceMode));
        arrayList.add(new SectionItem(53, Drawables.ic_config_head_text_font, isAdvanceMode));
        arrayList.add(new SectionItem(54, Drawables.ic_ear_phones, true));
        arrayList.add(new SectionItem(55, Drawables.ic_config_play_focus, isAdvanceMode));
        arrayList.add(new SectionItem(56, Drawables.ic_config_more_settings, isAdvanceMode));
        arrayList.add(new SectionItem(57, Drawables.ic_advanced_features, true));
        arrayList.add(new SectionItem(58, Drawables.ic_config_to_rgb565, isAdvanceMode));
        arrayList.add(new SectionItem(59, Drawables.ic_config_zoom, isAdvanceMode));
        arrayList.add(new SectionItem(70, Drawables.ic_effects, true));
        arrayList.add(new SectionItem(60, Drawables.ic_config_volume_boost, isAdvanceMode));
        arrayList.add(new SectionItem(61, Drawables.ic_config_video_rotation, isAdvanceMode));
        arrayList.add(new SectionItem(71, Drawables.ic_watermark, true));
        arrayList.add(new SectionItem(62, Drawables.ic_config_disable_hardware_acceleration, isAdvanceMode));
        arrayList.add(new SectionItem(63, Drawables.ic_config_hardware_decode_videos, isAdvanceMode));
        arrayList.add(new SectionItem(64, Drawables.ic_manual_max_play_rate, true));
        arrayList.add(new SectionItem(65, Drawables.ic_manual_max_zoom_rate, isAdvanceMode));
        arrayList.add(new SectionItem(66, Drawables.ic_texture_view, isAdvanceMode));
        arrayList.add(new SectionItem(72, Drawables.ic_gesture_zoom, true));
        arrayList.add(new SectionItem(67, Drawables.ic_video_force_bitrate, isAdvanceMode));
        arrayList.add(new SectionItem(68, Drawables.ic_video_target_bitrate, isAdvanceMode));
        arrayList.add(new SectionItem(69, Drawables.ic_display_refresh_rate, isAdvanceMode));
        arrayList.add(new SectionItem(73, Drawables.ic_allow_seek, true));
        arrayList.add(new SectionItem(74, Drawables.ic_audio_user_control, true));
        arrayList.add(new SectionItem(75, Drawables.ic_long_operation_timeout, true));
        // The closing entry is added only together with the id 0 entry. Its id of
        // Integer.MAX_VALUE lies above every other id in the list, whose highest is 75.
        if (isIncludeSecure) {
            arrayList.add(new SectionItem(Integer.MAX_VALUE, 0, true));
        }

        return arrayList;
    }
}
