/*
 * Returns the current Wi-Fi SSID, or null whenever Wi-Fi is off, not associated or the SSID is
 * withheld.
 */
package com.daltalix.sdk.wifi;

import android.content.Context;

/**
 * 读取当前 wifi 连接
 */
public class WifiManager {

    private static final String UNKNOWN_SSID = "<unknown ssid>";

    /**
     * 未开启 wifi 或未连接时返回 null
     */
    public static WifiInfo getConnectInfo(Context context) {
        // The application context is used for the Wi-Fi service, so the calling Activity is not
        // held by the system service.
        android.net.wifi.WifiManager manager = (android.net.wifi.WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (manager == null || !manager.isWifiEnabled()) {
            return null;
        }
        android.net.wifi.WifiInfo info = manager.getConnectionInfo();
        // Network id -1 means the device is not associated with any configured network.
        if (info == null || info.getNetworkId() == -1) {
            return null;
        }
        String ssid = info.getSSID();
        // The system reports this placeholder when it does not give out the real SSID.
        if (ssid == null || UNKNOWN_SSID.equals(ssid)) {
            return null;
        }
        // Only strips a matched pair of quotes, e.g. "\"Office\"" becomes Office. The length check
        // keeps a lone quote from being reduced to an empty name.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return new WifiInfo(ssid);
    }
}
