/*
 * Listens for Wi-Fi network-state broadcasts for the server activity, stores a fresh WifiManager
 * on it and logs every state. Only the connected state posts anything: message 2, which
 * ServerHandler answers by dismissing progress, unregistering this receiver and starting hosting.
 * Intents with other actions, or without network info, are ignored.
 */
package com.renmeno.hotspot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import com.renmeno.Logger;

class ServerWifiStateReceiver extends BroadcastReceiver {
    final WlanServer server;

    ServerWifiStateReceiver(WlanServer server) {

        this.server = server;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // Without the network info extra nothing happens, so the server's wifiManager changes
            // only for broadcasts that carry a state.
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (networkInfo != null) {
                android.net.NetworkInfo.State state = networkInfo.getState();
                // The fetched manager is kept on the server activity, so later reads there see
                // whichever instance the latest broadcast set.
                this.server.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = this.server.wifiManager.getConnectionInfo();
                String wifiName = info.getSSID();
                // The address arrives as a packed int, and Formatter.formatIpAddress renders it as
                // dotted text for the connected and disconnected log lines.
                int ip = info.getIpAddress();
                switch (state) {
                    // Each state returns at once, so a broadcast yields at most one log line and
                    // at most one handler message.
                    case CONNECTED:
                        Logger.log("EMULATOR", "CONNECTED SSID=" + wifiName + " IP=" + Formatter.formatIpAddress(ip));
                        this.server.sendHandlerMessage(2, null);
                        return;
                    case CONNECTING:
                        Logger.log("EMULATOR", "CONNECTING");
                        return;
                    case DISCONNECTED:
                        Logger.log("EMULATOR", "DISCONNECTED SSID=" + wifiName + " IP=" + Formatter.formatIpAddress(ip));
                        return;
                    case DISCONNECTING:
                        Logger.log("EMULATOR", "DISCONNECTING");
                        return;
                    case SUSPENDED:
                        Logger.log("EMULATOR", "SUSPENDED");
                        return;
                    case UNKNOWN:
                        Logger.log("EMULATOR", "UNKNOWN");
                        return;
                    default:
                        return;
                }
            }
        }
    }
}
