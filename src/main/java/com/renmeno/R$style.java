/*
 * Holds integer resource IDs for the app's style and theme resources, 53 IDs filling 0x7f0b0000
 * through 0x7f0b0034 without gaps, in an order unrelated to the alphabetical field order. The
 * values are keys for theme and style lookups, not style data.
 */
package com.renmeno;

public final class R$style {
    /**
     * IDs 0x7f0b0002 to 0x7f0b0008 are all themes by name: the first four Theme_ entries, AppTheme
     * at 0x7f0b0005, MainMenuTheme at 0x7f0b0006, and the last three after them.
     */
    public static final int AppTheme = 0x7f0b0005;
    public static final int CustomGridView = 0x7f0b0009;
    public static final int CustomWindowTitleBackground = 0x7f0b000f;
    public static final int CustomWindowTitleText = 0x7f0b0010;
    public static final int ListText = 0x7f0b0000;
    public static final int ListTextSmall = 0x7f0b0001;
    public static final int MainMenuTheme = 0x7f0b0006;
    public static final int PopMenuAnimation = 0x7f0b000b;
    public static final int PopNetAnimation = 0x7f0b000c;
    public static final int PreferenceStyle = 0x7f0b0011;
    public static final int ReadyWinAnimation = 0x7f0b000a;
    /**
     * Underscores in the Theme_ names stand for dots in the resource names, since a Java field
     * name can't hold a dot.
     */
    public static final int Theme_MAME4ALL = 0x7f0b0002;
    public static final int Theme_MAME4ALL_DialogNoTitle = 0x7f0b0007;
    public static final int Theme_MAME4ALL_NoTitleBar = 0x7f0b0004;
    public static final int Theme_MAME4ALL_TitleBar = 0x7f0b0003;
    public static final int Theme_MAME4ALL_Window = 0x7f0b0008;
    /**
     * Theme_UMDefault at 0x7f0b002c and Theme_UMDialog at 0x7f0b002b sit near the end, apart from
     * the other Theme_ entries.
     */
    public static final int Theme_UMDefault = 0x7f0b002c;
    public static final int Theme_UMDialog = 0x7f0b002b;
    public static final int customCheckBox = 0x7f0b000d;
    public static final int customListView = 0x7f0b000e;
    /**
     * The entries with this prefix take one unbroken run, 0x7f0b0012 to 0x7f0b0023, ordered by ID
     * differently from their name order.
     */
    public static final int payeco_applicationBgStyle = 0x7f0b0014;
    public static final int payeco_fullHeightDialog = 0x7f0b0013;
    public static final int payeco_fullScreendialog = 0x7f0b0012;
    public static final int payeco_keyboardButton = 0x7f0b0021;
    public static final int payeco_keyboardDigitButton = 0x7f0b0022;
    public static final int payeco_keyboardToastView = 0x7f0b0023;
    public static final int payeco_pluginButtonSingle = 0x7f0b001e;
    public static final int payeco_pluginCancelButton = 0x7f0b0020;
    public static final int payeco_pluginConfirmButton = 0x7f0b001f;
    public static final int payeco_pluginNormalEditText = 0x7f0b0019;
    public static final int payeco_pluginNormalInputLayout = 0x7f0b001b;
    public static final int payeco_pluginNormalLayout = 0x7f0b001d;
    public static final int payeco_pluginNormalText = 0x7f0b0017;
    public static final int payeco_pluginNormalText2 = 0x7f0b0018;
    public static final int payeco_pluginNormalUnInputLayout = 0x7f0b001c;
    public static final int payeco_pluginPasswordButton = 0x7f0b001a;
    public static final int payeco_pluginTitleLayout = 0x7f0b0015;
    public static final int payeco_pluginTitleText = 0x7f0b0016;
    /**
     * This prefix runs from 0x7f0b0024 to 0x7f0b002a; the group on the last eight lines runs from
     * 0x7f0b002d to 0x7f0b0034.
     */
    public static final int umeng_socialize_action_bar_item_im = 0x7f0b0025;
    public static final int umeng_socialize_action_bar_item_tv = 0x7f0b0026;
    public static final int umeng_socialize_action_bar_itemlayout = 0x7f0b0024;
    public static final int umeng_socialize_dialog_anim_fade = 0x7f0b002a;
    public static final int umeng_socialize_dialog_animations = 0x7f0b0029;
    public static final int umeng_socialize_popup_dialog = 0x7f0b0028;
    public static final int umeng_socialize_popup_dialog_anim = 0x7f0b0027;
    public static final int umeng_xp_dialog_animations = 0x7f0b0034;
    public static final int umeng_xp_dialog_but = 0x7f0b0030;
    public static final int umeng_xp_dialog_cancel = 0x7f0b0032;
    public static final int umeng_xp_dialog_download = 0x7f0b0031;
    public static final int umeng_xp_dialog_download_window = 0x7f0b0033;
    public static final int umeng_xp_download_but = 0x7f0b002e;
    public static final int umeng_xp_grad_but = 0x7f0b002d;
    public static final int umeng_xp_more_but = 0x7f0b002f;
}
