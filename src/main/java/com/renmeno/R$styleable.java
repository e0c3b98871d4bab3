/*
 * ActionBar holds R$attr.title's ID; ActionBar_title, 0, indexes it.
 */
package com.renmeno;

public final class R$styleable {
    public static final int[] ActionBar = { 0x7f010000 };
    public static final int ActionBar_title = 0;
}
