/*
 * Runs romPath.extractAssets off the UI thread, then sends code 202 so that the dialog closes and
 * the ROM path is applied. An IOException is printed, and 202 is still sent.
 */
package com.renmeno.gui;

import java.io.IOException;

/**
 * Thread that extracts ROM assets and then reports completion
 */
class SnapshotCopyThread extends Thread {
    final SnapshotCopyClickListener listener;

    SnapshotCopyThread(SnapshotCopyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            listener.romPath.extractAssets();
        } catch (IOException e) {
            e.printStackTrace();
        }
        listener.romPath.sendMessage(202);
    }
}
