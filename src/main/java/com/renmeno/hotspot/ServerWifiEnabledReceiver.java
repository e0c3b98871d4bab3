package com.renmeno.hotspot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.renmeno.Logger;

/**
 * Watches the Wi-Fi radio state for WlanServer while it switches Wi-Fi on: ENABLED posts code 1
 * (wait for the network), UNKNOWN posts code 4 (failed). Every other state is only logged.
 */
class ServerWifiEnabledReceiver extends BroadcastReceiver {
    final WlanServer server;

    ServerWifiEnabledReceiver(WlanServer server) {
        this.server = server;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // A missing extra reads as UNKNOWN, so it posts code 4.
            int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            Logger.log("EMULATOR", "WIFI_STATE " + state);
            if (state == WifiManager.WIFI_STATE_ENABLED) {
                // Each ENABLED broadcast received while registered posts code 1 again.
                this.server.sendHandlerMessage(1, null);
            } else if (state == WifiManager.WIFI_STATE_UNKNOWN) {
                this.server.sendHandlerMessage(4, null);
            }
        }
    }
}
