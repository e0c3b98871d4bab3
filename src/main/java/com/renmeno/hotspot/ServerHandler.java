/*
 * Maps numbered messages to server-activity steps. Message 1 updates the progress text and swaps
 * the state receiver for the Wi-Fi receiver, and 2, posted by that receiver on connect, dismisses
 * progress and starts hosting. Message 4 reports a hotspot failure and 6 asks for more players.
 */
package com.renmeno.hotspot;

import android.os.Handler;
import android.os.Message;

import com.renmeno.Logger;
import com.renmeno.R;

class ServerHandler extends Handler {
    final WlanServer server;

    ServerHandler(WlanServer serverActivity) {
        super();
        this.server = serverActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        Logger.info("HotSpotServer handleMessage:" + msg.what);
        if (msg.what == 1) {
            if (this.server.progressDialog != null) {
                this.server.progressDialog.setMessage(this.server.getString(R.string.create_hotspot_dialog));
            }
            this.server.unregisterStateReceiver();
            this.server.registerWifiReceiver();
        }
        // This starts a new if chain, but message 1 matches none of its branches, so each message
        // still runs at most one branch.
        if (msg.what == 2) {
            if (this.server.progressDialog != null) {
                this.server.progressDialog.dismiss();
            }
            this.server.unregisterWifiReceiver();
            this.server.startHosting();
        } else if (msg.what == 4) {
            this.server.showToast(this.server.getString(R.string.msg_hotspot_created_failed));
            if (this.server.progressDialog != null) {
                this.server.progressDialog.dismiss();
            }
        } else if (msg.what == 6) {
            this.server.showToast(this.server.getString(R.string.msg_2players_needed));
        }
    }
}
