/*
 * Holds the connected network's SSID, set once in the constructor and never changed.
 */
package com.daltalix.sdk.wifi;

/**
 * 当前连接的 wifi
 */
public class WifiInfo {

    //SSID（已去掉两侧引号）
    private String name;

    public WifiInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
