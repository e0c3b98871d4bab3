package com.renmeno;

public final class R {
}
