/*
 * Resource ID of the one XML resource, userpreferences.
 */
package com.renmeno;

public final class R$xml {
    public static final int userpreferences = 0x7f050000;
}
