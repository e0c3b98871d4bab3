/*
 * Resource IDs of the two menu resources, menu and menulist.
 */
package com.renmeno;

public final class R$menu {
    public static final int menu = 0x7f0c0000;
    public static final int menulist = 0x7f0c0001;
}
