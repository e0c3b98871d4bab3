/*
 * ID of the single custom attribute, title, listed in R$styleable.ActionBar.
 */
package com.renmeno;

public final class R$attr {
    public static final int title = 0x7f010000;
}
