/*
 * Listens for Wi-Fi network state broadcasts. When the state reaches CONNECTED, it tells a
 * ResultCallback through confirm whether the current network is the game's.
 */
package com.renmeno.hotspot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.text.format.Formatter;

import com.renmeno.Logger;

public class WifiConnectBroadCast
        extends BroadcastReceiver {
    /**
     * Fetched again from the receiving context on every broadcast.
     */
    private WifiManager wifiManager;
    private ResultCallback wifiCallback;

    /**
     * Stores the callback that receives the confirm results.
     */
    public WifiConnectBroadCast(ResultCallback callback) {
        this.wifiCallback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            Parcelable parcelable = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (parcelable == null) {
                return;
            }
            NetworkInfo networkInfo = (NetworkInfo) parcelable;
            this.wifiManager = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE));
            // The SSID and address come from the current connection info, not from the broadcast.
            // The address is turned from its int form into dotted text for the log.
            WifiInfo wifiInfo = this.wifiManager.getConnectionInfo();
            String ssid = wifiInfo.getSSID();
            switch (networkInfo.getState()) {
                case CONNECTED:
                    Logger.info("EMULATOR", "CONNECTED SSID=" + ssid + " IP=" + Formatter.formatIpAddress(wifiInfo.getIpAddress()));
                    // Only a connection to the game SSID counts as success, compared
                    // case-insensitively and without the quotes the system puts around it. A null
                    // SSID is treated as failure. All other states are only logged.
                    if (ssid == null) {
                        this.wifiCallback.confirm(false);
                    } else if (ssid.replace("\"", "").equalsIgnoreCase("renmeno-hotspot")) {
                        this.wifiCallback.confirm(true);
                    } else {
                        this.wifiCallback.confirm(false);
                    }
                    break;
                case CONNECTING:
                    Logger.info("EMULATOR", "CONNECTING");
                    break;
                case DISCONNECTED:
                    Logger.info("EMULATOR", "DISCONNECTED SSID=" + ssid + " IP=" + Formatter.formatIpAddress(wifiInfo.getIpAddress()));
                    break;
                case DISCONNECTING:
                    Logger.info("EMULATOR", "DISCONNECTING");
                    break;
                case SUSPENDED:
                    Logger.info("EMULATOR", "SUSPENDED");
                    break;
                case UNKNOWN:
                    Logger.info("EMULATOR", "UNKNOWN");
                    break;
            }
        }
    }

}
