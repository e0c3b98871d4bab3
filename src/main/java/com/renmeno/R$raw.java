/*
 * Holds resource IDs of the app's raw resources, 19 IDs from 0x7f060000 to 0x7f060012 without
 * gaps; a raw resource is read as an unprocessed byte stream through Resources.
 */
package com.renmeno;

public final class R$raw {
    public static final int bios = 0x7f060000;
    public static final int cheats = 0x7f060001;
    public static final int config = 0x7f060002;
    /**
     * The landscape and portrait controller entries each take four consecutive IDs, the base name
     * first, then _2, _3 and _4.
     */
    public static final int controller_landscape = 0x7f060003;
    public static final int controller_landscape_2 = 0x7f060004;
    public static final int controller_landscape_3 = 0x7f060005;
    public static final int controller_landscape_4 = 0x7f060006;
    public static final int controller_portrait = 0x7f060007;
    public static final int controller_portrait_2 = 0x7f060008;
    public static final int controller_portrait_3 = 0x7f060009;
    public static final int controller_portrait_4 = 0x7f06000a;
    public static final int gamelist_barrier = 0x7f06000b;
    public static final int gamelist_fight = 0x7f06000c;
    public static final int gamelist_plane = 0x7f06000d;
    public static final int gamelist_puzzle = 0x7f06000e;
    public static final int info = 0x7f06000f;
    public static final int readme = 0x7f060010;
    public static final int skin = 0x7f060011;
    public static final int snap = 0x7f060012;
}
