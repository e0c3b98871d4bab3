/*
 * Handler bound to the Looper passed in by the caller; handleMessage has an empty body, so each
 * message is dropped.
 */
package com.renmeno.gui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handler that ignores all messages
 */
class EmptyHandler extends Handler {
    final GameRomPath romPath;

    public EmptyHandler(GameRomPath path, Looper looper) {
        super(looper);
        this.romPath = path;
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
