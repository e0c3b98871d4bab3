/*
 * Holds integer resource IDs for the app's array resources, passed to Android resource lookups
 * rather than read as data. The 50 IDs fill 0x7f070000 through 0x7f070031 without gaps, but unlike
 * the animation IDs they do not follow the alphabetical order of the names.
 */
package com.renmeno;

public final class R$array {
    /**
     * Fields are sorted by name, so neighbouring lines can be far apart in ID: anhui_province_item
     * is 0x7f07001b while aomen_province_item is 0x7f070030.
     */
    public static final int anhui_province_item = 0x7f07001b;
    public static final int aomen_province_item = 0x7f070030;
    public static final int beijin_province_item = 0x7f070010;
    public static final int chongqing_province_item = 0x7f070025;
    public static final int fujian_province_item = 0x7f07001c;
    public static final int gansu_province_item = 0x7f07002b;
    public static final int guangdong_province_item = 0x7f070022;
    public static final int guangxi_province_item = 0x7f070023;
    public static final int guizhou_province_item = 0x7f070027;
    public static final int hainan_province_item = 0x7f070024;
    public static final int heibei_province_item = 0x7f070012;
    public static final int heilongjiang_province_item = 0x7f070017;
    public static final int henan_province_item = 0x7f07001f;
    public static final int hongkong_province_item = 0x7f07002f;
    public static final int hubei_province_item = 0x7f070020;
    public static final int hunan_province_item = 0x7f070021;
    public static final int jiangsu_province_item = 0x7f070019;
    public static final int jiangxi_province_item = 0x7f07001d;
    public static final int jilin_province_item = 0x7f070016;
    public static final int liaoning_province_item = 0x7f070015;
    public static final int linxia_province_item = 0x7f07002d;
    public static final int neimenggu_province_item = 0x7f070014;
    public static final int payeco_month = 0x7f07000e;
    public static final int pref_controller_type_options = 0x7f070008;
    public static final int pref_controller_type_values = 0x7f070009;
    public static final int pref_dz_options = 0x7f07000c;
    public static final int pref_dz_values = 0x7f07000d;
    /**
     * Each *_options array has a *_values partner one ID above it, for example pref_filter_options
     * at 0x7f070000 and pref_filter_values at 0x7f070001, and the seven pairs fill IDs 0x7f070000
     * through 0x7f07000d.
     */
    public static final int pref_filter_options = 0x7f070000;
    public static final int pref_filter_values = 0x7f070001;
    public static final int pref_global_video_render_options = 0x7f070006;
    public static final int pref_global_video_render_values = 0x7f070007;
    public static final int pref_input_external_options = 0x7f07000a;
    public static final int pref_input_external_values = 0x7f07000b;
    public static final int pref_landscape_controllerType_options = 0x7f070004;
    public static final int pref_landscape_controllerType_values = 0x7f070005;
    public static final int pref_scaleMode_options = 0x7f070002;
    public static final int pref_scaleMode_values = 0x7f070003;
    /**
     * province_item sits at 0x7f07000f and the other *_province_item arrays follow from 0x7f070010
     * to 0x7f070031, so sorting them by ID rather than by name puts beijin_province_item first and
     * taiwan_province_item last.
     */
    public static final int province_item = 0x7f07000f;
    public static final int qinghai_province_item = 0x7f07002c;
    public static final int shandong_province_item = 0x7f07001e;
    public static final int shanghai_province_item = 0x7f070018;
    public static final int shanxi1_province_item = 0x7f070013;
    public static final int shanxi2_province_item = 0x7f07002a;
    public static final int sichuan_province_item = 0x7f070026;
    public static final int taiwan_province_item = 0x7f070031;
    public static final int tianjin_province_item = 0x7f070011;
    public static final int xinjiang_province_item = 0x7f07002e;
    public static final int xizang_province_item = 0x7f070029;
    public static final int yunnan_province_item = 0x7f070028;
    public static final int zhejiang_province_item = 0x7f07001a;
}
