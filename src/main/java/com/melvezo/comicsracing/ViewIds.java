/*
 * Lists 152 int constants naming views inside layouts. They are ordered by name in ASCII order, so
 * capitals come first and SecondaryProgress leads, rather than by value. Values fall between
 * 0x7f050000 and 0x7f050097, but a field's place in the list says nothing about its number: small,
 * near the end, is 0x7f050000, while SecondaryProgress, first in the list, is 0x7f050093. To find
 * the field that holds a given number, search for the value instead of scanning nearby names. Like
 * the other constant classes, each value is copied into its readers when they are compiled.
 */
package com.melvezo.comicsracing;

/**
 * Only constants live here. Every value shares the upper half 0x7f05, so none equals an id in
 * Drawables (0x7f02) or Layouts (0x7f03).
 */
public final class ViewIds
{
    /**
     * SecondaryProgress (0x7f050093) is one above background (0x7f050092), even though the capital
     * S puts it first in the list.
     */
    public static final int SecondaryProgress = 0x7f050093;
    /**
     * Drawables also has a field named background, holding 0x7f020014. The same holds for icon,
     * whose value there is 0x7f020058 against 0x7f05003b here. A bare name is not enough; the
     * class decides the number.
     */
    public static final int background = 0x7f050092;
    public static final int button_ok = 0x7f050029;
    public static final int cancel_button = 0x7f050080;
    /**
     * The com_facebook_ ids span 0x7f050004 to 0x7f050018 out of name order; for example,
     * com_facebook_picker_list_view is the lowest at 0x7f050004. search_box (0x7f050014) and
     * picker_subtitle (0x7f050015), which carry no prefix, sit inside that span.
     */
    public static final int com_facebook_login_activity_progress_bar = 0x7f050006;
    public static final int com_facebook_picker_activity_circle = 0x7f050005;
    public static final int com_facebook_picker_checkbox = 0x7f050008;
    public static final int com_facebook_picker_checkbox_stub = 0x7f05000c;
    public static final int com_facebook_picker_divider = 0x7f050010;
    public static final int com_facebook_picker_done_button = 0x7f05000f;
    public static final int com_facebook_picker_image = 0x7f050009;
    public static final int com_facebook_picker_list_section_header = 0x7f05000d;
    public static final int com_facebook_picker_list_view = 0x7f050004;
    public static final int com_facebook_picker_profile_pic_stub = 0x7f05000a;
    public static final int com_facebook_picker_row_activity_circle = 0x7f050007;
    public static final int com_facebook_picker_title = 0x7f05000b;
    public static final int com_facebook_picker_title_bar = 0x7f050012;
    public static final int com_facebook_picker_title_bar_stub = 0x7f050011;
    public static final int com_facebook_picker_top_bar = 0x7f05000e;
    public static final int com_facebook_placepickerfragment_search_box_stub = 0x7f050013;
    public static final int com_facebook_usersettingsfragment_login_button = 0x7f050018;
    public static final int com_facebook_usersettingsfragment_logo_image = 0x7f050016;
    public static final int com_facebook_usersettingsfragment_profile_name = 0x7f050017;
    /**
     * contender_ and contestant_ form two runs of three, 0x7f050062 to 0x7f050064 and 0x7f050065
     * to 0x7f050067, each in icon, name, stats order.
     */
    public static final int contender_icon = 0x7f050062;
    public static final int contender_name = 0x7f050063;
    public static final int contender_stats = 0x7f050064;
    public static final int contestant_icon = 0x7f050065;
    public static final int contestant_name = 0x7f050066;
    public static final int contestant_stats = 0x7f050067;
    public static final int control1 = 0x7f050059;
    public static final int control2 = 0x7f05005a;
    public static final int edit_login = 0x7f050028;
    public static final int error_button_close = 0x7f05001a;
    public static final int error_text_description = 0x7f050019;
    public static final int facebook_checkbox = 0x7f05007d;
    public static final int icon = 0x7f05003b;
    /**
     * large, normal and small are 0x7f050002, 0x7f050001 and 0x7f050000, so their values rise from
     * small to large although the names sort the other way.
     */
    public static final int large = 0x7f050002;
    /**
     * menu_settings, menu_scoreloop and menu_exit run 0x7f050094 to 0x7f050096, the reverse of
     * their order here. Drawables.menu_exit (0x7f020066) shares this name but not the value.
     */
    public static final int menu_exit = 0x7f050096;
    public static final int menu_scoreloop = 0x7f050095;
    public static final int menu_settings = 0x7f050094;
    public static final int message = 0x7f050023;
    public static final int message_edittext = 0x7f05007f;
    public static final int mode = 0x7f050069;
    public static final int mode_selector = 0x7f05006c;
    public static final int normal = 0x7f050001;
    public static final int ok_button = 0x7f050081;
    public static final int picker_subtitle = 0x7f050015;
    /**
     * The products_ ids cover 0x7f05001b to 0x7f05001f with products_close highest (0x7f05001f),
     * although it sorts third by name.
     */
    public static final int products_awesomesaw = 0x7f05001b;
    public static final int products_awesomesaw_free = 0x7f05001c;
    public static final int products_close = 0x7f05001f;
    public static final int products_darkmaze = 0x7f05001d;
    public static final int products_site = 0x7f05001e;
    /**
     * The three rater buttons run rate, later, norate as 0x7f050020, 0x7f050021 and 0x7f050022,
     * unlike the name order shown.
     */
    public static final int rater_button_later = 0x7f050021;
    public static final int rater_button_norate = 0x7f050022;
    public static final int rater_button_rate = 0x7f050020;
    public static final int search_box = 0x7f050014;
    public static final int sl_body = 0x7f050087;
    public static final int sl_button = 0x7f050082;
    public static final int sl_button_cancel = 0x7f05002b;
    public static final int sl_button_ok = 0x7f050027;
    public static final int sl_buy_button = 0x7f05003e;
    public static final int sl_caption_container = 0x7f050048;
    public static final int sl_contender_name = 0x7f05005b;
    public static final int sl_contender_score = 0x7f05005e;
    public static final int sl_contestant_name = 0x7f05005c;
    public static final int sl_contestant_score = 0x7f05005f;
    public static final int sl_control_button = 0x7f05004a;
    public static final int sl_control_header = 0x7f050049;
    public static final int sl_control_icon = 0x7f050046;
    public static final int sl_description = 0x7f05002e;
    public static final int sl_dialog_error_layout = 0x7f050024;
    public static final int sl_dialog_hint = 0x7f050033;
    public static final int sl_dialog_profile_edit_initial_layout = 0x7f050034;
    public static final int sl_dialog_profile_edit_layout = 0x7f05002c;
    public static final int sl_error_message = 0x7f050026;
    public static final int sl_footer = 0x7f05007b;
    public static final int sl_grid = 0x7f050089;
    public static final int sl_header = 0x7f050086;
    /**
     * Each header counter is exactly 3 above its header id. sl_header_friends 0x7f05004b pairs
     * with sl_header_number_friends 0x7f05004e, games goes 0x7f05004c to 0x7f05004f, and
     * achievements goes 0x7f05004d to 0x7f050050.
     */
    public static final int sl_header_achievements = 0x7f05004d;
    public static final int sl_header_caption = 0x7f050041;
    public static final int sl_header_caption_land = 0x7f050047;
    public static final int sl_header_friends = 0x7f05004b;
    public static final int sl_header_games = 0x7f05004c;
    public static final int sl_header_image = 0x7f050043;
    public static final int sl_header_layout = 0x7f050042;
    public static final int sl_header_number_achievements = 0x7f050050;
    public static final int sl_header_number_friends = 0x7f05004e;
    public static final int sl_header_number_games = 0x7f05004f;
    public static final int sl_header_subtitle = 0x7f050045;
    public static final int sl_header_title = 0x7f050044;
    public static final int sl_icon = 0x7f05003c;
    public static final int sl_image_tab_layout = 0x7f05008d;
    public static final int sl_image_tab_view = 0x7f05008e;
    public static final int sl_item_account_settings = 0x7f050097;
    public static final int sl_list = 0x7f05007a;
    /**
     * The sl_list_item_achievement_ ids run 0x7f050051 to 0x7f050057 in the order icon, title,
     * progress, percent, description, reward, accessory, not in the name order listed.
     */
    public static final int sl_list_item_achievement_accessory = 0x7f050057;
    public static final int sl_list_item_achievement_description = 0x7f050055;
    public static final int sl_list_item_achievement_icon = 0x7f050051;
    public static final int sl_list_item_achievement_percent = 0x7f050054;
    public static final int sl_list_item_achievement_progress = 0x7f050053;
    public static final int sl_list_item_achievement_reward = 0x7f050056;
    public static final int sl_list_item_achievement_title = 0x7f050052;
    public static final int sl_list_item_caption_title = 0x7f050058;
    public static final int sl_list_item_game_detail_text = 0x7f05006d;
    public static final int sl_list_item_main_icon = 0x7f05006e;
    public static final int sl_list_item_main_subtitle = 0x7f050070;
    public static final int sl_list_item_main_title = 0x7f05006f;
    public static final int sl_list_item_news_accessory = 0x7f050075;
    public static final int sl_list_item_news_description = 0x7f050074;
    public static final int sl_list_item_news_icon = 0x7f050072;
    public static final int sl_list_item_news_title = 0x7f050073;
    public static final int sl_list_item_score_percent = 0x7f050078;
    public static final int sl_list_item_score_result = 0x7f050077;
    public static final int sl_list_item_score_title = 0x7f050076;
    public static final int sl_number = 0x7f050071;
    public static final int sl_post_text = 0x7f05007c;
    public static final int sl_price = 0x7f050040;
    public static final int sl_price_header = 0x7f05003f;
    public static final int sl_prize = 0x7f050060;
    public static final int sl_scores = 0x7f05005d;
    public static final int sl_shortcuts = 0x7f050088;
    public static final int sl_spinner_bar = 0x7f05008b;
    public static final int sl_spinner_view = 0x7f05008a;
    public static final int sl_status = 0x7f050083;
    public static final int sl_status_close_button = 0x7f050085;
    public static final int sl_status_logo = 0x7f050084;
    public static final int sl_submit_local_score_button = 0x7f050079;
    public static final int sl_subtitle = 0x7f05003d;
    public static final int sl_subtitle2 = 0x7f050061;
    public static final int sl_tab = 0x7f05008c;
    public static final int sl_tabs_body = 0x7f050090;
    public static final int sl_tabs_segments = 0x7f05008f;
    public static final int sl_text = 0x7f05002a;
    public static final int sl_title = 0x7f050025;
    /**
     * In every profile-edit pair the label is one below its text field: current 0x2f/0x30, new
     * 0x31/0x32, initial current 0x35/0x36, username 0x37/0x38 and email 0x39/0x3a, all under
     * 0x7f0500.
     */
    public static final int sl_user_profile_edit_current_label = 0x7f05002f;
    public static final int sl_user_profile_edit_current_text = 0x7f050030;
    public static final int sl_user_profile_edit_initial_current_label = 0x7f050035;
    public static final int sl_user_profile_edit_initial_current_text = 0x7f050036;
    public static final int sl_user_profile_edit_initial_email_label = 0x7f050039;
    public static final int sl_user_profile_edit_initial_email_text = 0x7f05003a;
    public static final int sl_user_profile_edit_initial_username_label = 0x7f050037;
    public static final int sl_user_profile_edit_initial_username_text = 0x7f050038;
    public static final int sl_user_profile_edit_layout = 0x7f05002d;
    public static final int sl_user_profile_edit_new_label = 0x7f050031;
    public static final int sl_user_profile_edit_new_text = 0x7f050032;
    public static final int small = 0x7f050000;
    public static final int stake = 0x7f050068;
    public static final int stake_selector = 0x7f05006b;
    public static final int stake_text = 0x7f05006a;
    /**
     * textView1 is 0x7f050003, the next value after small, normal and large.
     */
    public static final int textView1 = 0x7f050003;
    public static final int twitter_checkbox = 0x7f05007e;
    /**
     * webview (0x7f050091) ends the name order but not the value range. The highest value in this
     * class is sl_item_account_settings at 0x7f050097.
     */
    public static final int webview = 0x7f050091;
}
