/*
 * Passes the current scan result list to a ResultCallback each time a Wi-Fi scan completes.
 */
package com.renmeno.hotspot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import java.util.List;

import com.renmeno.Logger;

public class WifiScanRsultBroadCast
        extends BroadcastReceiver {
    private WifiManager wifiManager;
    private List scanResults;
    private ResultCallback wifiCallback;

    public WifiScanRsultBroadCast(ResultCallback callback) {
        this.wifiCallback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("EMULATOR", "WifiScanRsultBroadCast onReceive");
        // The action is compared ignoring case; for any other action the receiver only logs that
        // it was called.
        if (intent.getAction().equalsIgnoreCase(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
            this.wifiManager = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE));
            this.scanResults = this.wifiManager.getScanResults();
            this.wifiCallback.onListLoaded(this.scanResults);
        }
    }

}
