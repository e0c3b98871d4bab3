/*
 * Turns numbered messages into main-screen actions on the thread whose looper it was built on: 1
 * means the hotspot network is up, 2 a network error that closes the screen, 4 an error dialog for
 * a file name, and 5 a not-found notice followed by exit.
 */
package com.renmeno.hotspot;

import android.os.Handler;
import android.os.Message;

import com.renmeno.R;

class MainHandler extends Handler {
    final WlanMain main;

    MainHandler(WlanMain mainActivity) {
        super();
        this.main = mainActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            this.main.headerView.setText(R.string.msg_hotspot_created);
            // Both receivers are unregistered before the server starts, so later network-state
            // broadcasts no longer post message 1.
            this.main.unregisterWifiReceiver();
            this.main.unregisterStateReceiver();
            this.main.startHotspotServer();
            if (this.main.progressDialog != null) {
                this.main.progressDialog.dismiss();
            }
        } else if (msg.what == 2) {
            this.main.showToast(this.main.getString(R.string.network_error));
            if (this.main.progressDialog != null) {
                this.main.progressDialog.dismiss();
            }
            this.main.finish();
        } else if (msg.what == 4) {
            this.main.showErrorDialog((String) msg.getData().getSerializable("romname"));
        } else if (msg.what == 5) {
            this.main.showToast(this.main.getString(R.string.renmeno_not_found));
            this.main.finish();
        }
    }
}
