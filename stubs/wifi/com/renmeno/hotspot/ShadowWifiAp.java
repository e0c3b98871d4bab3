package com.renmeno.hotspot;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;

/**
 * Stands in for the device's Wi-Fi access point, which Robolectric's ShadowWifiManager does not
 * model: the hidden soft-AP calls turn one "AP enabled" flag on and off (the configuration is
 * kept by ShadowWifiManager). Tests take it with @Config(shadows = ShadowWifiAp.class).
 */
@Implements(WifiManager.class)
public class ShadowWifiAp extends ShadowWifiManager {
    private boolean apEnabled;

    @Implementation
    protected boolean startSoftAp(WifiConfiguration config) {
        if (config != null) {
            setWifiApConfiguration(config);
        }
        apEnabled = true;
        return true;
    }

    @Implementation
    protected boolean stopSoftAp() {
        apEnabled = false;
        return true;
    }

    @Implementation
    protected int getWifiApState() {
        // Only ENABLED or DISABLED come back here, whereas Android also reports ENABLING,
        // DISABLING and FAILED.
        return apEnabled ? WifiManager.WIFI_AP_STATE_ENABLED : WifiManager.WIFI_AP_STATE_DISABLED;
    }
}
