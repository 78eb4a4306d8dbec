/*
 * Maps 64 layout names to compile-time int constants, from 0x7f030000 for activity_main to
 * 0x7f03003f for vk_login. Values rise by one per field in the ASCII order of the names. As with
 * any static final constant, each value is copied into the classes that read it when they are
 * compiled.
 */
package com.melvezo.comicsracing;

/**
 * Only constants live here. The shared upper half 0x7f03 keeps these values apart from those in
 * Drawables (0x7f02) and ViewIds (0x7f05).
 */
public final class Layouts
{
    public static final int activity_main = 0x7f030000;
    /**
     * The com_facebook_ layouts form a run of 13, 0x7f030001 to 0x7f03000d, placed between
     * activity_main and error_dialog.
     */
    public static final int com_facebook_friendpickerfragment = 0x7f030001;
    public static final int com_facebook_login_activity_layout = 0x7f030002;
    public static final int com_facebook_picker_activity_circle_row = 0x7f030003;
    public static final int com_facebook_picker_checkbox = 0x7f030004;
    public static final int com_facebook_picker_image = 0x7f030005;
    public static final int com_facebook_picker_list_row = 0x7f030006;
    public static final int com_facebook_picker_list_section_header = 0x7f030007;
    public static final int com_facebook_picker_search_box = 0x7f030008;
    public static final int com_facebook_picker_title_bar = 0x7f030009;
    public static final int com_facebook_picker_title_bar_stub = 0x7f03000a;
    public static final int com_facebook_placepickerfragment = 0x7f03000b;
    public static final int com_facebook_placepickerfragment_list_row = 0x7f03000c;
    public static final int com_facebook_usersettingsfragment = 0x7f03000d;
    /**
     * error_dialog, other_product and rater_dialog take 0x7f03000e to 0x7f030010; this position
     * comes from sorting alone.
     */
    public static final int error_dialog = 0x7f03000e;
    public static final int other_product = 0x7f03000f;
    public static final int rater_dialog = 0x7f030010;
    /**
     * The sl_ layouts fill 46 consecutive ids, 0x7f030011 to 0x7f03003e, with the dialogs first
     * because "dialog" sorts before "grid", "header" and "list".
     */
    public static final int sl_dialog_custom = 0x7f030011;
    public static final int sl_dialog_error = 0x7f030012;
    public static final int sl_dialog_login = 0x7f030013;
    public static final int sl_dialog_ok_cancel = 0x7f030014;
    public static final int sl_dialog_profile_edit = 0x7f030015;
    public static final int sl_dialog_profile_edit_initial = 0x7f030016;
    public static final int sl_dialog_text_button = 0x7f030017;
    public static final int sl_dialog_toast = 0x7f030018;
    public static final int sl_grid_item_game_item = 0x7f030019;
    public static final int sl_header_caption = 0x7f03001a;
    public static final int sl_header_default = 0x7f03001b;
    public static final int sl_header_game = 0x7f03001c;
    public static final int sl_header_market = 0x7f03001d;
    public static final int sl_header_user = 0x7f03001e;
    public static final int sl_list_item_achievement = 0x7f03001f;
    public static final int sl_list_item_caption = 0x7f030020;
    public static final int sl_list_item_challenge_controls = 0x7f030021;
    public static final int sl_list_item_challenge_history = 0x7f030022;
    public static final int sl_list_item_challenge_open = 0x7f030023;
    public static final int sl_list_item_challenge_participants = 0x7f030024;
    public static final int sl_list_item_challenge_settings = 0x7f030025;
    public static final int sl_list_item_challenge_settings_edit = 0x7f030026;
    public static final int sl_list_item_empty = 0x7f030027;
    public static final int sl_list_item_game_detail = 0x7f030028;
    public static final int sl_list_item_icon_title_small = 0x7f030029;
    public static final int sl_list_item_icon_title_subtitle = 0x7f03002a;
    public static final int sl_list_item_main = 0x7f03002b;
    public static final int sl_list_item_market = 0x7f03002c;
    public static final int sl_list_item_news = 0x7f03002d;
    /**
     * sl_list_item_score and its three variants with the suffixes _excluded, _highlighted and
     * _submit_local are consecutive, 0x7f03002e to 0x7f030031, in the ASCII order of the suffix.
     */
    public static final int sl_list_item_score = 0x7f03002e;
    public static final int sl_list_item_score_excluded = 0x7f03002f;
    public static final int sl_list_item_score_highlighted = 0x7f030030;
    public static final int sl_list_item_score_submit_local = 0x7f030031;
    public static final int sl_list_item_user = 0x7f030032;
    public static final int sl_list_item_user_add_buddies = 0x7f030033;
    public static final int sl_list_view = 0x7f030034;
    public static final int sl_post = 0x7f030035;
    public static final int sl_result = 0x7f030036;
    public static final int sl_screen = 0x7f030037;
    public static final int sl_shelf_view = 0x7f030038;
    public static final int sl_spinner_item = 0x7f030039;
    public static final int sl_spinner_view = 0x7f03003a;
    public static final int sl_tab_caption = 0x7f03003b;
    public static final int sl_tab_caption_highlight = 0x7f03003c;
    public static final int sl_tab_shortcut = 0x7f03003d;
    public static final int sl_tabs = 0x7f03003e;
    /**
     * vk_login is the last and largest value, 0x7f03003f = 0x7f030000 + 63.
     */
    public static final int vk_login = 0x7f03003f;
}
