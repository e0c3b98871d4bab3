package com.renmeno.hotspot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.renmeno.Logger;

import java.util.List;

/**
 * Scans for and joins a Wi-Fi network for the joining side. Scan results go to the callback's
 * onListLoaded (WifiScanRsultBroadCast), the join outcome to its confirm (WifiConnectBroadCast),
 * and onFinished is called once Wi-Fi that was off has been switched on.
 */
public class HotspotConfigurator {
    private final Context context;
    private final WifiManager wifiManager;
    private final ResultCallback callback;
    private final BroadcastReceiver scanReceiver;
    private final BroadcastReceiver connectReceiver;
    private final BroadcastReceiver enableReceiver;
    private boolean scanning = false;
    private boolean connecting = false;
    private boolean enabling = false;
    private String ssid = null;
    private String key = null;

    public HotspotConfigurator(Context context, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        this.scanReceiver = new WifiScanRsultBroadCast(callback);
        this.connectReceiver = new WifiConnectBroadCast(callback);
        // This receiver is removed only in cancelPending. It stays registered after ENABLED, so
        // onFinished fires on every later switch-on until then.
        this.enableReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // A missing extra reads as UNKNOWN and is ignored.
                if (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN) == WifiManager.WIFI_STATE_ENABLED
                        && HotspotConfigurator.this.callback != null) {
                    HotspotConfigurator.this.callback.onFinished();
                }
            }
        };
    }

    public HotspotConfigurator(Context context) {
        this(context, null);
    }

    /**
     * The scanning, connecting and enabling flags keep each receiver from being registered twice.
     */
    private void register(BroadcastReceiver receiver, String action) {
        context.registerReceiver(receiver, new IntentFilter(action));
    }

    private void unregister(BroadcastReceiver receiver) {
        // Android throws IllegalArgumentException for a receiver that is not registered; here it
        // is only logged.
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            Logger.info("EMULATOR", "receiver not registered");
        }
    }

    /** Scans for networks; Wi-Fi that is off is switched on first and the scan waits for it. */
    void startScan() {
        if (!wifiManager.isWifiEnabled()) {
            if (!enabling) {
                enabling = true;
                register(enableReceiver, WifiManager.WIFI_STATE_CHANGED_ACTION);
            }
            wifiManager.setWifiEnabled(true);
            // No scan is started on this call. The caller has to call startScan again after
            // onFinished.
            return;
        }
        if (!scanning) {
            scanning = true;
            register(scanReceiver, WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        }
        // Results arrive through scanReceiver, not from this call.
        wifiManager.startScan();
    }

    void stopScanning() {
        if (scanning) {
            scanning = false;
            unregister(scanReceiver);
        }
    }

    /**
     * results must hold ScanResult objects. SSIDs are compared exactly and case-sensitively, and a
     * null list gives false.
     */
    boolean containsNetwork(String name, List results) {
        if (results != null) {
            for (Object result : results) {
                if (name.equals(((ScanResult) result).SSID)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Joins the WPA network; the outcome comes as the callback's confirm. */
    void connect(String name, String password) {
        // These are kept so that reconnect() can repeat the join with the same name and key.
        ssid = name;
        key = password;
        if (!connecting) {
            connecting = true;
            register(connectReceiver, WifiManager.NETWORK_STATE_CHANGED_ACTION);
        }
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration takes the SSID and passphrase in quotes, so the name game becomes
        // "game".
        config.SSID = "\"" + name + "\"";
        config.preSharedKey = "\"" + password + "\"";
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        // Each call adds another saved network. configure() later removes every one with a
        // matching SSID.
        int networkId = wifiManager.addNetwork(config);
        // true asks the system to disable other networks, so that this one is joined.
        wifiManager.enableNetwork(networkId, true);
    }

    void finishConnecting() {
        if (connecting) {
            connecting = false;
            unregister(connectReceiver);
        }
    }

    /** The link over the joined network stands: false stops following the network state. */
    boolean confirm(boolean keepWatching) {
        // true keeps the connect receiver registered for later network state changes.
        if (!keepWatching) {
            finishConnecting();
        }
        return keepWatching;
    }

    void cancelPending() {
        stopScanning();
        finishConnecting();
        if (enabling) {
            enabling = false;
            unregister(enableReceiver);
        }
    }

    /** Joins the last network again, after the link over it failed. */
    void reconnect() {
        // This does nothing before the first connect().
        if (ssid != null) {
            connect(ssid, key);
        }
    }

    void release() {
        cancelPending();
    }

    /** Forgets the saved network with this SSID, so the device goes back to its usual WLAN. */
    void configure(String name) {
        List<WifiConfiguration> saved = wifiManager.getConfiguredNetworks();
        if (saved == null) {
            return;
        }
        for (WifiConfiguration config : saved) {
            // Quotes are stripped on both sides and case is ignored, so "Game" matches game. Every
            // match is removed.
            if (config.SSID != null && config.SSID.replace("\"", "").equalsIgnoreCase(name.replace("\"", ""))) {
                wifiManager.removeNetwork(config.networkId);
            }
        }
        // This persists the removals and runs even when nothing matched.
        wifiManager.saveConfiguration();
    }
}
