/*
 * Holds 240 compile-time int constants, one per named image, so the rest of the program can refer
 * to an image by field name instead of by a bare number. The values form one unbroken run from
 * 0x7f020000 to 0x7f0200ef, rising by one per field in the ASCII order of the names. There are no
 * methods and no mutable state. Every field is static final with a constant initializer, so Java
 * copies each value into the classes that read it when they are compiled. Callers therefore see a
 * changed value only after they are recompiled as well.
 */
package com.melvezo.comicsracing;

/**
 * Only constants live here. Every value shares the upper half 0x7f02, while Layouts uses 0x7f03
 * and ViewIds uses 0x7f05, so an id taken from this class never equals one from the other two.
 */
public final class Drawables
{
    /**
     * The six fail frames are consecutive, 0x7f020000 through 0x7f020005, so a_fail_1 + (n - 1)
     * yields frame n for n from 1 to 6. For n = 7 the same sum lands on a_success_1 (0x7f020006),
     * not on another fail frame.
     */
    public static final int a_fail_1 = 0x7f020000;
    public static final int a_fail_2 = 0x7f020001;
    public static final int a_fail_3 = 0x7f020002;
    public static final int a_fail_4 = 0x7f020003;
    public static final int a_fail_5 = 0x7f020004;
    public static final int a_fail_6 = 0x7f020005;
    /**
     * a_success_1 to a_success_5 run from 0x7f020006 to 0x7f02000a. a_success_1 + 5 is 0x7f02000b,
     * which is achievement_background, so an index past 5 picks an unrelated image.
     */
    public static final int a_success_1 = 0x7f020006;
    public static final int a_success_2 = 0x7f020007;
    public static final int a_success_3 = 0x7f020008;
    public static final int a_success_4 = 0x7f020009;
    public static final int a_success_5 = 0x7f02000a;
    /**
     * The four achievement_ images sit together at 0x7f02000b to 0x7f02000e, only because their
     * shared prefix sorts them next to each other.
     */
    public static final int achievement_background = 0x7f02000b;
    public static final int achievement_locked = 0x7f02000c;
    public static final int achievement_progress_mask = 0x7f02000d;
    public static final int achievement_unlock = 0x7f02000e;
    public static final int add_friend = 0x7f02000f;
    public static final int ai_thinking_sprite = 0x7f020010;
    public static final int arrow = 0x7f020011;
    public static final int awesomesaw = 0x7f020012;
    public static final int back = 0x7f020013;
    public static final int background = 0x7f020014;
    public static final int background_achievements = 0x7f020015;
    public static final int background_white = 0x7f020016;
    /**
     * The zero padding makes character order match numeric order, so boot_01 to boot_17 climb by
     * one from 0x7f020017 to 0x7f020027. boot_01 + (n - 1) gives frame n; for example, n = 10
     * gives 0x7f020017 + 9 = 0x7f020020, which is boot_10.
     */
    public static final int boot_01 = 0x7f020017;
    public static final int boot_02 = 0x7f020018;
    public static final int boot_03 = 0x7f020019;
    public static final int boot_04 = 0x7f02001a;
    public static final int boot_05 = 0x7f02001b;
    public static final int boot_06 = 0x7f02001c;
    public static final int boot_07 = 0x7f02001d;
    public static final int boot_08 = 0x7f02001e;
    public static final int boot_09 = 0x7f02001f;
    public static final int boot_10 = 0x7f020020;
    public static final int boot_11 = 0x7f020021;
    public static final int boot_12 = 0x7f020022;
    public static final int boot_13 = 0x7f020023;
    public static final int boot_14 = 0x7f020024;
    public static final int boot_15 = 0x7f020025;
    public static final int boot_16 = 0x7f020026;
    public static final int boot_17 = 0x7f020027;
    /**
     * button_settings (0x7f020028) comes right after boot_17 (0x7f020027), so a boot frame index
     * of 18 computed by offset would select this image.
     */
    public static final int button_settings = 0x7f020028;
    public static final int car_next = 0x7f020029;
    public static final int car_prev = 0x7f02002a;
    public static final int car_select_menu = 0x7f02002b;
    /**
     * checked is 0x7f02002c while unchecked is 0x7f0200ee, far down the list, so no fixed offset
     * turns one of this pair into the other.
     */
    public static final int checked = 0x7f02002c;
    public static final int circle = 0x7f02002d;
    public static final int coin = 0x7f02002e;
    /**
     * The com_facebook_ entries fill 0x7f02002f to 0x7f02004d, 31 consecutive ids between coin and
     * crash_sprite.
     */
    public static final int com_facebook_button_check = 0x7f02002f;
    public static final int com_facebook_button_check_off = 0x7f020030;
    public static final int com_facebook_button_check_on = 0x7f020031;
    public static final int com_facebook_button_grey_focused = 0x7f020032;
    public static final int com_facebook_button_grey_normal = 0x7f020033;
    public static final int com_facebook_button_grey_pressed = 0x7f020034;
    public static final int com_facebook_close = 0x7f020035;
    public static final int com_facebook_icon = 0x7f020036;
    public static final int com_facebook_list_divider = 0x7f020037;
    public static final int com_facebook_list_section_header_background = 0x7f020038;
    public static final int com_facebook_loginbutton_blue = 0x7f020039;
    public static final int com_facebook_loginbutton_blue_focused = 0x7f02003a;
    public static final int com_facebook_loginbutton_blue_normal = 0x7f02003b;
    public static final int com_facebook_loginbutton_blue_pressed = 0x7f02003c;
    public static final int com_facebook_loginbutton_silver = 0x7f02003d;
    public static final int com_facebook_logo = 0x7f02003e;
    public static final int com_facebook_picker_item_background = 0x7f02003f;
    public static final int com_facebook_picker_list_focused = 0x7f020040;
    public static final int com_facebook_picker_list_longpressed = 0x7f020041;
    public static final int com_facebook_picker_list_pressed = 0x7f020042;
    public static final int com_facebook_picker_list_selector = 0x7f020043;
    public static final int com_facebook_picker_list_selector_background_transition = 0x7f020044;
    public static final int com_facebook_picker_list_selector_disabled = 0x7f020045;
    public static final int com_facebook_picker_top_button = 0x7f020046;
    public static final int com_facebook_place_default_icon = 0x7f020047;
    public static final int com_facebook_profile_default_icon = 0x7f020048;
    public static final int com_facebook_profile_picture_blank_portrait = 0x7f020049;
    public static final int com_facebook_profile_picture_blank_square = 0x7f02004a;
    public static final int com_facebook_top_background = 0x7f02004b;
    public static final int com_facebook_top_button = 0x7f02004c;
    public static final int com_facebook_usersettingsfragment_background_gradient = 0x7f02004d;
    public static final int crash_sprite = 0x7f02004e;
    public static final int crash_text = 0x7f02004f;
    public static final int crown_sprite = 0x7f020050;
    public static final int darkmaze = 0x7f020051;
    public static final int facebook = 0x7f020052;
    /**
     * flag_green and flag_red are adjacent (0x7f020053, 0x7f020054) because their names sort that
     * way, not because of any pairing in the values.
     */
    public static final int flag_green = 0x7f020053;
    public static final int flag_red = 0x7f020054;
    public static final int grid_horizontal = 0x7f020055;
    public static final int grid_vertical = 0x7f020056;
    /**
     * hide (0x7f020057) and show (0x7f02007c) are 37 apart, so toggling between them needs both
     * fields and cannot be done with an offset.
     */
    public static final int hide = 0x7f020057;
    public static final int icon = 0x7f020058;
    /**
     * light_1 to light_5 are consecutive, 0x7f020059 to 0x7f02005d, and are followed by light_off
     * and light_on. light_1 + (k - 1) therefore selects light k only for k from 1 to 5; k = 6
     * gives light_off (0x7f02005e).
     */
    public static final int light_1 = 0x7f020059;
    public static final int light_2 = 0x7f02005a;
    public static final int light_3 = 0x7f02005b;
    public static final int light_4 = 0x7f02005c;
    public static final int light_5 = 0x7f02005d;
    public static final int light_off = 0x7f02005e;
    public static final int light_on = 0x7f02005f;
    public static final int loading_screen = 0x7f020060;
    public static final int locked = 0x7f020061;
    public static final int locked_buyable = 0x7f020062;
    /**
     * main_menu and the menu_ entries run from 0x7f020063 to 0x7f020069. ViewIds declares
     * menu_exit, menu_scoreloop and menu_settings as well, with different values, so the class
     * prefix decides which number a bare name means.
     */
    public static final int main_menu = 0x7f020063;
    public static final int menu_background = 0x7f020064;
    public static final int menu_blank = 0x7f020065;
    public static final int menu_exit = 0x7f020066;
    public static final int menu_mult = 0x7f020067;
    public static final int menu_scoreloop = 0x7f020068;
    public static final int menu_settings = 0x7f020069;
    public static final int multiplayer_mode = 0x7f02006a;
    public static final int next = 0x7f02006b;
    public static final int no_img = 0x7f02006c;
    /**
     * Names sort by character, not by number, so player_10 (0x7f02006e) falls between player_1
     * (0x7f02006d) and player_2 (0x7f02006f). player_1 + (n - 1) matches player n only for n = 1;
     * for example, n = 2 yields player_10.
     */
    public static final int player_1 = 0x7f02006d;
    public static final int player_10 = 0x7f02006e;
    public static final int player_2 = 0x7f02006f;
    public static final int player_3 = 0x7f020070;
    public static final int player_4 = 0x7f020071;
    public static final int player_5 = 0x7f020072;
    public static final int player_6 = 0x7f020073;
    public static final int player_7 = 0x7f020074;
    public static final int player_8 = 0x7f020075;
    /**
     * player_9 is 0x7f020076, and the next value, 0x7f020077, is player_ai, so player_9 + 1 does
     * not reach player_10.
     */
    public static final int player_9 = 0x7f020076;
    public static final int player_ai = 0x7f020077;
    public static final int plus = 0x7f020078;
    public static final int scoreboard_background = 0x7f020079;
    public static final int scoreloop_icon = 0x7f02007a;
    public static final int select_season_menu = 0x7f02007b;
    public static final int show = 0x7f02007c;
    /**
     * The sl_ entries occupy 104 consecutive ids, 0x7f02007d to 0x7f0200e4, which places them
     * after show and before slider_body.
     */
    public static final int sl_achievement_seekbar = 0x7f02007d;
    public static final int sl_achievement_seekbar_background = 0x7f02007e;
    public static final int sl_achievement_seekbar_progress = 0x7f02007f;
    public static final int sl_border_gradient = 0x7f020080;
    public static final int sl_button_account_settings = 0x7f020081;
    public static final int sl_button_add_coins = 0x7f020082;
    public static final int sl_button_add_friend = 0x7f020083;
    public static final int sl_button_arrow = 0x7f020084;
    public static final int sl_button_buy = 0x7f020085;
    public static final int sl_button_buy_disabled = 0x7f020086;
    public static final int sl_button_close = 0x7f020087;
    public static final int sl_button_more = 0x7f020088;
    public static final int sl_challenge_participants_background = 0x7f020089;
    public static final int sl_challenge_seekbar = 0x7f02008a;
    public static final int sl_challenge_seekbar_background = 0x7f02008b;
    public static final int sl_challenge_seekbar_progress = 0x7f02008c;
    public static final int sl_challenge_seekbar_thumb = 0x7f02008d;
    public static final int sl_challenge_settings_background = 0x7f02008e;
    public static final int sl_challenge_settings_background_image = 0x7f02008f;
    public static final int sl_challenge_vs_background = 0x7f020090;
    /**
     * The five sl_checkbox_ ids, 0x7f020091 to 0x7f020095, come in name order (checked,
     * checked_disabled, selector, unchecked, unchecked_disabled) and not as state pairs.
     */
    public static final int sl_checkbox_checked = 0x7f020091;
    public static final int sl_checkbox_checked_disabled = 0x7f020092;
    public static final int sl_checkbox_selector = 0x7f020093;
    public static final int sl_checkbox_unchecked = 0x7f020094;
    public static final int sl_checkbox_unchecked_disabled = 0x7f020095;
    public static final int sl_dialog_background = 0x7f020096;
    public static final int sl_dialog_button_background = 0x7f020097;
    public static final int sl_dialog_button_background_pressed = 0x7f020098;
    public static final int sl_dialog_button_background_selector = 0x7f020099;
    public static final int sl_dialog_input_background = 0x7f02009a;
    public static final int sl_dropshadow_tl = 0x7f02009b;
    public static final int sl_header_background = 0x7f02009c;
    public static final int sl_header_button_background = 0x7f02009d;
    public static final int sl_header_button_background_selector = 0x7f02009e;
    public static final int sl_header_caption_background = 0x7f02009f;
    public static final int sl_header_icon_achievements = 0x7f0200a0;
    public static final int sl_header_icon_add_coins = 0x7f0200a1;
    public static final int sl_header_icon_challenges = 0x7f0200a2;
    public static final int sl_header_icon_leaderboards = 0x7f0200a3;
    public static final int sl_header_icon_market = 0x7f0200a4;
    public static final int sl_header_icon_news_closed = 0x7f0200a5;
    public static final int sl_header_icon_news_opened = 0x7f0200a6;
    public static final int sl_header_icon_shop = 0x7f0200a7;
    public static final int sl_header_icon_user = 0x7f0200a8;
    public static final int sl_header_market_background = 0x7f0200a9;
    public static final int sl_highlighted_background = 0x7f0200aa;
    public static final int sl_icon_achievements = 0x7f0200ab;
    public static final int sl_icon_add_friends = 0x7f0200ac;
    public static final int sl_icon_addressbook = 0x7f0200ad;
    public static final int sl_icon_challenge_anyone = 0x7f0200ae;
    public static final int sl_icon_challenge_lost = 0x7f0200af;
    public static final int sl_icon_challenge_won = 0x7f0200b0;
    public static final int sl_icon_challenges = 0x7f0200b1;
    public static final int sl_icon_change_email = 0x7f0200b2;
    public static final int sl_icon_change_picture = 0x7f0200b3;
    public static final int sl_icon_change_username = 0x7f0200b4;
    /**
     * sl_icon_coins1 and sl_icon_coins2 are adjacent, 0x7f0200b5 and 0x7f0200b6, so here coins1 +
     * 1 does give coins2.
     */
    public static final int sl_icon_coins1 = 0x7f0200b5;
    public static final int sl_icon_coins2 = 0x7f0200b6;
    public static final int sl_icon_device = 0x7f0200b7;
    public static final int sl_icon_facebook = 0x7f0200b8;
    public static final int sl_icon_flag_inappropriate = 0x7f0200b9;
    public static final int sl_icon_friends = 0x7f0200ba;
    public static final int sl_icon_games = 0x7f0200bb;
    public static final int sl_icon_games_loading = 0x7f0200bc;
    public static final int sl_icon_leaderboards = 0x7f0200bd;
    public static final int sl_icon_market = 0x7f0200be;
    public static final int sl_icon_menu_account_settings = 0x7f0200bf;
    public static final int sl_icon_merge_account = 0x7f0200c0;
    public static final int sl_icon_news_closed = 0x7f0200c1;
    public static final int sl_icon_news_opened = 0x7f0200c2;
    public static final int sl_icon_next = 0x7f0200c3;
    public static final int sl_icon_plus_content = 0x7f0200c4;
    public static final int sl_icon_previous = 0x7f0200c5;
    public static final int sl_icon_recommend = 0x7f0200c6;
    public static final int sl_icon_remove_friend = 0x7f0200c7;
    public static final int sl_icon_scoreloop = 0x7f0200c8;
    public static final int sl_icon_see_more = 0x7f0200c9;
    public static final int sl_icon_shop = 0x7f0200ca;
    public static final int sl_icon_socialproviders = 0x7f0200cb;
    public static final int sl_icon_top = 0x7f0200cc;
    public static final int sl_icon_twitter = 0x7f0200cd;
    public static final int sl_icon_user = 0x7f0200ce;
    public static final int sl_list_item_caption_background = 0x7f0200cf;
    public static final int sl_list_item_normal_normal = 0x7f0200d0;
    public static final int sl_list_item_normal_selected = 0x7f0200d1;
    public static final int sl_logo = 0x7f0200d2;
    public static final int sl_score_divider = 0x7f0200d3;
    public static final int sl_screen_background = 0x7f0200d4;
    public static final int sl_screen_background_pattern = 0x7f0200d5;
    public static final int sl_selector_list_item = 0x7f0200d6;
    public static final int sl_shop_shelf = 0x7f0200d7;
    public static final int sl_shortcut_background = 0x7f0200d8;
    public static final int sl_shortcut_friends_active = 0x7f0200d9;
    public static final int sl_shortcut_friends_default = 0x7f0200da;
    public static final int sl_shortcut_highlight = 0x7f0200db;
    public static final int sl_shortcut_home_active = 0x7f0200dc;
    public static final int sl_shortcut_home_default = 0x7f0200dd;
    public static final int sl_shortcut_market_active = 0x7f0200de;
    public static final int sl_shortcut_market_default = 0x7f0200df;
    public static final int sl_spinner_background = 0x7f0200e0;
    public static final int sl_status_background = 0x7f0200e1;
    public static final int sl_tab_active = 0x7f0200e2;
    public static final int sl_tab_default_left_border = 0x7f0200e3;
    public static final int sl_tab_default_right_border = 0x7f0200e4;
    /**
     * After the sl_ block, slider_body sorts after every sl_ name because 'i' follows '_' in
     * ASCII, which is why it takes 0x7f0200e5 instead of sitting near slot_disabled's neighbours
     * earlier in the alphabet.
     */
    public static final int slider_body = 0x7f0200e5;
    public static final int slot_disabled = 0x7f0200e6;
    public static final int star_sprite = 0x7f0200e7;
    public static final int start = 0x7f0200e8;
    /**
     * This numbering starts at 3, so image n is training_3 + (n - 3) for n from 3 to 6, covering
     * 0x7f0200e9 to 0x7f0200ec. n = 7 would give twitter (0x7f0200ed).
     */
    public static final int training_3 = 0x7f0200e9;
    public static final int training_4 = 0x7f0200ea;
    public static final int training_5 = 0x7f0200eb;
    public static final int training_6 = 0x7f0200ec;
    public static final int twitter = 0x7f0200ed;
    public static final int unchecked = 0x7f0200ee;
    /**
     * vk holds the largest value, 0x7f0200ef, which is 0x7f020000 + 239, the last of the 240
     * consecutive ids.
     */
    public static final int vk = 0x7f0200ef;
}
