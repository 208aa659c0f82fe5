/*
 * Gives each view and resource id name in the app a fixed int in the layout Android uses for R.id
 * entries. The top byte 0x7f marks the app's own package, the next byte 0x08 is the type shared by
 * every entry here, and the low 16 bits are the entry index. Constants appear in character-code
 * order of their names, and each value is one more than the one before, so the table runs without
 * gaps from 0x7f080000 to 0x7f080371, which is 882 entries. Nothing here holds state or runs.
 * Every field is a compile-time constant that javac copies into the classes that read it, so those
 * classes only see a changed value after they are recompiled too.
 */
package com.taldeza;

/**
 * Holds only public static final int fields and no methods, so there is no call order to respect;
 * the class is only read. Each field is a constant expression, so it can be used as a switch case
 * label. Two labels with equal values in one switch would not compile, but the strictly rising
 * values here mean no two constants are equal.
 */
public final class R$id {
    /**
     * Entry index 0, so this value is the base 0x7f080000, which is 2131230720 in decimal; any
     * other constant's index is its value minus this base. Upper-case names come first because
     * ordering is by character code, and 'A' to 'Z' (0x41 to 0x5A) are all below the lower-case
     * letters.
     */
    public static final int ALT = 0x7f080000;
    public static final int CTRL = 0x7f080001;
    public static final int DISLIKE = 0x7f080002;
    public static final int FUNCTION = 0x7f080003;
    public static final int HEART = 0x7f080004;
    public static final int META = 0x7f080005;
    public static final int NO_DEBUG = 0x7f080006;
    /**
     * NO_DEBUG sorts before NotificationFlipper because 'O' (0x4F) is below 'o' (0x6F). Case is
     * not folded, so names that differ only in case still get separate, adjacent ids.
     */
    public static final int NotificationFlipper = 0x7f080007;
    public static final int NotificationHolder = 0x7f080008;
    public static final int SHIFT = 0x7f080009;
    public static final int SHOW_ALL = 0x7f08000a;
    public static final int SHOW_PATH = 0x7f08000b;
    public static final int SHOW_PROGRESS = 0x7f08000c;
    public static final int SYM = 0x7f08000d;
    /**
     * StateOne comes after SYM because 'Y' (0x59) is below 't' (0x74). The six State ids run from
     * 0x7f08000e to 0x7f080013, and each image and message id is one and two above its state id.
     * For example, StateTwo is 0x7f080011, StateTwoImage is 0x7f080012 and StateTwoMessage is
     * 0x7f080013.
     */
    public static final int StateOne = 0x7f08000e;
    public static final int StateOneImage = 0x7f08000f;
    public static final int StateOneMessage = 0x7f080010;
    public static final int StateTwo = 0x7f080011;
    public static final int StateTwoImage = 0x7f080012;
    public static final int StateTwoMessage = 0x7f080013;
    /**
     * The a-numbered ids sort as text, not as numbers. a1 is 0x7f080014, then a10 to a15 take
     * 0x7f080015 to 0x7f08001a, and a2 only comes after them at 0x7f08001b. Adding n - 1 to a1
     * therefore gives a10 when n is 2, not a2, so the id for a given number has to be read by
     * name.
     */
    public static final int a1 = 0x7f080014;
    public static final int a10 = 0x7f080015;
    public static final int a11 = 0x7f080016;
    public static final int a12 = 0x7f080017;
    public static final int a13 = 0x7f080018;
    public static final int a14 = 0x7f080019;
    public static final int a15 = 0x7f08001a;
    public static final int a2 = 0x7f08001b;
    public static final int a3 = 0x7f08001c;
    public static final int a4 = 0x7f08001d;
    public static final int a5 = 0x7f08001e;
    public static final int a6 = 0x7f08001f;
    public static final int a7 = 0x7f080020;
    public static final int a8 = 0x7f080021;
    public static final int a9 = 0x7f080022;
    /**
     * Lower-case names that go past the single letter start here at index 0x23 (35). about_us
     * follows a9 (0x7f080022) because, after the shared 'a', the digit '9' (0x39) is below 'b'
     * (0x62).
     */
    public static final int about_us_activity_root = 0x7f080023;
    public static final int accelerate = 0x7f080024;
    public static final int accessibility_action_clickable_span = 0x7f080025;
    /**
     * The 32 custom action ids fill 0x7f080026 to 0x7f080045 in text order: _0, _1, then _10 to
     * _19, then _2, _20 to _29, _3, _30, _31, and finally _4 to _9. For example, _2 is 0x7f080032
     * while _10 is 0x7f080028. Adding n to the _0 value gives the right id only for n = 0 and 1.
     */
    public static final int accessibility_custom_action_0 = 0x7f080026;
    public static final int accessibility_custom_action_1 = 0x7f080027;
    public static final int accessibility_custom_action_10 = 0x7f080028;
    public static final int accessibility_custom_action_11 = 0x7f080029;
    public static final int accessibility_custom_action_12 = 0x7f08002a;
    public static final int accessibility_custom_action_13 = 0x7f08002b;
    public static final int accessibility_custom_action_14 = 0x7f08002c;
    public static final int accessibility_custom_action_15 = 0x7f08002d;
    public static final int accessibility_custom_action_16 = 0x7f08002e;
    public static final int accessibility_custom_action_17 = 0x7f08002f;
    public static final int accessibility_custom_action_18 = 0x7f080030;
    public static final int accessibility_custom_action_19 = 0x7f080031;
    public static final int accessibility_custom_action_2 = 0x7f080032;
    public static final int accessibility_custom_action_20 = 0x7f080033;
    public static final int accessibility_custom_action_21 = 0x7f080034;
    public static final int accessibility_custom_action_22 = 0x7f080035;
    public static final int accessibility_custom_action_23 = 0x7f080036;
    public static final int accessibility_custom_action_24 = 0x7f080037;
    public static final int accessibility_custom_action_25 = 0x7f080038;
    public static final int accessibility_custom_action_26 = 0x7f080039;
    public static final int accessibility_custom_action_27 = 0x7f08003a;
    public static final int accessibility_custom_action_28 = 0x7f08003b;
    public static final int accessibility_custom_action_29 = 0x7f08003c;
    public static final int accessibility_custom_action_3 = 0x7f08003d;
    public static final int accessibility_custom_action_30 = 0x7f08003e;
    public static final int accessibility_custom_action_31 = 0x7f08003f;
    public static final int accessibility_custom_action_4 = 0x7f080040;
    public static final int accessibility_custom_action_5 = 0x7f080041;
    public static final int accessibility_custom_action_6 = 0x7f080042;
    public static final int accessibility_custom_action_7 = 0x7f080043;
    public static final int accessibility_custom_action_8 = 0x7f080044;
    public static final int accessibility_custom_action_9 = 0x7f080045;
    /**
     * action0, actionBar and action_bar sort in that order because '0' (0x30) < 'B' (0x42) < '_'
     * (0x5F). actionBar (0x7f080047) and action_bar (0x7f080048) are separate ids that differ only
     * in spelling, so a view given one is not matched by a lookup with the other.
     */
    public static final int action0 = 0x7f080046;
    public static final int actionBar = 0x7f080047;
    public static final int action_bar = 0x7f080048;
    public static final int action_bar_activity_content = 0x7f080049;
    public static final int action_bar_container = 0x7f08004a;
    public static final int action_bar_root = 0x7f08004b;
    public static final int action_bar_spinner = 0x7f08004c;
    public static final int action_bar_subtitle = 0x7f08004d;
    public static final int action_bar_title = 0x7f08004e;
    public static final int action_container = 0x7f08004f;
    public static final int action_context_bar = 0x7f080050;
    public static final int action_divider = 0x7f080051;
    public static final int action_image = 0x7f080052;
    public static final int action_menu_divider = 0x7f080053;
    public static final int action_menu_presenter = 0x7f080054;
    public static final int action_mode_bar = 0x7f080055;
    public static final int action_mode_bar_stub = 0x7f080056;
    public static final int action_mode_close_button = 0x7f080057;
    public static final int action_text = 0x7f080058;
    public static final int actions = 0x7f080059;
    public static final int activity_chooser_view_content = 0x7f08005a;
    /**
     * adView, at 0x7f08005b, comes before the ad_banner_ group because 'V' (0x56) sorts below '_'.
     * The five ad_banner_ ids then run from 0x7f08005c to 0x7f080060 in name order (bottom,
     * chatroom_header, matchmaking, show_winners, top), which has nothing to do with where the
     * views sit on screen.
     */
    public static final int adView = 0x7f08005b;
    public static final int ad_banner_bottom = 0x7f08005c;
    public static final int ad_banner_chatroom_header = 0x7f08005d;
    public static final int ad_banner_matchmaking = 0x7f08005e;
    public static final int ad_banner_show_winners = 0x7f08005f;
    public static final int ad_banner_top = 0x7f080060;
    public static final int adapter_pending_questions_question = 0x7f080061;
    public static final int adapter_titles_gamer_tag = 0x7f080062;
    public static final int adapter_titles_time = 0x7f080063;
    public static final int adapter_titles_title = 0x7f080064;
    public static final int add = 0x7f080065;
    public static final int adjust_height = 0x7f080066;
    public static final int adjust_width = 0x7f080067;
    public static final int alertTitle = 0x7f080068;
    public static final int aligned = 0x7f080069;
    public static final int all = 0x7f08006a;
    public static final int always = 0x7f08006b;
    public static final int animateToEnd = 0x7f08006c;
    public static final int animateToStart = 0x7f08006d;
    /**
     * arc_0 to arc_3 are consecutive, from 0x7f08006e to 0x7f080071, so arc_n equals arc_0 plus n.
     * arc_player_1 and arc_player_2 follow at 0x7f080072 and 0x7f080073 because 'p' sorts above
     * every digit.
     */
    public static final int arc_0 = 0x7f08006e;
    public static final int arc_1 = 0x7f08006f;
    public static final int arc_2 = 0x7f080070;
    public static final int arc_3 = 0x7f080071;
    public static final int arc_player_1 = 0x7f080072;
    public static final int arc_player_2 = 0x7f080073;
    public static final int asConfigured = 0x7f080074;
    public static final int async = 0x7f080075;
    public static final int auto = 0x7f080076;
    public static final int autoComplete = 0x7f080077;
    public static final int autoCompleteToEnd = 0x7f080078;
    public static final int autoCompleteToStart = 0x7f080079;
    public static final int avatar = 0x7f08007a;
    /**
     * The five avatar_player_ ids are consecutive, so avatar_player_n is 0x7f08007b + n for n from
     * 0 to 4; for example, n = 3 gives 0x7f08007e. avatars_recycler comes next at 0x7f080080
     * because the '_' after "avatar" (0x5F) is below 's' (0x73).
     */
    public static final int avatar_player_0 = 0x7f08007b;
    public static final int avatar_player_1 = 0x7f08007c;
    public static final int avatar_player_2 = 0x7f08007d;
    public static final int avatar_player_3 = 0x7f08007e;
    public static final int avatar_player_4 = 0x7f08007f;
    public static final int avatars_recycler = 0x7f080080;
    public static final int back_button = 0x7f080081;
    public static final int background = 0x7f080082;
    public static final int background_footer = 0x7f080083;
    /**
     * background_item_ numbering starts at 1, so background_item_n is 0x7f080083 + n; n = 5 gives
     * 0x7f080088. The base value 0x7f080083 is background_footer itself, not an item, so n = 0 has
     * no item id.
     */
    public static final int background_item_1 = 0x7f080084;
    public static final int background_item_2 = 0x7f080085;
    public static final int background_item_3 = 0x7f080086;
    public static final int background_item_4 = 0x7f080087;
    public static final int background_item_5 = 0x7f080088;
    public static final int background_texture = 0x7f080089;
    public static final int badge = 0x7f08008a;
    public static final int banner = 0x7f08008b;
    /**
     * The banner size ids follow text order, not size order. banner_320x100 (0x7f08008e) comes
     * before banner_320x50 (0x7f08008f) because, after "320x", '1' is below '5'.
     */
    public static final int banner_250x250 = 0x7f08008c;
    public static final int banner_300x250 = 0x7f08008d;
    public static final int banner_320x100 = 0x7f08008e;
    public static final int banner_320x50 = 0x7f08008f;
    public static final int bannersHolder = 0x7f080090;
    public static final int barrier = 0x7f080091;
    public static final int baseline = 0x7f080092;
    public static final int bb_button_left_text = 0x7f080093;
    public static final int bb_button_right_text = 0x7f080094;
    public static final int bb_question = 0x7f080095;
    public static final int beginning = 0x7f080096;
    public static final int bio = 0x7f080097;
    public static final int black_hole = 0x7f080098;
    public static final int blocking = 0x7f080099;
    public static final int bottom = 0x7f08009a;
    public static final int bottom_navigation = 0x7f08009b;
    public static final int bottom_navigation_gs = 0x7f08009c;
    public static final int bottom_panel = 0x7f08009d;
    public static final int bounce = 0x7f08009e;
    public static final int browser_actions_header_text = 0x7f08009f;
    public static final int browser_actions_menu_item_icon = 0x7f0800a0;
    public static final int browser_actions_menu_item_text = 0x7f0800a1;
    public static final int browser_actions_menu_items = 0x7f0800a2;
    public static final int browser_actions_menu_view = 0x7f0800a3;
    public static final int btn_cancel = 0x7f0800a4;
    public static final int btn_done = 0x7f0800a5;
    public static final int buttonPanel = 0x7f0800a6;
    /**
     * button_ is a prefix of the grid names, so it sorts just before them at 0x7f0800a7. The 25
     * grid ids run row by row: button_r_c is 0x7f0800a8 + 5*r + c for r and c from 0 to 4. For
     * example, button_3_2 is 0xa8 + 15 + 2 = 0xb9. This only holds while every index is one digit,
     * because a two-digit index would sort out of numeric order.
     */
    public static final int button_ = 0x7f0800a7;
    public static final int button_0_0 = 0x7f0800a8;
    public static final int button_0_1 = 0x7f0800a9;
    public static final int button_0_2 = 0x7f0800aa;
    public static final int button_0_3 = 0x7f0800ab;
    public static final int button_0_4 = 0x7f0800ac;
    public static final int button_1_0 = 0x7f0800ad;
    public static final int button_1_1 = 0x7f0800ae;
    public static final int button_1_2 = 0x7f0800af;
    public static final int button_1_3 = 0x7f0800b0;
    public static final int button_1_4 = 0x7f0800b1;
    public static final int button_2_0 = 0x7f0800b2;
    public static final int button_2_1 = 0x7f0800b3;
    public static final int button_2_2 = 0x7f0800b4;
    public static final int button_2_3 = 0x7f0800b5;
    public static final int button_2_4 = 0x7f0800b6;
    public static final int button_3_0 = 0x7f0800b7;
    public static final int button_3_1 = 0x7f0800b8;
    public static final int button_3_2 = 0x7f0800b9;
    public static final int button_3_3 = 0x7f0800ba;
    public static final int button_3_4 = 0x7f0800bb;
    public static final int button_4_0 = 0x7f0800bc;
    public static final int button_4_1 = 0x7f0800bd;
    public static final int button_4_2 = 0x7f0800be;
    public static final int button_4_3 = 0x7f0800bf;
    public static final int button_4_4 = 0x7f0800c0;
    /**
     * The named buttons start right after the grid at 0x7f0800c1, since letters sort above digits.
     * They continue alphabetically up to button_yes at 0x7f0800ec, 44 ids in all, and their values
     * follow spelling rather than any grouping of accept, reject or admin actions.
     */
    public static final int button_accept = 0x7f0800c1;
    public static final int button_accept_request = 0x7f0800c2;
    public static final int button_action_bar_back = 0x7f0800c3;
    public static final int button_add_friend = 0x7f0800c4;
    public static final int button_admin_kick = 0x7f0800c5;
    public static final int button_admin_mute = 0x7f0800c6;
    public static final int button_admin_warn = 0x7f0800c7;
    public static final int button_avatar_customization = 0x7f0800c8;
    public static final int button_block_user = 0x7f0800c9;
    public static final int button_change_username = 0x7f0800ca;
    public static final int button_chat = 0x7f0800cb;
    public static final int button_chat_customization = 0x7f0800cc;
    public static final int button_clear_session = 0x7f0800cd;
    public static final int button_close = 0x7f0800ce;
    public static final int button_customize = 0x7f0800cf;
    public static final int button_edit_bio = 0x7f0800d0;
    public static final int button_edit_image = 0x7f0800d1;
    public static final int button_instagram = 0x7f0800d2;
    public static final int button_leage_updatable = 0x7f0800d3;
    public static final int button_login = 0x7f0800d4;
    public static final int button_moderator_mute = 0x7f0800d5;
    public static final int button_moderator_warn = 0x7f0800d6;
    public static final int button_more_info = 0x7f0800d7;
    public static final int button_no = 0x7f0800d8;
    public static final int button_ok = 0x7f0800d9;
    public static final int button_open_game_chat = 0x7f0800da;
    public static final int button_profile = 0x7f0800db;
    public static final int button_reject = 0x7f0800dc;
    public static final int button_reject_request = 0x7f0800dd;
    public static final int button_remove = 0x7f0800de;
    public static final int button_remove_friend = 0x7f0800df;
    public static final int button_report = 0x7f0800e0;
    public static final int button_save_changes = 0x7f0800e1;
    public static final int button_search = 0x7f0800e2;
    public static final int button_send = 0x7f0800e3;
    public static final int button_set_password = 0x7f0800e4;
    public static final int button_settings = 0x7f0800e5;
    public static final int button_submit = 0x7f0800e6;
    public static final int button_submit_text = 0x7f0800e7;
    public static final int button_telegram = 0x7f0800e8;
    public static final int button_unblock_user = 0x7f0800e9;
    public static final int button_video_ad = 0x7f0800ea;
    public static final int button_website = 0x7f0800eb;
    public static final int button_yes = 0x7f0800ec;
    /**
     * buttons_frame sorts after every button_ name because 's' (0x73) is above '_' (0x5F). The
     * three buttons_ ids take 0x7f0800ed to 0x7f0800ef.
     */
    public static final int buttons_frame = 0x7f0800ed;
    public static final int buttons_holder = 0x7f0800ee;
    public static final int buttons_holder_background = 0x7f0800ef;
    public static final int buy_league_ticket_confirm_text = 0x7f0800f0;
    public static final int buy_league_ticket_confirm_your_coins = 0x7f0800f1;
    public static final int cancel = 0x7f0800f2;
    public static final int cancel_action = 0x7f0800f3;
    public static final int cannot_connect = 0x7f0800f4;
    public static final int cardHolder = 0x7f0800f5;
    public static final int center = 0x7f0800f6;
    public static final int center_horizontal = 0x7f0800f7;
    public static final int center_vertical = 0x7f0800f8;
    public static final int chain = 0x7f0800f9;
    public static final int chains = 0x7f0800fa;
    public static final int changing = 0x7f0800fb;
    public static final int chat_room_input = 0x7f0800fc;
    public static final int check = 0x7f0800fd;
    public static final int checkbox = 0x7f0800fe;
    public static final int checked = 0x7f0800ff;
    public static final int chronometer = 0x7f080100;
    /**
     * The nine claim_prize_ ids run from 0x7f080101 to 0x7f080109. Edit texts, dialog states and
     * action buttons are interleaved by spelling, so for example claim_prize_cancel and
     * claim_prize_submit are the first and last of the run rather than neighbours.
     */
    public static final int claim_prize_cancel = 0x7f080101;
    public static final int claim_prize_description_edit_text = 0x7f080102;
    public static final int claim_prize_dialog_already_claimed = 0x7f080103;
    public static final int claim_prize_dialog_already_claimed_text = 0x7f080104;
    public static final int claim_prize_dialog_loading = 0x7f080105;
    public static final int claim_prize_email_edit_text = 0x7f080106;
    public static final int claim_prize_enter_info = 0x7f080107;
    public static final int claim_prize_phone_edit_text = 0x7f080108;
    public static final int claim_prize_submit = 0x7f080109;
    public static final int clamp = 0x7f08010a;
    public static final int clip_horizontal = 0x7f08010b;
    public static final int clip_vertical = 0x7f08010c;
    public static final int collapseActionView = 0x7f08010d;
    /**
     * column_0 to column_5 are consecutive, so column_n is 0x7f08010e + n; n = 5 gives 0x7f080113.
     * confirm_buy_no follows directly because 'o' in "confirm" comes after 'l' in "column".
     */
    public static final int column_0 = 0x7f08010e;
    public static final int column_1 = 0x7f08010f;
    public static final int column_2 = 0x7f080110;
    public static final int column_3 = 0x7f080111;
    public static final int column_4 = 0x7f080112;
    public static final int column_5 = 0x7f080113;
    /**
     * A name that is a prefix of another sorts first. That is why confirm_buy_yes (0x7f080115)
     * sits just before confirm_buy_yes_text (0x7f080116), and "no" comes before "yes" in both
     * confirm pairs.
     */
    public static final int confirm_buy_no = 0x7f080114;
    public static final int confirm_buy_yes = 0x7f080115;
    public static final int confirm_buy_yes_text = 0x7f080116;
    public static final int confirm_log_out_no = 0x7f080117;
    public static final int confirm_log_out_yes = 0x7f080118;
    public static final int content = 0x7f080119;
    public static final int contentPanel = 0x7f08011a;
    public static final int cos = 0x7f08011b;
    public static final int crop_image = 0x7f08011c;
    public static final int crown_holder = 0x7f08011d;
    public static final int custom = 0x7f08011e;
    public static final int customPanel = 0x7f08011f;
    public static final int daily_button = 0x7f080120;
    public static final int daily_list_players = 0x7f080121;
    public static final int dark = 0x7f080122;
    public static final int db_holder_background = 0x7f080123;
    public static final int db_wood_background = 0x7f080124;
    public static final int decelerate = 0x7f080125;
    public static final int decelerateAndComplete = 0x7f080126;
    public static final int decor_content_parent = 0x7f080127;
    public static final int default_activity_button = 0x7f080128;
    public static final int deltaRelative = 0x7f080129;
    public static final int description = 0x7f08012a;
    public static final int dialog_button = 0x7f08012b;
    /**
     * The eight dialog_help_ ids run from 0x7f08012c to 0x7f080133 in name order: dice_notice,
     * dismiss, game_icon, game_name, game_rules, kick_notice, notice and number_of_players.
     */
    public static final int dialog_help_dice_notice = 0x7f08012c;
    public static final int dialog_help_dismiss = 0x7f08012d;
    public static final int dialog_help_game_icon = 0x7f08012e;
    public static final int dialog_help_game_name = 0x7f08012f;
    public static final int dialog_help_game_rules = 0x7f080130;
    public static final int dialog_help_kick_notice = 0x7f080131;
    public static final int dialog_help_notice = 0x7f080132;
    public static final int dialog_help_number_of_players = 0x7f080133;
    public static final int dialog_menus_button_about_us = 0x7f080134;
    public static final int dialog_menus_button_email = 0x7f080135;
    public static final int dialog_menus_button_news = 0x7f080136;
    public static final int dialog_menus_button_telegram = 0x7f080137;
    public static final int dialog_not_enough_coins_cancel_button = 0x7f080138;
    public static final int dialog_not_enough_coins_store_button = 0x7f080139;
    public static final int dialog_not_enough_coins_text = 0x7f08013a;
    public static final int dialog_set_info_root_view = 0x7f08013b;
    public static final int dimensions = 0x7f08013c;
    public static final int direct = 0x7f08013d;
    public static final int disableHome = 0x7f08013e;
    public static final int disablePostScroll = 0x7f08013f;
    public static final int disableScroll = 0x7f080140;
    public static final int done_cancel_bar = 0x7f080141;
    public static final int dots_holder = 0x7f080142;
    public static final int dragDown = 0x7f080143;
    public static final int dragEnd = 0x7f080144;
    public static final int dragLeft = 0x7f080145;
    public static final int dragRight = 0x7f080146;
    public static final int dragStart = 0x7f080147;
    public static final int dragUp = 0x7f080148;
    public static final int easeIn = 0x7f080149;
    public static final int easeInOut = 0x7f08014a;
    public static final int easeOut = 0x7f08014b;
    public static final int edit_query = 0x7f08014c;
    /**
     * Each login and password field has its own id, from 0x7f08014d to 0x7f080153. Where one name
     * is a prefix of another, the shorter name comes first. So edit_text_password (0x7f08014f)
     * precedes edit_text_password_confirm and edit_text_password_login, and edit_text_set_password
     * precedes its _confirm variant.
     */
    public static final int edit_text_gamer_tag = 0x7f08014d;
    public static final int edit_text_gamer_tag_login = 0x7f08014e;
    public static final int edit_text_password = 0x7f08014f;
    public static final int edit_text_password_confirm = 0x7f080150;
    public static final int edit_text_password_login = 0x7f080151;
    public static final int edit_text_set_password = 0x7f080152;
    public static final int edit_text_set_password_confirm = 0x7f080153;
    public static final int emblem = 0x7f080154;
    public static final int end = 0x7f080155;
    public static final int end_padder = 0x7f080156;
    public static final int exclamationMark = 0x7f080157;
    public static final int expand_activities_button = 0x7f080158;
    public static final int expanded_menu = 0x7f080159;
    public static final int fill = 0x7f08015a;
    public static final int fill_horizontal = 0x7f08015b;
    public static final int fill_vertical = 0x7f08015c;
    public static final int finish_flag = 0x7f08015d;
    /**
     * The first-place winner ids sit at 0x7f08015e and 0x7f08015f, but second_ is at 0x7f0802bc
     * and third_ at 0x7f08033b. Alphabetical placement scatters the three ranks, so rank order
     * cannot be recovered from the id values.
     */
    public static final int first_league_winner_image = 0x7f08015e;
    public static final int first_league_winner_name = 0x7f08015f;
    public static final int fixed_height = 0x7f080160;
    public static final int fixed_width = 0x7f080161;
    public static final int flip = 0x7f080162;
    public static final int flipper_league_notifications = 0x7f080163;
    public static final int flipper_lottery = 0x7f080164;
    public static final int footer_space = 0x7f080165;
    public static final int forever = 0x7f080166;
    public static final int fragment_container_view_tag = 0x7f080167;
    public static final int fragment_holder = 0x7f080168;
    /**
     * The fragment_show_winner_ ids come in triples of base, _plus and _text: coin is 0x7f080169
     * to 0x7f08016b and points is 0x7f08016c to 0x7f08016e. prizes (0x7f08016f) then sits between
     * points and tickets, so the tickets triple starts at 0x7f080170, not at a fixed stride from
     * coin.
     */
    public static final int fragment_show_winner_coin = 0x7f080169;
    public static final int fragment_show_winner_coin_plus = 0x7f08016a;
    public static final int fragment_show_winner_coin_text = 0x7f08016b;
    public static final int fragment_show_winner_points = 0x7f08016c;
    public static final int fragment_show_winner_points_plus = 0x7f08016d;
    public static final int fragment_show_winner_points_text = 0x7f08016e;
    public static final int fragment_show_winner_prizes = 0x7f08016f;
    public static final int fragment_show_winner_tickets = 0x7f080170;
    public static final int fragment_show_winner_tickets_plus = 0x7f080171;
    public static final int fragment_show_winner_tickets_text = 0x7f080172;
    public static final int frame = 0x7f080173;
    public static final int framelayout_lotteri_wheel = 0x7f080174;
    public static final int friends_list = 0x7f080175;
    public static final int friendship_status = 0x7f080176;
    public static final int gallery = 0x7f080177;
    public static final int gameResult = 0x7f080178;
    public static final int game_list_vertical = 0x7f080179;
    public static final int glide_custom_view_target_tag = 0x7f08017a;
    public static final int glow_player_1 = 0x7f08017b;
    public static final int glow_player_2 = 0x7f08017c;
    public static final int gone = 0x7f08017d;
    public static final int grant_permission = 0x7f08017e;
    public static final int graph = 0x7f08017f;
    public static final int graph_wrap = 0x7f080180;
    public static final int group_divider = 0x7f080181;
    public static final int groups = 0x7f080182;
    /**
     * holder is 0x7f080183 and holder1 to holder3 follow it directly, so holderN is holder + N for
     * N from 1 to 3. holder_action_bar comes next because '_' is above the digits.
     */
    public static final int holder = 0x7f080183;
    public static final int holder1 = 0x7f080184;
    public static final int holder2 = 0x7f080185;
    public static final int holder3 = 0x7f080186;
    public static final int holder_action_bar = 0x7f080187;
    public static final int holder_background = 0x7f080188;
    public static final int holder_chat_bar = 0x7f080189;
    public static final int holder_chat_box = 0x7f08018a;
    public static final int holder_frame = 0x7f08018b;
    /**
     * The holder_league_ ids run from 0x7f08018c to 0x7f080190. holder_league_winners comes just
     * before holder_league_winners_list because it is a prefix of it.
     */
    public static final int holder_league_connectivity_error = 0x7f08018c;
    public static final int holder_league_rules = 0x7f08018d;
    public static final int holder_league_status = 0x7f08018e;
    public static final int holder_league_winners = 0x7f08018f;
    public static final int holder_league_winners_list = 0x7f080190;
    public static final int holder_message = 0x7f080191;
    public static final int holder_message_arrow = 0x7f080192;
    public static final int holder_messenger_header = 0x7f080193;
    public static final int holder_panel_admin = 0x7f080194;
    public static final int holder_panel_manage_friendship = 0x7f080195;
    public static final int holder_panel_moderator = 0x7f080196;
    public static final int holder_panel_report = 0x7f080197;
    public static final int holder_player_score = 0x7f080198;
    public static final int holder_profile_picture = 0x7f080199;
    public static final int holder_user = 0x7f08019a;
    public static final int home = 0x7f08019b;
    public static final int homeAsUp = 0x7f08019c;
    public static final int honorRequest = 0x7f08019d;
    public static final int icon = 0x7f08019e;
    public static final int icon_frame = 0x7f08019f;
    public static final int icon_group = 0x7f0801a0;
    public static final int icon_only = 0x7f0801a1;
    public static final int id = 0x7f0801a2;
    public static final int ifRoom = 0x7f0801a3;
    public static final int ignore = 0x7f0801a4;
    public static final int ignoreRequest = 0x7f0801a5;
    public static final int image = 0x7f0801a6;
    /**
     * imageView4 (0x7f0801a7) sorts ahead of image_ (0x7f0801a8) because 'V' (0x56) is below '_'
     * (0x5F). image_ in turn sorts ahead of image_avatar and the other image_ names because it is
     * their common prefix.
     */
    public static final int imageView4 = 0x7f0801a7;
    public static final int image_ = 0x7f0801a8;
    public static final int image_avatar = 0x7f0801a9;
    public static final int image_background = 0x7f0801aa;
    public static final int image_color = 0x7f0801ab;
    public static final int image_cover = 0x7f0801ac;
    public static final int image_icon = 0x7f0801ad;
    public static final int image_league_background = 0x7f0801ae;
    public static final int image_message_indicator = 0x7f0801af;
    public static final int image_profile = 0x7f0801b0;
    public static final int image_runner = 0x7f0801b1;
    public static final int image_settings = 0x7f0801b2;
    public static final int image_status = 0x7f0801b3;
    public static final int imgProfile = 0x7f0801b4;
    public static final int info = 0x7f0801b5;
    public static final int input_message = 0x7f0801b6;
    public static final int input_phone_number = 0x7f0801b7;
    public static final int input_search = 0x7f0801b8;
    public static final int intro_button = 0x7f0801b9;
    public static final int intro_button_text = 0x7f0801ba;
    public static final int intro_description = 0x7f0801bb;
    public static final int intro_image = 0x7f0801bc;
    public static final int invisible = 0x7f0801bd;
    public static final int italic = 0x7f0801be;
    public static final int item_touch_helper_previous_elevation = 0x7f0801bf;
    public static final int jumpToEnd = 0x7f0801c0;
    public static final int jumpToStart = 0x7f0801c1;
    public static final int layer_enter_info = 0x7f0801c2;
    public static final int layer_normal_login = 0x7f0801c3;
    public static final int layout = 0x7f0801c4;
    public static final int leaderboard = 0x7f0801c5;
    public static final int league_activity_animation = 0x7f0801c6;
    public static final int left = 0x7f0801c7;
    public static final int leftBanner = 0x7f0801c8;
    public static final int light = 0x7f0801c9;
    public static final int line1 = 0x7f0801ca;
    public static final int line3 = 0x7f0801cb;
    public static final int linear = 0x7f0801cc;
    public static final int listMode = 0x7f0801cd;
    public static final int list_contacts = 0x7f0801ce;
    public static final int list_item = 0x7f0801cf;
    public static final int list_league_players = 0x7f0801d0;
    public static final int list_messages = 0x7f0801d1;
    public static final int loading = 0x7f0801d2;
    public static final int loading_layer = 0x7f0801d3;
    public static final int login_method_panel = 0x7f0801d4;
    public static final int login_to_account = 0x7f0801d5;
    public static final int logo = 0x7f0801d6;
    /**
     * lotteri_wheel (0x7f0801d7) comes before lottery_activity_root (0x7f0801d8) because 'i' is
     * below 'y'. The two spellings are therefore neighbours but still separate ids, and the six
     * lottery_item_ ids follow from 0x7f0801d9 to 0x7f0801de.
     */
    public static final int lotteri_wheel = 0x7f0801d7;
    public static final int lottery_activity_root = 0x7f0801d8;
    public static final int lottery_item_all_tickets = 0x7f0801d9;
    public static final int lottery_item_background = 0x7f0801da;
    public static final int lottery_item_date = 0x7f0801db;
    public static final int lottery_item_details = 0x7f0801dc;
    public static final int lottery_item_participants = 0x7f0801dd;
    public static final int lottery_item_title = 0x7f0801de;
    public static final int main_view = 0x7f0801df;
    public static final int market_permission_denial_message_text = 0x7f0801e0;
    public static final int matchMakingList = 0x7f0801e1;
    public static final int media_actions = 0x7f0801e2;
    public static final int mensch_dice = 0x7f0801e3;
    public static final int mensch_dice_glow = 0x7f0801e4;
    public static final int mensch_main_anchor = 0x7f0801e5;
    /**
     * mensch_player_n_anchor is 0x7f0801e6 + n for n from 0 to 3; for example, player 2 gives
     * 0x7f0801e8. mensch_main_anchor sits just before, at 0x7f0801e5, because 'm' is below 'p'.
     */
    public static final int mensch_player_0_anchor = 0x7f0801e6;
    public static final int mensch_player_1_anchor = 0x7f0801e7;
    public static final int mensch_player_2_anchor = 0x7f0801e8;
    public static final int mensch_player_3_anchor = 0x7f0801e9;
    public static final int menu_list = 0x7f0801ea;
    public static final int message = 0x7f0801eb;
    public static final int message_title = 0x7f0801ec;
    public static final int middle = 0x7f0801ed;
    public static final int mirror = 0x7f0801ee;
    public static final int motion_base = 0x7f0801ef;
    public static final int multiply = 0x7f0801f0;
    public static final int name = 0x7f0801f1;
    public static final int never = 0x7f0801f2;
    public static final int new_user = 0x7f0801f3;
    public static final int news_date = 0x7f0801f4;
    public static final int news_image = 0x7f0801f5;
    public static final int news_item_date = 0x7f0801f6;
    public static final int news_item_image = 0x7f0801f7;
    public static final int news_item_recycler_view = 0x7f0801f8;
    public static final int news_item_text = 0x7f0801f9;
    public static final int news_list_loading = 0x7f0801fa;
    public static final int news_list_recycler = 0x7f0801fb;
    public static final int news_loading = 0x7f0801fc;
    public static final int news_title = 0x7f0801fd;
    public static final int none = 0x7f0801fe;
    public static final int normal = 0x7f0801ff;
    public static final int notification_background = 0x7f080200;
    public static final int notification_main_column = 0x7f080201;
    public static final int notification_main_column_container = 0x7f080202;
    public static final int off = 0x7f080203;
    public static final int ok = 0x7f080204;
    public static final int on = 0x7f080205;
    public static final int open_system_settings = 0x7f080206;
    /**
     * Each option_n block has seven ids: the option, its background, plus_1 to plus_4, and its
     * text. That gives option_n = 0x7f080207 + 7*(n - 1), option_n_plus_k = option_n + 1 + k and
     * option_n_text = option_n + 6. For example, option_3 is 0x7f080215, option_3_plus_4 is
     * 0x7f08021a and option_4_text is 0x7f080222.
     */
    public static final int option_1 = 0x7f080207;
    public static final int option_1_background = 0x7f080208;
    public static final int option_1_plus_1 = 0x7f080209;
    public static final int option_1_plus_2 = 0x7f08020a;
    public static final int option_1_plus_3 = 0x7f08020b;
    public static final int option_1_plus_4 = 0x7f08020c;
    public static final int option_1_text = 0x7f08020d;
    public static final int option_2 = 0x7f08020e;
    public static final int option_2_background = 0x7f08020f;
    public static final int option_2_plus_1 = 0x7f080210;
    public static final int option_2_plus_2 = 0x7f080211;
    public static final int option_2_plus_3 = 0x7f080212;
    public static final int option_2_plus_4 = 0x7f080213;
    public static final int option_2_text = 0x7f080214;
    public static final int option_3 = 0x7f080215;
    public static final int option_3_background = 0x7f080216;
    public static final int option_3_plus_1 = 0x7f080217;
    public static final int option_3_plus_2 = 0x7f080218;
    public static final int option_3_plus_3 = 0x7f080219;
    public static final int option_3_plus_4 = 0x7f08021a;
    public static final int option_3_text = 0x7f08021b;
    public static final int option_4 = 0x7f08021c;
    public static final int option_4_background = 0x7f08021d;
    public static final int option_4_plus_1 = 0x7f08021e;
    public static final int option_4_plus_2 = 0x7f08021f;
    public static final int option_4_plus_3 = 0x7f080220;
    public static final int option_4_plus_4 = 0x7f080221;
    public static final int option_4_text = 0x7f080222;
    /**
     * options_background and options_holder come after every option_ id because 's' (0x73) is
     * above '_' (0x5F). They take 0x7f080223 and 0x7f080224.
     */
    public static final int options_background = 0x7f080223;
    public static final int options_holder = 0x7f080224;
    public static final int packed = 0x7f080225;
    public static final int parent = 0x7f080226;
    public static final int parentPanel = 0x7f080227;
    public static final int parentRelative = 0x7f080228;
    public static final int path = 0x7f080229;
    public static final int pathRelative = 0x7f08022a;
    /**
     * The 16 pawn ids run row by row, so pawn_p_k is 0x7f08022b + 4*p + k for p and k from 0 to 3.
     * For example, pawn_2_1 is 0x22b + 8 + 1 = 0x234. As with the button grid, this depends on
     * every index being a single digit.
     */
    public static final int pawn_0_0 = 0x7f08022b;
    public static final int pawn_0_1 = 0x7f08022c;
    public static final int pawn_0_2 = 0x7f08022d;
    public static final int pawn_0_3 = 0x7f08022e;
    public static final int pawn_1_0 = 0x7f08022f;
    public static final int pawn_1_1 = 0x7f080230;
    public static final int pawn_1_2 = 0x7f080231;
    public static final int pawn_1_3 = 0x7f080232;
    public static final int pawn_2_0 = 0x7f080233;
    public static final int pawn_2_1 = 0x7f080234;
    public static final int pawn_2_2 = 0x7f080235;
    public static final int pawn_2_3 = 0x7f080236;
    public static final int pawn_3_0 = 0x7f080237;
    public static final int pawn_3_1 = 0x7f080238;
    public static final int pawn_3_2 = 0x7f080239;
    public static final int pawn_3_3 = 0x7f08023a;
    /**
     * The pawn_customization_ ids come in two triples, emblem and then frame. Within each triple,
     * left_arrow, recycler and right_arrow sort in that order because "le" < "re" and 'c' < 'i'.
     * This makes the recycler id sit between its two arrow ids in value.
     */
    public static final int pawn_customization_emblem_left_arrow = 0x7f08023b;
    public static final int pawn_customization_emblem_recycler = 0x7f08023c;
    public static final int pawn_customization_emblem_right_arrow = 0x7f08023d;
    public static final int pawn_customization_frame_left_arrow = 0x7f08023e;
    public static final int pawn_customization_frame_recycler = 0x7f08023f;
    public static final int pawn_customization_frame_right_arrow = 0x7f080240;
    public static final int pending_questions_empty_view = 0x7f080241;
    public static final int pending_questions_recycler = 0x7f080242;
    public static final int percent = 0x7f080243;
    public static final int permission_is_required = 0x7f080244;
    public static final int picture = 0x7f080245;
    public static final int playButton = 0x7f080246;
    /**
     * The per-player ids do not share a stride. player_1 has eight ids (0x7f080249 to 0x7f080250,
     * including points), while player_2 has seven (0x7f080251 to 0x7f080257, with no points). A
     * player's id can therefore only be found by its name, not by adding a fixed offset to
     * player_1's.
     */
    public static final int player_0_background = 0x7f080247;
    public static final int player_0_points = 0x7f080248;
    public static final int player_1_background = 0x7f080249;
    public static final int player_1_name_background = 0x7f08024a;
    public static final int player_1_name_text = 0x7f08024b;
    public static final int player_1_points = 0x7f08024c;
    public static final int player_1_progress_background = 0x7f08024d;
    public static final int player_1_progress_bar = 0x7f08024e;
    public static final int player_1_progress_holder = 0x7f08024f;
    public static final int player_1_score = 0x7f080250;
    public static final int player_2_background = 0x7f080251;
    public static final int player_2_name_background = 0x7f080252;
    public static final int player_2_name_text = 0x7f080253;
    public static final int player_2_progress_background = 0x7f080254;
    public static final int player_2_progress_bar = 0x7f080255;
    public static final int player_2_progress_holder = 0x7f080256;
    public static final int player_2_score = 0x7f080257;
    public static final int player_3_background = 0x7f080258;
    public static final int player_3_score = 0x7f080259;
    public static final int player_4_score = 0x7f08025a;
    public static final int player_status_0 = 0x7f08025b;
    public static final int player_status_1 = 0x7f08025c;
    public static final int player_status_3 = 0x7f08025d;
    public static final int playersList = 0x7f08025e;
    public static final int playground_holder = 0x7f08025f;
    public static final int playground_holder_mensch = 0x7f080260;
    public static final int playground_holder_qw = 0x7f080261;
    public static final int points_background = 0x7f080262;
    public static final int points_divider = 0x7f080263;
    public static final int position = 0x7f080264;
    public static final int postLayout = 0x7f080265;
    public static final int price = 0x7f080266;
    public static final int price_frame = 0x7f080267;
    public static final int prize_activity_loading = 0x7f080268;
    public static final int prize_item_background = 0x7f080269;
    public static final int prize_item_claim = 0x7f08026a;
    public static final int prize_item_title = 0x7f08026b;
    public static final int prize_item_winner = 0x7f08026c;
    public static final int prize_recycler = 0x7f08026d;
    public static final int prize_timer = 0x7f08026e;
    public static final int prize_your_tickets = 0x7f08026f;
    public static final int prizes_dialog_loading = 0x7f080270;
    public static final int prizes_dialog_recycler = 0x7f080271;
    public static final int progress = 0x7f080272;
    public static final int progressBar = 0x7f080273;
    /**
     * progress_10 sorts between progress_1 and progress_2 as text. For n from 2 to 9, progress_n
     * is 0x7f080274 + n, so n = 2 gives 0x7f080276 and n = 9 gives 0x7f08027d. progress_1 is
     * 0x7f080274, progress_10 is 0x7f080275, and progress_bar follows at 0x7f08027e.
     */
    public static final int progress_1 = 0x7f080274;
    public static final int progress_10 = 0x7f080275;
    public static final int progress_2 = 0x7f080276;
    public static final int progress_3 = 0x7f080277;
    public static final int progress_4 = 0x7f080278;
    public static final int progress_5 = 0x7f080279;
    public static final int progress_6 = 0x7f08027a;
    public static final int progress_7 = 0x7f08027b;
    public static final int progress_8 = 0x7f08027c;
    public static final int progress_9 = 0x7f08027d;
    public static final int progress_bar = 0x7f08027e;
    public static final int progress_bar_background = 0x7f08027f;
    public static final int progress_circular = 0x7f080280;
    public static final int progress_horizontal = 0x7f080281;
    public static final int progress_text = 0x7f080282;
    public static final int question = 0x7f080283;
    public static final int question_background = 0x7f080284;
    public static final int question_provider = 0x7f080285;
    /**
     * The quiz_wars_ group spans 0x7f080286 to 0x7f080294. The four editor option ids are
     * consecutive, so quiz_wars_editor_option_n is 0x7f080288 + n for n from 1 to 4.
     */
    public static final int quiz_wars_admin_panel = 0x7f080286;
    public static final int quiz_wars_editor_approve = 0x7f080287;
    public static final int quiz_wars_editor_disapprove = 0x7f080288;
    public static final int quiz_wars_editor_option_1 = 0x7f080289;
    public static final int quiz_wars_editor_option_2 = 0x7f08028a;
    public static final int quiz_wars_editor_option_3 = 0x7f08028b;
    public static final int quiz_wars_editor_option_4 = 0x7f08028c;
    public static final int quiz_wars_editor_provider = 0x7f08028d;
    public static final int quiz_wars_editor_question = 0x7f08028e;
    public static final int quiz_wars_editor_submit = 0x7f08028f;
    public static final int quiz_wars_players_frame = 0x7f080290;
    public static final int quiz_wars_players_frame_background = 0x7f080291;
    public static final int quiz_wars_timer_background = 0x7f080292;
    public static final int quiz_wars_timer_bar = 0x7f080293;
    public static final int quiz_wars_timer_holder = 0x7f080294;
    public static final int radio = 0x7f080295;
    public static final int ratio = 0x7f080296;
    public static final int rectangles = 0x7f080297;
    /**
     * recycler (0x7f080298) is a prefix of the next eight names, so it comes first. recycler_view
     * then comes last in the group at 0x7f0802a0, after recycler_sentences, because 'v' is above
     * 's'.
     */
    public static final int recycler = 0x7f080298;
    public static final int recycler_background_color = 0x7f080299;
    public static final int recycler_background_texture = 0x7f08029a;
    public static final int recycler_badge = 0x7f08029b;
    public static final int recycler_badge_color = 0x7f08029c;
    public static final int recycler_message_color = 0x7f08029d;
    public static final int recycler_name_color = 0x7f08029e;
    public static final int recycler_sentences = 0x7f08029f;
    public static final int recycler_view = 0x7f0802a0;
    public static final int reinstall = 0x7f0802a1;
    public static final int repeat = 0x7f0802a2;
    public static final int reverseSawtooth = 0x7f0802a3;
    public static final int right = 0x7f0802a4;
    public static final int rightBannerBottom = 0x7f0802a5;
    public static final int rightBannerTop = 0x7f0802a6;
    public static final int right_icon = 0x7f0802a7;
    public static final int right_side = 0x7f0802a8;
    public static final int root_view = 0x7f0802a9;
    public static final int rules_dialog_button = 0x7f0802aa;
    public static final int rules_dialog_rules = 0x7f0802ab;
    public static final int rvHeader = 0x7f0802ac;
    public static final int sawtooth = 0x7f0802ad;
    public static final int screen = 0x7f0802ae;
    public static final int scrollIndicatorDown = 0x7f0802af;
    public static final int scrollIndicatorUp = 0x7f0802b0;
    public static final int scrollView = 0x7f0802b1;
    public static final int search_badge = 0x7f0802b2;
    public static final int search_bar = 0x7f0802b3;
    public static final int search_button = 0x7f0802b4;
    public static final int search_close_btn = 0x7f0802b5;
    public static final int search_edit_frame = 0x7f0802b6;
    public static final int search_go_btn = 0x7f0802b7;
    public static final int search_mag_icon = 0x7f0802b8;
    public static final int search_plate = 0x7f0802b9;
    public static final int search_src_text = 0x7f0802ba;
    public static final int search_voice_btn = 0x7f0802bb;
    public static final int second_league_winner_image = 0x7f0802bc;
    public static final int second_league_winner_name = 0x7f0802bd;
    public static final int seekbar = 0x7f0802be;
    /**
     * The colour seekbars sort as blue, green, red (0x7f0802bf to 0x7f0802c1), not in
     * red-green-blue order, so the red id is seekbar_blue + 2. The plain seekbar id sits just
     * before them and seekbar_value just after.
     */
    public static final int seekbar_blue = 0x7f0802bf;
    public static final int seekbar_green = 0x7f0802c0;
    public static final int seekbar_red = 0x7f0802c1;
    public static final int seekbar_value = 0x7f0802c2;
    public static final int select_dialog_listview = 0x7f0802c3;
    public static final int set_email_edit_text = 0x7f0802c4;
    public static final int set_info_submit = 0x7f0802c5;
    public static final int set_info_title = 0x7f0802c6;
    public static final int set_name_edit_text = 0x7f0802c7;
    public static final int set_phone_edit_text = 0x7f0802c8;
    /**
     * The ten settings_ ids run from 0x7f0802c9 to 0x7f0802d2. settings_chat_size precedes
     * settings_chat_size_spinner as its prefix, and the three friend-notification ids fall between
     * chat and language in spelling order.
     */
    public static final int settings_chat_size = 0x7f0802c9;
    public static final int settings_chat_size_spinner = 0x7f0802ca;
    public static final int settings_friend_notification_accepted = 0x7f0802cb;
    public static final int settings_friend_notification_add = 0x7f0802cc;
    public static final int settings_friend_notification_became_online = 0x7f0802cd;
    public static final int settings_language_spinner = 0x7f0802ce;
    public static final int settings_play_music = 0x7f0802cf;
    public static final int settings_play_sound = 0x7f0802d0;
    public static final int settings_save = 0x7f0802d1;
    public static final int settings_show_chat = 0x7f0802d2;
    public static final int shortcut = 0x7f0802d3;
    public static final int showCustom = 0x7f0802d4;
    public static final int showHome = 0x7f0802d5;
    public static final int showTitle = 0x7f0802d6;
    public static final int sin = 0x7f0802d7;
    /**
     * space_n is 0x7f0802d8 + n for n from 0 to 4. spacer follows at 0x7f0802dd because, after
     * "space", '_' (0x5F) is below 'r' (0x72).
     */
    public static final int space_0 = 0x7f0802d8;
    public static final int space_1 = 0x7f0802d9;
    public static final int space_2 = 0x7f0802da;
    public static final int space_3 = 0x7f0802db;
    public static final int space_4 = 0x7f0802dc;
    public static final int spacer = 0x7f0802dd;
    public static final int spinner = 0x7f0802de;
    public static final int spline = 0x7f0802df;
    public static final int split_action_bar = 0x7f0802e0;
    public static final int spread = 0x7f0802e1;
    public static final int spread_inside = 0x7f0802e2;
    public static final int square = 0x7f0802e3;
    public static final int squareView = 0x7f0802e4;
    public static final int src_atop = 0x7f0802e5;
    public static final int src_in = 0x7f0802e6;
    public static final int src_over = 0x7f0802e7;
    public static final int standard = 0x7f0802e8;
    public static final int start = 0x7f0802e9;
    public static final int startHorizontal = 0x7f0802ea;
    public static final int startVertical = 0x7f0802eb;
    public static final int staticLayout = 0x7f0802ec;
    public static final int staticPostLayout = 0x7f0802ed;
    public static final int status_bar_latest_event_content = 0x7f0802ee;
    public static final int status_chat_box = 0x7f0802ef;
    public static final int stop = 0x7f0802f0;
    public static final int storeList = 0x7f0802f1;
    /**
     * stroke_player_ numbering starts at 1, so stroke_player_n is 0x7f0802f1 + n, which gives
     * 0x7f0802f2 for player 1 and 0x7f0802f5 for player 4. By contrast, avatar_player_ and
     * mensch_player_ count from 0.
     */
    public static final int stroke_player_1 = 0x7f0802f2;
    public static final int stroke_player_2 = 0x7f0802f3;
    public static final int stroke_player_3 = 0x7f0802f4;
    public static final int stroke_player_4 = 0x7f0802f5;
    public static final int submenuarrow = 0x7f0802f6;
    public static final int submit_area = 0x7f0802f7;
    public static final int surface_holder = 0x7f0802f8;
    public static final int switchWidget = 0x7f0802f9;
    public static final int tab1 = 0x7f0802fa;
    public static final int tab2 = 0x7f0802fb;
    public static final int tab3 = 0x7f0802fc;
    public static final int tabMode = 0x7f0802fd;
    /**
     * The tag_ ids share this table's 0x7f top byte, which is the form View.setTag(int, Object)
     * requires of a key: it rejects keys that are not application resource ids. Eight consecutive
     * ids, from 0x7f0802fe to 0x7f080305, carry this prefix.
     */
    public static final int tag_accessibility_actions = 0x7f0802fe;
    public static final int tag_accessibility_clickable_spans = 0x7f0802ff;
    public static final int tag_accessibility_heading = 0x7f080300;
    public static final int tag_accessibility_pane_title = 0x7f080301;
    public static final int tag_screen_reader_focusable = 0x7f080302;
    public static final int tag_transition_group = 0x7f080303;
    public static final int tag_unhandled_key_event_manager = 0x7f080304;
    public static final int tag_unhandled_key_listeners = 0x7f080305;
    /**
     * Nine contiguous native-ad view ids share this prefix, from 0x7f080306 to 0x7f08030e. Their
     * name order (banner, cta, cta_view, description, logo, rating, sponsored, title, video) fixes
     * their values.
     */
    public static final int tapsell_nativead_banner = 0x7f080306;
    public static final int tapsell_nativead_cta = 0x7f080307;
    public static final int tapsell_nativead_cta_view = 0x7f080308;
    public static final int tapsell_nativead_description = 0x7f080309;
    public static final int tapsell_nativead_logo = 0x7f08030a;
    public static final int tapsell_nativead_rating = 0x7f08030b;
    public static final int tapsell_nativead_sponsored = 0x7f08030c;
    public static final int tapsell_nativead_title = 0x7f08030d;
    public static final int tapsell_nativead_video = 0x7f08030e;
    public static final int telegram_cancel = 0x7f08030f;
    public static final int telegram_ok = 0x7f080310;
    /**
     * text is 0x7f080311 and text1 to text3 follow it directly, so textN is text + N for N from 1
     * to 3. textSpacerNoButtons comes next because 'S' (0x53) is above the digits, and text_ names
     * come after that because '_' is above 'S'.
     */
    public static final int text = 0x7f080311;
    public static final int text1 = 0x7f080312;
    public static final int text2 = 0x7f080313;
    public static final int text3 = 0x7f080314;
    public static final int textSpacerNoButtons = 0x7f080315;
    public static final int textSpacerNoTitle = 0x7f080316;
    public static final int text_action_bar_coins = 0x7f080317;
    public static final int text_action_bar_coins_icon = 0x7f080318;
    public static final int text_action_bar_title = 0x7f080319;
    public static final int text_activity = 0x7f08031a;
    public static final int text_change_username = 0x7f08031b;
    public static final int text_changelog = 0x7f08031c;
    public static final int text_company = 0x7f08031d;
    public static final int text_game_rule = 0x7f08031e;
    public static final int text_gamer_tag = 0x7f08031f;
    public static final int text_last_message = 0x7f080320;
    public static final int text_league_button = 0x7f080321;
    public static final int text_league_description = 0x7f080322;
    public static final int text_league_title = 0x7f080323;
    public static final int text_level = 0x7f080324;
    public static final int text_lobby_name = 0x7f080325;
    public static final int text_message = 0x7f080326;
    public static final int text_messenger_header = 0x7f080327;
    public static final int text_name = 0x7f080328;
    public static final int text_no_friends = 0x7f080329;
    /**
     * text_player_name_n is 0x7f08032a + n for n from 0 to 2. This counts from 0, like
     * avatar_player_, unlike the player_1 and player_2 ids above.
     */
    public static final int text_player_name_0 = 0x7f08032a;
    public static final int text_player_name_1 = 0x7f08032b;
    public static final int text_player_name_2 = 0x7f08032c;
    public static final int text_player_score = 0x7f08032d;
    public static final int text_position = 0x7f08032e;
    public static final int text_score = 0x7f08032f;
    public static final int text_score_text = 0x7f080330;
    public static final int text_sentence = 0x7f080331;
    public static final int text_set_password = 0x7f080332;
    public static final int text_timer = 0x7f080333;
    public static final int text_timer_text = 0x7f080334;
    public static final int text_title = 0x7f080335;
    public static final int text_username = 0x7f080336;
    /**
     * The text_value_ colour ids do not match the seekbar spacing. text_value_color (0x7f080338)
     * sorts between blue (0x7f080337) and green (0x7f080339), so red here is blue + 3, while
     * seekbar_red is seekbar_blue + 2.
     */
    public static final int text_value_blue = 0x7f080337;
    public static final int text_value_color = 0x7f080338;
    public static final int text_value_green = 0x7f080339;
    public static final int text_value_red = 0x7f08033a;
    /**
     * The third-place ids at 0x7f08033b and 0x7f08033c come last of the three ranks only by
     * spelling ('t' is above 'f' and 's'), not because of their rank.
     */
    public static final int third_league_winner_image = 0x7f08033b;
    public static final int third_league_winner_name = 0x7f08033c;
    public static final int ticket_icon = 0x7f08033d;
    public static final int ticket_marquee = 0x7f08033e;
    public static final int time = 0x7f08033f;
    public static final int timerText = 0x7f080340;
    public static final int timer_description = 0x7f080341;
    public static final int title = 0x7f080342;
    public static final int titleDividerNoCustom = 0x7f080343;
    public static final int title_prizes = 0x7f080344;
    public static final int title_prizes_background = 0x7f080345;
    public static final int title_template = 0x7f080346;
    public static final int toggle = 0x7f080347;
    public static final int top = 0x7f080348;
    public static final int topPanel = 0x7f080349;
    public static final int total_tickets_background = 0x7f08034a;
    public static final int transitionToEnd = 0x7f08034b;
    public static final int transitionToStart = 0x7f08034c;
    public static final int triangle = 0x7f08034d;
    public static final int trophy = 0x7f08034e;
    public static final int tryAgainButton = 0x7f08034f;
    public static final int tryAgainHolder = 0x7f080350;
    public static final int turn_button = 0x7f080351;
    /**
     * txtWheel0 to txtWheel5 are consecutive, so txtWheelN is 0x7f080352 + N.
     * txt_describtion_fortune and then txtvchat follow because 'W' (0x57) < '_' (0x5F) < 'v'
     * (0x76).
     */
    public static final int txtWheel0 = 0x7f080352;
    public static final int txtWheel1 = 0x7f080353;
    public static final int txtWheel2 = 0x7f080354;
    public static final int txtWheel3 = 0x7f080355;
    public static final int txtWheel4 = 0x7f080356;
    public static final int txtWheel5 = 0x7f080357;
    public static final int txt_describtion_fortune = 0x7f080358;
    public static final int txtvchat = 0x7f080359;
    public static final int unchecked = 0x7f08035a;
    public static final int uniform = 0x7f08035b;
    public static final int up = 0x7f08035c;
    public static final int update = 0x7f08035d;
    public static final int useLogo = 0x7f08035e;
    public static final int view_color = 0x7f08035f;
    public static final int view_progress_bar = 0x7f080360;
    public static final int view_progress_holder = 0x7f080361;
    public static final int visible = 0x7f080362;
    public static final int visible_removing_fragment_view_tag = 0x7f080363;
    public static final int warning_log_out_set_password = 0x7f080364;
    public static final int warning_log_out_yes = 0x7f080365;
    public static final int webView1 = 0x7f080366;
    /**
     * In both the daily and weekly pairs, the list id is the button id plus one: daily_button is
     * 0x7f080120 and daily_list_players 0x7f080121, weekly_button is 0x7f080367 and
     * weekly_list_players 0x7f080368. The two pairs themselves are far apart because of their
     * spelling.
     */
    public static final int weekly_button = 0x7f080367;
    public static final int weekly_list_players = 0x7f080368;
    public static final int white_background = 0x7f080369;
    public static final int wide = 0x7f08036a;
    public static final int win_layer = 0x7f08036b;
    public static final int winner = 0x7f08036c;
    public static final int winnerAvatar = 0x7f08036d;
    public static final int withText = 0x7f08036e;
    public static final int word = 0x7f08036f;
    public static final int wrap = 0x7f080370;
    /**
     * Last entry, index 0x371 (881), which makes 882 constants in all; its decimal value is
     * 2131230720 + 881 = 2131231601. Every value is below 0x80000000, so they are all positive
     * ints, and comparing two constants as ints gives the same order as comparing their names by
     * character code.
     */
    public static final int wrap_content = 0x7f080371;
}
