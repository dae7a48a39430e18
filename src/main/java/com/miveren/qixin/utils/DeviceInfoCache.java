/*
 * A lazily created singleton that caches the Android ID read through DeviceUtils.
 */
package com.miveren.qixin.utils;

import com.miveren.rfutils.utils.DeviceUtils;

/**
 * 缓存设备标识，避免每次请求都去读取
 */
public class DeviceInfoCache {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile DeviceInfoCache instance;

    private String phoneId;

    private DeviceInfoCache() {
    }

    public static DeviceInfoCache getInstance() {
        if (instance == null) {
            synchronized (DeviceInfoCache.class) {
                if (instance == null) {
                    instance = new DeviceInfoCache();
                }
            }
        }
        return instance;
    }

    /**
     * 设备标识（Android ID），取不到时为空字符串
     */
    public synchronized String getPhoneId() {
        // An empty cached value is read again on the next call, so only a non-empty ID stays
        // cached. synchronized stops concurrent first callers from reading the ID at the same
        // time.
        if (phoneId == null || phoneId.isEmpty()) {
            String androidId = DeviceUtils.getAndroidID();
            phoneId = androidId == null ? "" : androidId;
        }
        return phoneId;
    }
}
