/*
 * Reacts to Wi-Fi network-state broadcasts for the WlanClient. Each NETWORK_STATE_CHANGED_ACTION
 * that carries network info stores a WifiManager on the activity and reads the current SSID and IP
 * for logging. Only CONNECTED acts: it posts message 2 through the activity. WlanMessageHandler
 * handles message 2 by calling unregisterStateReceiver and then waitForHotspot. Every other state
 * is only logged.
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

class WifiStateReceiver extends BroadcastReceiver
{
    final WlanClient activity;

    WifiStateReceiver( WlanClient act ) {
        activity = act;
    }
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();

        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action))
        {
            // get the change of the wifi connection state here
            Parcelable param = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

            // Broadcasts without the network-info extra are ignored entirely.
            if (param != null) {
                NetworkInfo networkInfo = (NetworkInfo) param;

                // The activity's WifiManager field is reassigned on every handled broadcast, so it
                // is set once any state change arrives.
                activity.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = activity.wifiManager.getConnectionInfo();
                String ssid = wifiInfo.getSSID();

                switch (networkInfo.getState())
                {
                    case CONNECTED: {
                        Logger.debug("EMULATOR","CONNECTED" + " SSID=" + ssid + " IP="+ Formatter.formatIpAddress(wifiInfo.getIpAddress()));
                        // No bundle is passed because case 2 in WlanMessageHandler reads no data.
                        activity.sendMessage(2, null);
                        break;
                    }
                    case CONNECTING: {
                        Logger.debug("EMULATOR","CONNECTING");
                        break;
                    }
                    case DISCONNECTED: {
                        // getIpAddress returns an int here; Formatter turns it into dotted form
                        // for the log.
                        Logger.debug("EMULATOR","DISCONNECTED" + " SSID=" + ssid + " IP="+ Formatter.formatIpAddress(wifiInfo.getIpAddress()));
                        break;
                    }
                    case DISCONNECTING: {
                        Logger.debug("EMULATOR","DISCONNECTING");
                        break;
                    }
                    case SUSPENDED: {
                        Logger.debug("EMULATOR","SUSPENDED");
                        break;
                    }
                    case UNKNOWN: {
                        Logger.debug("EMULATOR","UNKNOWN");
                        break;
                    }
                }
            }
        }
    }
}
