package com.renmeno.hotspot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.renmeno.Logger;

/**
 * Watches the Wi-Fi radio state for WlanClient while it switches Wi-Fi on: ENABLED posts code 1,
 * which swaps this receiver for the network-state one. Every other state is only logged.
 */
class WifiEnableReceiver extends BroadcastReceiver {
    final WlanClient activity;

    WifiEnableReceiver(WlanClient act) {
        activity = act;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // A missing extra reads as UNKNOWN and is only logged. No failure message is posted
            // here.
            int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            Logger.debug("EMULATOR", "WIFI_STATE " + state);
            if (state == WifiManager.WIFI_STATE_ENABLED) {
                // Code 1 is posted again for every ENABLED broadcast received while registered.
                activity.sendMessage(1, null);
            }
        }
    }
}
