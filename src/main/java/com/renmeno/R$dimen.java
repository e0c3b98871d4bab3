/*
 * Holds integer resource IDs for the app's dimension resources, 13 of them from 0x7f090000 to
 * 0x7f09000c with no gaps; each is resolved through Resources to get an actual size.
 */
package com.renmeno;

public final class R$dimen {
    public static final int alphabet_size = 0x7f09000a;
    public static final int payeco_button_textsize = 0x7f090006;
    public static final int payeco_large_textsize = 0x7f090004;
    public static final int payeco_larger_textsize = 0x7f090005;
    public static final int payeco_middle_textsize = 0x7f090003;
    public static final int payeco_normal_textsize = 0x7f090002;
    public static final int payeco_pw_textsize = 0x7f090007;
    public static final int payeco_pwkeyboard_button_textsize = 0x7f090008;
    public static final int payeco_pwkeyboard_toast_textsize = 0x7f090009;
    public static final int payeco_small_textsize = 0x7f090001;
    /**
     * The text size IDs rise from the smaller one at 0x7f090000 through small, normal, middle and
     * large to larger at 0x7f090005.
     */
    public static final int payeco_smaller_textsize = 0x7f090000;
    public static final int umeng_socialize_pad_window_height = 0x7f09000b;
    public static final int umeng_socialize_pad_window_width = 0x7f09000c;
}
