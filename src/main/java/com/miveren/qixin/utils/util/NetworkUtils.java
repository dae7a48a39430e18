/*
 * Reports the device's network state from the active network in ConnectivityManager, and the
 * current Wi-Fi's name and BSSID from WifiManager. isConnected, isWifiConnected and getNetworkType
 * all read that active network through getActiveNetworkInfo, which uses the context registered in
 * Utils, so Utils.init must have run before any of them. getWifiInfo asks isWifiConnected first
 * and reads WifiManager only after that, so off Wi-Fi it returns empty strings. networkConnection
 * instead delegates to ConnectUtils.
 */
package com.miveren.qixin.utils.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.miveren.qixin.mxcloud.utils.ConnectUtils;
import com.miveren.rfutils.utils.Utils;

/**
 * 网络状态（ConnectivityManager / WifiManager）
 */
public class NetworkUtils {

    /**
     * Result categories of getNetworkType: NETWORK_NO when there is no usable active network,
     * NETWORK_UNKNOWN for types other than Wi-Fi and mobile and for mobile subtypes the switch
     * doesn't list.
     */
    public enum NetworkType {
        NETWORK_WIFI,
        NETWORK_4G,
        NETWORK_3G,
        NETWORK_2G,
        NETWORK_UNKNOWN,
        NETWORK_NO
    }

    /**
     * 当前连接的 wifi 信息
     */
    public static class RFWifiInfo {
        private String wifiName;
        private String wifiMac;

        /**
         * Package-private, so code outside this package can't create one.
         */
        RFWifiInfo(String wifiName, String wifiMac) {
            this.wifiName = wifiName;
            this.wifiMac = wifiMac;
        }

        /**
         * wifi 名称（SSID，不带引号）
         */
        public String getWifiName() {
            return wifiName;
        }

        /**
         * wifi 的 mac 地址（BSSID）
         */
        public String getWifiMac() {
            return wifiMac;
        }
    }

    /**
     * 是否有可用的网络
     */
    public static boolean networkConnection() {
        return ConnectUtils.isConnect(Utils.getContext());
    }

    /**
     * 网络是否已连接
     */
    public static boolean isConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 当前是否连着 wifi
     */
    public static boolean isWifiConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static NetworkType getNetworkType() {
        NetworkInfo info = getActiveNetworkInfo();
        // Uses isAvailable rather than isConnected, so a network that is available but still
        // connecting is reported by its type here even while isConnected returns false.
        if (info == null || !info.isAvailable()) {
            return NetworkType.NETWORK_NO;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.NETWORK_WIFI;
        }
        // Only mobile connections get a generation; ethernet, Bluetooth and other types fall to
        // NETWORK_UNKNOWN.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.NETWORK_UNKNOWN;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GSM:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkType.NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetworkType.NETWORK_3G;
            // IWLAN is grouped with LTE as 4G; any subtype not listed, for example
            // NETWORK_TYPE_NR, gives NETWORK_UNKNOWN.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.NETWORK_4G;
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }

    /**
     * 当前连接的 wifi 名称和 mac 地址，未连接 wifi 时为空字符串
     */
    @SuppressLint("HardwareIds")
    public static RFWifiInfo getWifiInfo(Context context) {
        String name = "";
        String mac = "";
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The Wi-Fi check reads the active network through Utils' context, while WifiManager comes
        // from the given context's application context.
        if (wifiManager != null && isWifiConnected()) {
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info != null) {
                String ssid = info.getSSID();
                if (ssid != null) {
                    // Every double quote is removed, so an SSID reported as "Office" in quotes
                    // becomes Office, and a quote inside the name is dropped too.
                    name = ssid.replace("\"", "");
                }
                if (info.getBSSID() != null) {
                    mac = info.getBSSID();
                }
            }
        }
        return new RFWifiInfo(name, mac);
    }

    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) Utils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the connectivity service is missing or there is no active network; the callers
        // above treat null as not connected.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
