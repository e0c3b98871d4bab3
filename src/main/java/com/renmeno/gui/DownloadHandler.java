/*
 * Applies messages from a download worker to the Download screen: what -1 marks a failure, 1 and 2
 * report the bytes received for the ROM and the parent file, and 3 reports a free-space figure.
 * The parent file is handled first, and its completion starts the ROM download. Each finished file
 * has its .tmp suffix removed.
 */
package com.renmeno.gui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Handles download progress updates
 */
class DownloadHandler extends Handler {
    final Download download;

    DownloadHandler(Download download) {
        this.download = download;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -1:
                Toast.makeText(download, 2131362109, Toast.LENGTH_LONG).show();
                // On failure, a state still at 1 goes back to 0, while a state of 2 (finished) is
                // kept.
                if (download.parentState == 1) {
                    download.parentState = 0;
                }
                if (download.romState == 1) {
                    download.romState = 0;
                }
                break;
            case 1:
                download.progressBar.setProgress(msg.getData().getInt("size"));
                // Float division keeps the fraction. Example: progress 512 of max 2048 gives 0.25
                // × 100 = 25%.
                int percent = (int) ((float) download.progressBar.getProgress() / download.progressBar.getMax() * 100.0f);
                download.statusText.setText(download.progressLabel + "-" + percent + "%");
                // Completion is detected only when progress equals max exactly, so the sizes sent
                // must reach the bar's maximum.
                if (download.progressBar.getProgress() == download.progressBar.getMax()) {
                    download.romState = 2;
                    download.renameFile(download.romPath + ".tmp", download.romPath);
                    Toast.makeText(download, 2131362108, Toast.LENGTH_LONG).show();
                }
                break;
            case 2:
                download.parentProgressBar.setProgress(msg.getData().getInt("size"));
                int parentPercent = (int) ((float) download.parentProgressBar.getProgress() / download.parentProgressBar.getMax() * 100.0f);
                download.percentText.setText(download.parentProgressLabel + "-" + parentPercent + "%");
                // Once the parent file is renamed, this goes straight on to downloadRom.
                if (download.parentProgressBar.getProgress() == download.parentProgressBar.getMax()) {
                    download.parentState = 2;
                    download.renameFile(download.parentPath + ".tmp", download.parentPath);
                    download.downloadRom();
                    return;
                }
                return;
            case 3:
                Toast.makeText(download, download.getString(2131362137) + msg.getData().getInt("room") + "MB," + download.getString(2131362138), Toast.LENGTH_LONG).show();
                return;
            default:
                return;
        }
    }
}
