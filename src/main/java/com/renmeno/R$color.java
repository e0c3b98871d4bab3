/*
 * Holds integer resource IDs for the app's color resources; they are lookup keys, not ARGB values.
 * The 39 IDs fill 0x7f080000 through 0x7f080026 without gaps, in an order unrelated to the
 * alphabetical field order.
 */
package com.renmeno;

public final class R$color {
    public static final int black = 0x7f080002;
    public static final int black2 = 0x7f080003;
    public static final int blue = 0x7f080008;
    public static final int button_selected = 0x7f080015;
    public static final int button_unselected = 0x7f080014;
    public static final int chat_title_name = 0x7f080017;
    public static final int dimgray = 0x7f08000c;
    public static final int emu_back_color = 0x7f080000;
    public static final int gold = 0x7f080006;
    public static final int green = 0x7f080009;
    public static final int grey = 0x7f080004;
    public static final int info_panel_bg = 0x7f080016;
    public static final int lawngreen = 0x7f08000b;
    public static final int lightgreen = 0x7f08000a;
    /**
     * netground1, netground2 and netground3 have consecutive IDs 0x7f08000e, 0x7f08000f and
     * 0x7f080010, in name order.
     */
    public static final int netground1 = 0x7f08000e;
    public static final int netground2 = 0x7f08000f;
    public static final int netground3 = 0x7f080010;
    public static final int orange = 0x7f080007;
    public static final int orchid = 0x7f08000d;
    public static final int payeco_hintTextColor = 0x7f080022;
    public static final int payeco_textColorBlack = 0x7f08001d;
    public static final int payeco_textColorBlue = 0x7f08001f;
    public static final int payeco_textColorGrayTwo = 0x7f08001b;
    public static final int payeco_textColorWhite = 0x7f08001c;
    public static final int payeco_textColorYellow = 0x7f08001e;
    public static final int payeco_tipsTextColor = 0x7f080021;
    public static final int payeco_titleTextColor = 0x7f080020;
    /**
     * red is 0x7f080005, a resource ID rather than a color, so it must be resolved through
     * Resources before use; passing it straight where a color int is expected gives an unrelated
     * color.
     */
    public static final int red = 0x7f080005;
    public static final int title_bg = 0x7f080013;
    public static final int traffic_bg = 0x7f080018;
    public static final int traffic_data = 0x7f08001a;
    public static final int traffic_txt = 0x7f080019;
    public static final int transparent = 0x7f080012;
    public static final int umeng_fb_color_btn_normal = 0x7f080024;
    public static final int umeng_fb_color_btn_pressed = 0x7f080023;
    public static final int umeng_socialize_color_group = 0x7f080026;
    public static final int umeng_socialize_comments_bg = 0x7f080025;
    public static final int white = 0x7f080001;
    public static final int window_bg = 0x7f080011;
}
