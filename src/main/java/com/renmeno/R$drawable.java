/*
 * Maps drawable names to the int resource ids in the app's packaged resource table, so code can
 * pass a constant such as icon to Resources or a View instead of a literal. Every member is a
 * public static final int with a literal initializer, so each one is a compile-time constant that
 * javac copies into any class that reads it. The values follow Android's packed 0xPPTTEEEE layout:
 * package byte 0x7f, type byte 0x02 shared by every entry here, and a 16-bit entry index. Changing
 * a value without rebuilding both the packaged resources and every caller leaves ids pointing at
 * the wrong image or at none.
 */
package com.renmeno;

/**
 * The class holds no state and declares no methods or constructor, so Java supplies a public
 * no-argument constructor; callers never need an instance and read fields as R$drawable.name.
 * Because the fields are compile-time constants, a class compiled against an older copy keeps the
 * old number even after this file changes, so this class and its users must be rebuilt together.
 */
public final class R$drawable {
    /**
     * First entry by index: 0x7f020000 splits into package 0x7f, type 0x02 and entry 0x0000, which
     * is index 0. From here most names rise by one entry per line in sorted order, so background
     * at 0x0001 is index 1.
     */
    public static final int ap=0x7f020000;
    public static final int background=0x7f020001;
    /**
     * Breaks the sorted run: by name black sits between background and blank, yet its entry 0x01f1
     * (497) lies past zip at 0x01f0 (496), and blank resumes the run at 0x0002. So an id cannot be
     * worked out from a name's position in this list; read the declared constant.
     */
    public static final int black=0x7f0201f1;
    public static final int blank=0x7f020002;
    public static final int blank_folder=0x7f020003;
    public static final int bluetooth=0x7f020004;
    public static final int border=0x7f020005;
    public static final int button=0x7f020006;
    /**
     * button2_style (0x0007) sorts before button_1 (0x0008) because the character '2' (0x32) comes
     * before '_' (0x5f); the same character order places every name in this class.
     */
    public static final int button2_style=0x7f020007;
    /**
     * Each numbered button has a _press twin one entry later, for example button_1 at 0x0008 and
     * button_1_press at 0x0009. The pairing exists only in the names; nothing here links the two
     * ids, so code that swaps images on touch must name both constants itself.
     */
    public static final int button_1=0x7f020008;
    public static final int button_1_press=0x7f020009;
    public static final int button_2=0x7f02000a;
    public static final int button_2_press=0x7f02000b;
    public static final int button_3=0x7f02000c;
    public static final int button_3_press=0x7f02000d;
    public static final int button_4=0x7f02000e;
    public static final int button_4_press=0x7f02000f;
    public static final int button_5=0x7f020010;
    public static final int button_5_press=0x7f020011;
    public static final int button_6=0x7f020012;
    public static final int button_6_press=0x7f020013;
    /**
     * button_ap (0x0014) follows button_6_press (0x0013) because digits sort before letters, so
     * the numbered buttons form one block ahead of the lettered ones.
     */
    public static final int button_ap=0x7f020014;
    public static final int button_big=0x7f020015;
    public static final int button_black=0x7f020016;
    public static final int button_blue=0x7f020017;
    public static final int button_bt=0x7f020018;
    public static final int button_buildnewnet=0x7f020019;
    public static final int button_changepath=0x7f02001a;
    public static final int button_changeromback=0x7f02001b;
    public static final int button_cheat=0x7f02001c;
    public static final int button_cheers=0x7f02001d;
    public static final int button_coin=0x7f02001e;
    public static final int button_coin_press=0x7f02001f;
    /**
     * button_combinN and button_combinN_press alternate like the numbered buttons, from 0x0020 to
     * 0x0027. They are separate constants from combin_1 through combin_6 further down, which have
     * their own ids.
     */
    public static final int button_combin1=0x7f020020;
    public static final int button_combin1_press=0x7f020021;
    public static final int button_combin2=0x7f020022;
    public static final int button_combin2_press=0x7f020023;
    public static final int button_combin3=0x7f020024;
    public static final int button_combin3_press=0x7f020025;
    public static final int button_combin4=0x7f020026;
    public static final int button_combin4_press=0x7f020027;
    public static final int button_combo=0x7f020028;
    public static final int button_combo_press=0x7f020029;
    public static final int button_delad=0x7f02002a;
    public static final int button_delfunc=0x7f02002b;
    public static final int button_exit=0x7f02002c;
    public static final int button_green=0x7f02002d;
    public static final int button_lawngreen=0x7f02002e;
    public static final int button_menu=0x7f02002f;
    public static final int button_net=0x7f020030;
    public static final int button_notice=0x7f020031;
    public static final int button_option=0x7f020032;
    public static final int button_option_press=0x7f020033;
    public static final int button_orange=0x7f020034;
    public static final int button_orchid=0x7f020035;
    public static final int button_playstate=0x7f020036;
    public static final int button_playwin=0x7f020037;
    public static final int button_pressed=0x7f020038;
    public static final int button_quit=0x7f020039;
    public static final int button_quit_press=0x7f02003a;
    public static final int button_red=0x7f02003b;
    public static final int button_root=0x7f02003c;
    public static final int button_sdcard=0x7f02003d;
    public static final int button_start=0x7f02003e;
    public static final int button_start_press=0x7f02003f;
    /**
     * button_style (0x0040) and button2_style (0x0007) are unrelated entries; their ids differ by
     * 0x39, so one cannot be reached from the other by arithmetic.
     */
    public static final int button_style=0x7f020040;
    public static final int button_taobao=0x7f020041;
    public static final int button_white=0x7f020042;
    public static final int button_wl=0x7f020043;
    public static final int button_x=0x7f020044;
    public static final int button_x_press=0x7f020045;
    public static final int c1=0x7f020046;
    public static final int c2=0x7f020047;
    public static final int cartoonplayer1=0x7f020048;
    public static final int cartoonplayer2=0x7f020049;
    public static final int changerom=0x7f02004a;
    /**
     * check2 and check2_30 (0x004b, 0x004c) are mirrored by uncheck2 and uncheck2_30 near the end
     * of the list; the two pairs are far apart in id space only because 'u' sorts late.
     */
    public static final int check2=0x7f02004b;
    public static final int check2_30=0x7f02004c;
    /**
     * Several checkbox-like names exist (check2, checkbox_checked, checked, nochecked, uncheck2),
     * each with its own id; using one in place of another still compiles but shows a different
     * drawable.
     */
    public static final int checkbox_checked=0x7f02004d;
    public static final int checkbox_unchecked=0x7f02004e;
    public static final int checked=0x7f02004f;
    public static final int cheers=0x7f020050;
    public static final int cheers_p=0x7f020051;
    /**
     * combin_1 through combin_6 take consecutive entries 0x0052 to 0x0057 because their one-digit
     * suffixes sort in numeric order.
     */
    public static final int combin_1=0x7f020052;
    public static final int combin_2=0x7f020053;
    public static final int combin_3=0x7f020054;
    public static final int combin_4=0x7f020055;
    public static final int combin_5=0x7f020056;
    public static final int combin_6=0x7f020057;
    public static final int combo_set=0x7f020058;
    public static final int contactus=0x7f020059;
    public static final int crt_1=0x7f02005a;
    public static final int crt_2=0x7f02005b;
    public static final int delnot=0x7f02005c;
    public static final int directory_icon=0x7f02005d;
    public static final int directory_up=0x7f02005e;
    public static final int diricon=0x7f02005f;
    public static final int downloadbar=0x7f020060;
    public static final int dpad_none=0x7f020061;
    public static final int exist=0x7f020062;
    public static final int exitgame=0x7f020063;
    public static final int file_icon=0x7f020064;
    public static final int folder=0x7f020065;
    public static final int frame=0x7f020066;
    public static final int gamesetting=0x7f020067;
    public static final int gonggao=0x7f020068;
    /**
     * The base name grid_selector_background sorts before its _focus and _pressed forms, giving
     * 0x0069, 0x006a and 0x006b; the relation among the three exists only in their names.
     */
    public static final int grid_selector_background=0x7f020069;
    public static final int grid_selector_background_focus=0x7f02006a;
    public static final int grid_selector_background_pressed=0x7f02006b;
    public static final int help=0x7f02006c;
    public static final int hqfilter=0x7f02006d;
    /**
     * icon is 0x7f02006e, entry index 0x006e = 110 within the drawable type.
     */
    public static final int icon=0x7f02006e;
    public static final int ips=0x7f02006f;
    public static final int ips_checkbox=0x7f020070;
    public static final int ips_checkbox_item=0x7f020071;
    /**
     * key_1 through key_6 occupy 0x0072 to 0x0077, so here key_N happens to equal 0x7f020071 + N;
     * that holds only while the suffixes stay single digits and no other name sorts between them.
     */
    public static final int key_1=0x7f020072;
    public static final int key_2=0x7f020073;
    public static final int key_3=0x7f020074;
    public static final int key_4=0x7f020075;
    public static final int key_5=0x7f020076;
    public static final int key_6=0x7f020077;
    public static final int lost=0x7f020078;
    public static final int menuicon=0x7f020079;
    public static final int mes=0x7f02007a;
    public static final int message=0x7f02007b;
    public static final int message_bg=0x7f02007c;
    public static final int message_press=0x7f02007d;
    public static final int messagenew=0x7f02007e;
    public static final int newmessage_bg=0x7f02007f;
    public static final int nochecked=0x7f020080;
    public static final int nosample=0x7f020081;
    /**
     * Names with the payeco_ prefix occupy every entry from 0x0082 (130) through 0x00ac (172), one
     * per line, because a shared prefix keeps them together in sorted order; the block's place in
     * the range follows from the prefix alone.
     */
    public static final int payeco_camera_clicked=0x7f020082;
    public static final int payeco_camera_normal=0x7f020083;
    public static final int payeco_camerabtn_background=0x7f020084;
    public static final int payeco_input_delete_selected=0x7f020085;
    public static final int payeco_keyboard_bg=0x7f020086;
    public static final int payeco_keyboard_btn1_background=0x7f020087;
    public static final int payeco_keyboard_btn1_default=0x7f020088;
    public static final int payeco_keyboard_btn1_on=0x7f020089;
    public static final int payeco_keyboard_btn_selector=0x7f02008a;
    public static final int payeco_keyboard_enterbtn_background=0x7f02008b;
    public static final int payeco_keyboard_input_bg=0x7f02008c;
    public static final int payeco_keyboard_key=0x7f02008d;
    public static final int payeco_keyboard_letter_a1=0x7f02008e;
    public static final int payeco_keyboard_letter_a2=0x7f02008f;
    public static final int payeco_keyboard_toast_bg=0x7f020090;
    public static final int payeco_pay_input=0x7f020091;
    public static final int payeco_plugin_btnleft_selector=0x7f020092;
    public static final int payeco_plugin_btnright_selector=0x7f020093;
    public static final int payeco_plugin_checkbox_bg=0x7f020094;
    public static final int payeco_plugin_checkbox_checked=0x7f020095;
    public static final int payeco_plugin_checkbox_normal=0x7f020096;
    public static final int payeco_plugin_common_info_bg=0x7f020097;
    public static final int payeco_plugin_common_info_bottom=0x7f020098;
    public static final int payeco_plugin_common_info_title=0x7f020099;
    public static final int payeco_plugin_input_bg=0x7f02009a;
    public static final int payeco_plugin_input_bg_on=0x7f02009b;
    public static final int payeco_plugin_progressbar=0x7f02009c;
    public static final int payeco_plugin_prompticon=0x7f02009d;
    public static final int payeco_plugin_radiobt_bg=0x7f02009e;
    public static final int payeco_plugin_radiobt_bg_checked=0x7f02009f;
    public static final int payeco_plugin_radiobt_selector=0x7f0200a0;
    public static final int payeco_plugin_solidgray=0x7f0200a1;
    public static final int payeco_plugin_solidyellow=0x7f0200a2;
    public static final int payeco_plugin_spinner_bg=0x7f0200a3;
    public static final int payeco_plugin_spinner_bg_on=0x7f0200a4;
    public static final int payeco_plugin_spinner_selector=0x7f0200a5;
    public static final int payeco_plugin_tips_bg=0x7f0200a6;
    public static final int payeco_plugin_tips_bottom=0x7f0200a7;
    public static final int payeco_plugin_tips_title=0x7f0200a8;
    public static final int payeco_radiu_dialog=0x7f0200a9;
    public static final int payeco_smallbtn_bg=0x7f0200aa;
    public static final int payeco_takepickture_tips_bg=0x7f0200ab;
    public static final int payeco_unionpay_logo=0x7f0200ac;
    /**
     * player1 and player2 (0x00ad, 0x00ae) are distinct from cartoonplayer1 and cartoonplayer2 at
     * 0x0048 and 0x0049; similar names do not imply nearby ids.
     */
    public static final int player1=0x7f0200ad;
    public static final int player2=0x7f0200ae;
    public static final int popmenu=0x7f0200af;
    public static final int popmenu_bg=0x7f0200b0;
    public static final int popmenu_press=0x7f0200b1;
    public static final int radiobutton_checkbox=0x7f0200b2;
    public static final int refresh=0x7f0200b3;
    public static final int sample=0x7f0200b4;
    /**
     * scanline_1 and scanline_2 take adjacent entries 0x00b5 and 0x00b6, like crt_1 and crt_2 at
     * 0x005a and 0x005b.
     */
    public static final int scanline_1=0x7f0200b5;
    public static final int scanline_2=0x7f0200b6;
    public static final int scrollbar_handle_vertical=0x7f0200b7;
    public static final int search_bar_background=0x7f0200b8;
    public static final int select=0x7f0200b9;
    public static final int selector_checkbox=0x7f0200ba;
    public static final int selector_list=0x7f0200bb;
    public static final int selector_list_disable=0x7f0200bc;
    /**
     * The setting_ names fill 0x00bd through 0x00c8 with no gap, in sorted order rather than any
     * menu order, so a menu built from these must list its constants explicitly.
     */
    public static final int setting_back=0x7f0200bd;
    public static final int setting_cheat=0x7f0200be;
    public static final int setting_exit=0x7f0200bf;
    public static final int setting_load=0x7f0200c0;
    public static final int setting_record=0x7f0200c1;
    public static final int setting_replay=0x7f0200c2;
    public static final int setting_reset=0x7f0200c3;
    public static final int setting_save=0x7f0200c4;
    public static final int setting_server=0x7f0200c5;
    public static final int setting_setting=0x7f0200c6;
    public static final int setting_stop=0x7f0200c7;
    public static final int setting_sync=0x7f0200c8;
    public static final int share=0x7f0200c9;
    /**
     * The stick_ names run 0x00ca to 0x00d5 in sorted order (down, down_left, down_right, inner,
     * left, none, outer, right, static, up, ...), not compass order, so a direction cannot be
     * turned into an id by adding an offset to stick_down.
     */
    public static final int stick_down=0x7f0200ca;
    public static final int stick_down_left=0x7f0200cb;
    public static final int stick_down_right=0x7f0200cc;
    public static final int stick_inner=0x7f0200cd;
    public static final int stick_left=0x7f0200ce;
    public static final int stick_none=0x7f0200cf;
    public static final int stick_outer=0x7f0200d0;
    public static final int stick_right=0x7f0200d1;
    public static final int stick_static=0x7f0200d2;
    public static final int stick_up=0x7f0200d3;
    public static final int stick_up_left=0x7f0200d4;
    public static final int stick_up_right=0x7f0200d5;
    public static final int taobao=0x7f0200d6;
    public static final int taobao_pressed=0x7f0200d7;
    public static final int text=0x7f0200d8;
    /**
     * The track_ names run 0x00d9 to 0x00e1. The gap to the matching stick_ entry is not constant:
     * stick_down 0x00ca to track_down 0x00d9 is 15, but stick_left 0x00ce to track_left 0x00dc is
     * 14, because only the stick_ set has inner, outer and static. Map each direction to its
     * constant by name.
     */
    public static final int track_down=0x7f0200d9;
    public static final int track_down_left=0x7f0200da;
    public static final int track_down_right=0x7f0200db;
    public static final int track_left=0x7f0200dc;
    public static final int track_none=0x7f0200dd;
    public static final int track_right=0x7f0200de;
    public static final int track_up=0x7f0200df;
    public static final int track_up_left=0x7f0200e0;
    public static final int track_up_right=0x7f0200e1;
    /**
     * Like black, translucent sits outside the sorted run: by name it falls between track_up_right
     * (0x00e1) and type_checkbox (0x00e2), but its entry is 0x01f2 (498), just after black.
     */
    public static final int translucent=0x7f0201f2;
    public static final int type_checkbox=0x7f0200e2;
    /**
     * The umeng_ block begins at 0x00e3 (227), right after type_checkbox at 0x00e2, and its
     * sub-prefixes common_, fb_, socialize_, update_ and xp_ follow one another in sorted order.
     */
    public static final int umeng_common_gradient_green=0x7f0200e3;
    public static final int umeng_common_gradient_orange=0x7f0200e4;
    public static final int umeng_common_gradient_red=0x7f0200e5;
    public static final int umeng_fb_arrow_right=0x7f0200e6;
    public static final int umeng_fb_back_normal=0x7f0200e7;
    public static final int umeng_fb_back_selected=0x7f0200e8;
    public static final int umeng_fb_back_selector=0x7f0200e9;
    public static final int umeng_fb_bar_bg=0x7f0200ea;
    public static final int umeng_fb_btn_bg_selector=0x7f0200eb;
    public static final int umeng_fb_conversation_bg=0x7f0200ec;
    public static final int umeng_fb_gradient_green=0x7f0200ed;
    public static final int umeng_fb_gradient_orange=0x7f0200ee;
    public static final int umeng_fb_gray_frame=0x7f0200ef;
    public static final int umeng_fb_list_item=0x7f0200f0;
    public static final int umeng_fb_list_item_pressed=0x7f0200f1;
    public static final int umeng_fb_list_item_selector=0x7f0200f2;
    public static final int umeng_fb_logo=0x7f0200f3;
    public static final int umeng_fb_point_new=0x7f0200f4;
    public static final int umeng_fb_point_normal=0x7f0200f5;
    public static final int umeng_fb_reply_left_bg=0x7f0200f6;
    public static final int umeng_fb_reply_right_bg=0x7f0200f7;
    public static final int umeng_fb_see_list_normal=0x7f0200f8;
    public static final int umeng_fb_see_list_pressed=0x7f0200f9;
    public static final int umeng_fb_see_list_selector=0x7f0200fa;
    public static final int umeng_fb_statusbar_icon=0x7f0200fb;
    public static final int umeng_fb_submit_selector=0x7f0200fc;
    public static final int umeng_fb_tick_normal=0x7f0200fd;
    public static final int umeng_fb_tick_selected=0x7f0200fe;
    public static final int umeng_fb_tick_selector=0x7f0200ff;
    public static final int umeng_fb_top_banner=0x7f020100;
    public static final int umeng_fb_user_bubble=0x7f020101;
    public static final int umeng_fb_write_normal=0x7f020102;
    public static final int umeng_fb_write_pressed=0x7f020103;
    public static final int umeng_fb_write_selector=0x7f020104;
    /**
     * umeng_socialize_ names start at 0x0105, directly after umeng_fb_write_selector at 0x0104, so
     * the end of one sub-prefix and the start of the next share no gap.
     */
    public static final int umeng_socialize_action_item_bg=0x7f020105;
    public static final int umeng_socialize_action_like=0x7f020106;
    public static final int umeng_socialize_action_personal_icon=0x7f020107;
    public static final int umeng_socialize_action_personal_normal=0x7f020108;
    public static final int umeng_socialize_action_personal_selected=0x7f020109;
    public static final int umeng_socialize_action_share_icon=0x7f02010a;
    public static final int umeng_socialize_action_share_normal=0x7f02010b;
    public static final int umeng_socialize_action_share_selected=0x7f02010c;
    public static final int umeng_socialize_action_unlike=0x7f02010d;
    public static final int umeng_socialize_actionbar_bg=0x7f02010e;
    public static final int umeng_socialize_at_button=0x7f02010f;
    public static final int umeng_socialize_at_label_bg=0x7f020110;
    public static final int umeng_socialize_at_normal=0x7f020111;
    public static final int umeng_socialize_at_search_bg=0x7f020112;
    public static final int umeng_socialize_at_selected=0x7f020113;
    public static final int umeng_socialize_bind_bg=0x7f020114;
    public static final int umeng_socialize_bind_bt=0x7f020115;
    public static final int umeng_socialize_bind_select_bg=0x7f020116;
    public static final int umeng_socialize_button_blue=0x7f020117;
    public static final int umeng_socialize_button_grey=0x7f020118;
    public static final int umeng_socialize_button_grey_blue=0x7f020119;
    public static final int umeng_socialize_button_red=0x7f02011a;
    public static final int umeng_socialize_button_red_blue=0x7f02011b;
    public static final int umeng_socialize_button_white=0x7f02011c;
    public static final int umeng_socialize_button_white_blue=0x7f02011d;
    public static final int umeng_socialize_checked=0x7f02011e;
    public static final int umeng_socialize_comment_bg=0x7f02011f;
    public static final int umeng_socialize_comment_icon=0x7f020120;
    public static final int umeng_socialize_comment_item_bg_shape=0x7f020121;
    public static final int umeng_socialize_comment_normal=0x7f020122;
    public static final int umeng_socialize_comment_selected=0x7f020123;
    public static final int umeng_socialize_commnet_header_bg=0x7f020124;
    public static final int umeng_socialize_default_avatar=0x7f020125;
    public static final int umeng_socialize_divider_line=0x7f020126;
    public static final int umeng_socialize_douban_off=0x7f020127;
    public static final int umeng_socialize_douban_on=0x7f020128;
    public static final int umeng_socialize_facebook=0x7f020129;
    public static final int umeng_socialize_fetch_image=0x7f02012a;
    public static final int umeng_socialize_fetch_image_disabled=0x7f02012b;
    public static final int umeng_socialize_fetch_location=0x7f02012c;
    public static final int umeng_socialize_fetch_location_disabled=0x7f02012d;
    public static final int umeng_socialize_gmail=0x7f02012e;
    public static final int umeng_socialize_google=0x7f02012f;
    public static final int umeng_socialize_input_bar=0x7f020130;
    public static final int umeng_socialize_light_bar_bg=0x7f020131;
    /**
     * light_bar_bg (0x0131) and light_bar_bg_pad (0x0132) are two separate ids, so the caller
     * picks between them in code; Android's configuration qualifiers choose among alternatives
     * only under a single id.
     */
    public static final int umeng_socialize_light_bar_bg_pad=0x7f020132;
    public static final int umeng_socialize_location_grey=0x7f020133;
    public static final int umeng_socialize_location_ic=0x7f020134;
    public static final int umeng_socialize_location_mark=0x7f020135;
    public static final int umeng_socialize_location_off=0x7f020136;
    public static final int umeng_socialize_location_on=0x7f020137;
    public static final int umeng_socialize_nav_bar_bg=0x7f020138;
    public static final int umeng_socialize_nav_bar_bg_pad=0x7f020139;
    public static final int umeng_socialize_oauth_check=0x7f02013a;
    public static final int umeng_socialize_oauth_check_off=0x7f02013b;
    public static final int umeng_socialize_oauth_check_on=0x7f02013c;
    public static final int umeng_socialize_pulltorefresh_arrow=0x7f02013d;
    public static final int umeng_socialize_pv=0x7f02013e;
    public static final int umeng_socialize_qq_login=0x7f02013f;
    public static final int umeng_socialize_qzone_off=0x7f020140;
    public static final int umeng_socialize_qzone_on=0x7f020141;
    public static final int umeng_socialize_renren_off=0x7f020142;
    public static final int umeng_socialize_renren_on=0x7f020143;
    public static final int umeng_socialize_search_icon=0x7f020144;
    public static final int umeng_socialize_shape_bt=0x7f020145;
    public static final int umeng_socialize_shape_cyan=0x7f020146;
    public static final int umeng_socialize_shape_hollow_grey=0x7f020147;
    public static final int umeng_socialize_shape_red=0x7f020148;
    public static final int umeng_socialize_shape_solid_black=0x7f020149;
    public static final int umeng_socialize_shape_solid_grey=0x7f02014a;
    public static final int umeng_socialize_shape_yellow=0x7f02014b;
    public static final int umeng_socialize_share_music=0x7f02014c;
    public static final int umeng_socialize_share_pic=0x7f02014d;
    public static final int umeng_socialize_share_to_button=0x7f02014e;
    public static final int umeng_socialize_share_transparent_corner=0x7f02014f;
    public static final int umeng_socialize_share_video=0x7f020150;
    public static final int umeng_socialize_sidebar_normal=0x7f020151;
    public static final int umeng_socialize_sidebar_selected=0x7f020152;
    public static final int umeng_socialize_sidebar_selector=0x7f020153;
    public static final int umeng_socialize_sina_off=0x7f020154;
    public static final int umeng_socialize_sina_on=0x7f020155;
    public static final int umeng_socialize_slate_bg=0x7f020156;
    public static final int umeng_socialize_sms=0x7f020157;
    public static final int umeng_socialize_switchbutton_bottom=0x7f020158;
    public static final int umeng_socialize_switchbutton_btn_pressed=0x7f020159;
    public static final int umeng_socialize_switchbutton_btn_unpressed=0x7f02015a;
    public static final int umeng_socialize_switchbutton_frame=0x7f02015b;
    public static final int umeng_socialize_switchbutton_mask=0x7f02015c;
    public static final int umeng_socialize_title_back_bt=0x7f02015d;
    public static final int umeng_socialize_title_back_bt_normal=0x7f02015e;
    public static final int umeng_socialize_title_back_bt_selected=0x7f02015f;
    public static final int umeng_socialize_title_right_bt=0x7f020160;
    public static final int umeng_socialize_title_right_bt_normal=0x7f020161;
    public static final int umeng_socialize_title_right_bt_selected=0x7f020162;
    public static final int umeng_socialize_title_tab_button_left=0x7f020163;
    public static final int umeng_socialize_title_tab_button_right=0x7f020164;
    public static final int umeng_socialize_title_tab_left_normal=0x7f020165;
    public static final int umeng_socialize_title_tab_left_pressed=0x7f020166;
    public static final int umeng_socialize_title_tab_right_normal=0x7f020167;
    public static final int umeng_socialize_title_tab_right_pressed=0x7f020168;
    public static final int umeng_socialize_twitter=0x7f020169;
    public static final int umeng_socialize_tx_off=0x7f02016a;
    public static final int umeng_socialize_tx_on=0x7f02016b;
    public static final int umeng_socialize_ucenter_hbg=0x7f02016c;
    public static final int umeng_socialize_window_shadow_pad=0x7f02016d;
    public static final int umeng_socialize_x_button=0x7f02016e;
    /**
     * umeng_update_button_cancel_normal (0x016f) and umeng_update_button_cancle_normal (0x0172)
     * are distinct constants with distinct ids. Names must be written exactly as declared; a
     * reference spelled the other way either resolves to the other image or does not compile.
     */
    public static final int umeng_update_button_cancel_normal=0x7f02016f;
    public static final int umeng_update_button_cancel_selector=0x7f020170;
    public static final int umeng_update_button_cancel_tap=0x7f020171;
    public static final int umeng_update_button_cancle_normal=0x7f020172;
    public static final int umeng_update_button_cancle_tap=0x7f020173;
    public static final int umeng_update_button_ok_normal=0x7f020174;
    public static final int umeng_update_button_ok_selector=0x7f020175;
    public static final int umeng_update_button_ok_tap=0x7f020176;
    public static final int umeng_update_cancle_selector=0x7f020177;
    public static final int umeng_update_dialog_bg=0x7f020178;
    public static final int umeng_update_ok_selector=0x7f020179;
    public static final int umeng_update_title_bg=0x7f02017a;
    public static final int umeng_update_wifi_disable=0x7f02017b;
    /**
     * The umeng_xp_ names start at 0x017c (380) and run to umeng_xp_zhanwei at 0x01e1, the longest
     * single-prefix block in this class.
     */
    public static final int umeng_xp_ad_action_bg=0x7f02017c;
    public static final int umeng_xp_ad_action_bg_clicked=0x7f02017d;
    public static final int umeng_xp_ad_action_bg_selector=0x7f02017e;
    public static final int umeng_xp_ad_action_browse=0x7f02017f;
    public static final int umeng_xp_ad_action_browse_clicked=0x7f020180;
    public static final int umeng_xp_ad_action_browse_selector=0x7f020181;
    public static final int umeng_xp_ad_action_download=0x7f020182;
    public static final int umeng_xp_ad_action_download_clicked=0x7f020183;
    public static final int umeng_xp_ad_action_download_selector=0x7f020184;
    public static final int umeng_xp_ad_action_open=0x7f020185;
    public static final int umeng_xp_ad_action_open_clicked=0x7f020186;
    public static final int umeng_xp_ad_action_open_selector=0x7f020187;
    public static final int umeng_xp_ad_action_phone=0x7f020188;
    public static final int umeng_xp_ad_action_phone_clicked=0x7f020189;
    public static final int umeng_xp_ad_action_phone_selector=0x7f02018a;
    public static final int umeng_xp_back=0x7f02018b;
    public static final int umeng_xp_back_button=0x7f02018c;
    public static final int umeng_xp_back_button_normal=0x7f02018d;
    public static final int umeng_xp_back_button_selected=0x7f02018e;
    public static final int umeng_xp_back_click=0x7f02018f;
    public static final int umeng_xp_banner_grey=0x7f020190;
    public static final int umeng_xp_btn_gradient_dark_grey=0x7f020191;
    public static final int umeng_xp_btn_gradient_grey=0x7f020192;
    public static final int umeng_xp_button_cancel=0x7f020193;
    public static final int umeng_xp_button_cancel_click=0x7f020194;
    public static final int umeng_xp_button_cancel_selector=0x7f020195;
    public static final int umeng_xp_button_download=0x7f020196;
    public static final int umeng_xp_button_download_click=0x7f020197;
    public static final int umeng_xp_button_download_selector=0x7f020198;
    public static final int umeng_xp_container_banner_background_selector=0x7f020199;
    public static final int umeng_xp_darkbg=0x7f02019a;
    public static final int umeng_xp_detail=0x7f02019b;
    /**
     * umeng_xp_detail365 (0x019c) sorts before umeng_xp_detail_bg (0x019d) because '3' (0x33) is
     * lower than '_' (0x5f), the same rule that places button2_style before button_1.
     */
    public static final int umeng_xp_detail365=0x7f02019c;
    public static final int umeng_xp_detail_bg=0x7f02019d;
    public static final int umeng_xp_download_dialog_bg=0x7f02019e;
    public static final int umeng_xp_download_dialog_close=0x7f02019f;
    public static final int umeng_xp_download_dialog_close_clicked=0x7f0201a0;
    public static final int umeng_xp_download_dialog_close_selector=0x7f0201a1;
    public static final int umeng_xp_download_gradient_grey=0x7f0201a2;
    public static final int umeng_xp_gradient_grey=0x7f0201a3;
    public static final int umeng_xp_gradient_grey1=0x7f0201a4;
    public static final int umeng_xp_gradient_grey2=0x7f0201a5;
    public static final int umeng_xp_greenbg_selector=0x7f0201a6;
    public static final int umeng_xp_handler_rc=0x7f0201a7;
    public static final int umeng_xp_highlight_banner_background_selector=0x7f0201a8;
    public static final int umeng_xp_highlight_banner_bg=0x7f0201a9;
    public static final int umeng_xp_highlight_footview_dashed_line=0x7f0201aa;
    public static final int umeng_xp_highlight_footview_loading=0x7f0201ab;
    public static final int umeng_xp_highlight_item_bg=0x7f0201ac;
    public static final int umeng_xp_highlight_item_bg_clicked=0x7f0201ad;
    public static final int umeng_xp_highlight_item_bg_selector=0x7f0201ae;
    public static final int umeng_xp_horizontal_divider=0x7f0201af;
    public static final int umeng_xp_icon_background=0x7f0201b0;
    public static final int umeng_xp_icon_background_clicked=0x7f0201b1;
    public static final int umeng_xp_icon_background_selector=0x7f0201b2;
    public static final int umeng_xp_kaijuan_bg=0x7f0201b3;
    public static final int umeng_xp_large_gallery_failed=0x7f0201b4;
    public static final int umeng_xp_large_gallery_item_bg=0x7f0201b5;
    public static final int umeng_xp_link_radius_shape=0x7f0201b6;
    public static final int umeng_xp_list_item_text_selector=0x7f0201b7;
    public static final int umeng_xp_loading=0x7f0201b8;
    public static final int umeng_xp_loading_seek=0x7f0201b9;
    public static final int umeng_xp_more_bottom=0x7f0201ba;
    public static final int umeng_xp_more_top=0x7f0201bb;
    public static final int umeng_xp_new_tip=0x7f0201bc;
    public static final int umeng_xp_new_tip_bg=0x7f0201bd;
    public static final int umeng_xp_new_tip_button=0x7f0201be;
    public static final int umeng_xp_normal_banner_background_selector=0x7f0201bf;
    public static final int umeng_xp_point_normal=0x7f0201c0;
    public static final int umeng_xp_point_selected=0x7f0201c1;
    public static final int umeng_xp_progressbar=0x7f0201c2;
    public static final int umeng_xp_radius_shape=0x7f0201c3;
    public static final int umeng_xp_recommend_titile_bg=0x7f0201c4;
    public static final int umeng_xp_recoright=0x7f0201c5;
    public static final int umeng_xp_seek=0x7f0201c6;
    public static final int umeng_xp_seek_bg=0x7f0201c7;
    public static final int umeng_xp_selector_back=0x7f0201c8;
    public static final int umeng_xp_selector_cancel=0x7f0201c9;
    public static final int umeng_xp_selector_download=0x7f0201ca;
    public static final int umeng_xp_shadow_bg=0x7f0201cb;
    public static final int umeng_xp_shape_conner_blackish_green=0x7f0201cc;
    public static final int umeng_xp_shape_conner_green=0x7f0201cd;
    public static final int umeng_xp_shape_gradient_blue=0x7f0201ce;
    public static final int umeng_xp_shape_gradient_blue_container=0x7f0201cf;
    public static final int umeng_xp_shape_gradient_blue_v2=0x7f0201d0;
    public static final int umeng_xp_shape_gradient_gray_stroke=0x7f0201d1;
    /**
     * The numeric suffix is not an offset: grey_0 through grey_5 fill 0x01d2 to 0x01d7 and grey_7
     * comes next at 0x01d8. Computing grey_7 as 0x01d2 + 7 would give 0x01d9, which is
     * umeng_xp_shape_gradient_grey_list.
     */
    public static final int umeng_xp_shape_gradient_grey_0=0x7f0201d2;
    public static final int umeng_xp_shape_gradient_grey_1=0x7f0201d3;
    public static final int umeng_xp_shape_gradient_grey_2=0x7f0201d4;
    public static final int umeng_xp_shape_gradient_grey_3=0x7f0201d5;
    public static final int umeng_xp_shape_gradient_grey_4=0x7f0201d6;
    public static final int umeng_xp_shape_gradient_grey_5=0x7f0201d7;
    public static final int umeng_xp_shape_gradient_grey_7=0x7f0201d8;
    public static final int umeng_xp_shape_gradient_grey_list=0x7f0201d9;
    public static final int umeng_xp_shape_grey=0x7f0201da;
    public static final int umeng_xp_standalone_bg=0x7f0201db;
    public static final int umeng_xp_strock_bg_1=0x7f0201dc;
    public static final int umeng_xp_vertical_divider=0x7f0201dd;
    public static final int umeng_xp_x_button=0x7f0201de;
    public static final int umeng_xp_x_button_clicked=0x7f0201df;
    public static final int umeng_xp_x_button_selector=0x7f0201e0;
    public static final int umeng_xp_zhanwei=0x7f0201e1;
    /**
     * uncheck2 and uncheck2_30 (0x01e2, 0x01e3) mirror check2 and check2_30 at 0x004b and 0x004c;
     * code that toggles a box must hold both constants of a pair.
     */
    public static final int uncheck2=0x7f0201e2;
    public static final int uncheck2_30=0x7f0201e3;
    public static final int vs=0x7f0201e4;
    public static final int wifi=0x7f0201e5;
    public static final int winstyle=0x7f0201e6;
    /**
     * The wppay_ names fill 0x01e7 through 0x01ef; the four logo_ entries sit between the btn_back
     * group and pay_type_bg purely by sort order.
     */
    public static final int wppay_btn_back=0x7f0201e7;
    public static final int wppay_btn_back_clicked=0x7f0201e8;
    public static final int wppay_btn_back_normal=0x7f0201e9;
    public static final int wppay_btn_back_selector=0x7f0201ea;
    public static final int wppay_logo_alipay=0x7f0201eb;
    public static final int wppay_logo_bankpay=0x7f0201ec;
    public static final int wppay_logo_cardpay=0x7f0201ed;
    public static final int wppay_logo_tenpay=0x7f0201ee;
    public static final int wppay_pay_type_bg=0x7f0201ef;
    /**
     * zip is last by name and has the highest entry in the sorted run, 0x01f0 (496). The two
     * larger values, 0x01f1 and 0x01f2, belong to black and translucent declared earlier, so the
     * highest id here is not on the last line.
     */
    public static final int zip=0x7f0201f0;
}
