package com.renmeno.hotspot;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.renmeno.Logger;
import com.renmeno.R;

import java.util.List;

/**
 * Controls this device's Wi-Fi access point through WifiManager's hidden AP calls: opens the game
 * hotspot, reports its state and closes it again, so that station Wi-Fi, Bluetooth or another
 * screen can take the radio.
 */
public class ConnectionCloser {
    // The key HotspotClient joins the game hotspot with.
    static final String HOTSPOT_KEY = "2012110312123";
    // WifiManager.WIFI_AP_STATE_ENABLED
    private static final int AP_STATE_ENABLED = 13;

    private final Context context;
    private final WifiManager wifiManager;
    private MessageCallback listener = null;

    public ConnectionCloser(Context context) {
        this.context = context;
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public void setListener(MessageCallback callback) {
        listener = callback;
    }

    // Calls a hidden WifiManager method; null when the device has no such method or it fails.
    private static Object invoke(WifiManager manager, String name, Class<?>[] types, Object... args) {
        try {
            // getMethod finds public methods only. Any failure, including an exception thrown
            // inside the called method, comes back as null, so a missing method and a failed one
            // look the same.
            return WifiManager.class.getMethod(name, types).invoke(manager, args);
        } catch (Exception e) {
            Logger.info("EMULATOR", "WifiManager." + name + " unavailable: " + e);
            return null;
        }
    }

    public boolean isApEnabled(WifiManager manager) {
        Object state = invoke(manager, "getWifiApState", new Class<?>[0]);
        // Reflection boxes the int state as Integer. When that call gives null, the boolean
        // isWifiApEnabled is tried, and null there counts as not enabled.
        if (state instanceof Integer) {
            return (Integer) state == AP_STATE_ENABLED;
        }
        return Boolean.TRUE.equals(invoke(manager, "isWifiApEnabled", new Class<?>[0]));
    }

    public WifiConfiguration getApConfiguration(WifiManager manager) {
        return (WifiConfiguration) invoke(manager, "getWifiApConfiguration", new Class<?>[0]);
    }

    /** Opens the access point with this SSID and the game's WPA key; true once the radio took it. */
    public boolean openHotspot(String ssid) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = ssid;
        config.preSharedKey = HOTSPOT_KEY;
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        // Null here means the method is missing or threw; it does not mean it returned false.
        Object done = invoke(wifiManager, "setWifiApEnabled", new Class<?>[] {WifiConfiguration.class, boolean.class}, config, true);
        if (done == null) {
            // Newer systems take the configuration and the start as two calls.
            invoke(wifiManager, "setWifiApConfiguration", new Class<?>[] {WifiConfiguration.class}, config);
            done = invoke(wifiManager, "startSoftAp", new Class<?>[] {WifiConfiguration.class}, config);
        }
        // Only a Boolean true counts. False or null is reported to the listener, if one is set.
        boolean opened = Boolean.TRUE.equals(done);
        if (!opened && listener != null) {
            listener.onMessage(context.getString(R.string.hotspot_open_failed));
        }
        return opened;
    }

    /** Polled while the access point comes up: true once it is enabled. */
    public boolean tryCreateAp(WifiManager manager) {
        return isApEnabled(manager);
    }

    public void closeAp() {
        // A null configuration with false turns the access point off. stopSoftAp is tried only
        // when this call gives null.
        Object done = invoke(wifiManager, "setWifiApEnabled", new Class<?>[] {WifiConfiguration.class, boolean.class}, null, false);
        if (done == null) {
            invoke(wifiManager, "stopSoftAp", new Class<?>[0]);
        }
    }

    /** Turns any access point off; true when none is left on. */
    public boolean close() {
        if (isApEnabled(wifiManager)) {
            closeAp();
        }
        // The state is read again after closing. A state that cannot be read counts as off, so
        // close() then returns true.
        return !isApEnabled(wifiManager);
    }

    public void closeConnections() {
        close();
    }

    /** The configuration of the network the device is on; only its SSID when it has none saved. */
    public WifiConfiguration getWifiConfiguration(WifiManager manager) {
        WifiInfo info = manager.getConnectionInfo();
        List<WifiConfiguration> saved = manager.getConfiguredNetworks();
        if (saved != null) {
            for (WifiConfiguration config : saved) {
                // Saved networks are matched by network id. The fallback below carries the SSID as
                // getSSID gives it, with no key.
                if (config.networkId == info.getNetworkId()) {
                    return config;
                }
            }
        }
        WifiConfiguration current = new WifiConfiguration();
        current.SSID = info.getSSID();
        return current;
    }

    /** Hosting on a WLAN: the radio must leave access-point mode so station Wi-Fi can come up. */
    public void start() {
        close();
    }
}
