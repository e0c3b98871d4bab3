package com.renmeno.hotspot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.renmeno.Logger;

/**
 * Watches the Wi-Fi radio state for WlanMain while it switches Wi-Fi on. The start itself comes
 * from MainWifiStateReceiver once the network is up; a radio in the UNKNOWN (failed) state posts
 * message 2, which ends the screen. Every other state is only logged.
 */
class MainWifiReceiver extends BroadcastReceiver {
    final WlanMain main;

    MainWifiReceiver(WlanMain mainActivity) {
        this.main = mainActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions on this receiver are ignored.
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // A missing extra reads as UNKNOWN, so it too posts message 2.
            int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            Logger.log("EMULATOR", "WIFI_STATE " + state);
            if (state == WifiManager.WIFI_STATE_UNKNOWN) {
                this.main.sendMessage(2, null);
            }
        }
    }
}
