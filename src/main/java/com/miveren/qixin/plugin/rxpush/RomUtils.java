package com.miveren.qixin.plugin.rxpush;

import android.os.Build;

import java.util.Locale;

/**
 * 按厂商（Build.MANUFACTURER）判断手机 ROM，推送和桌面角标据此选择厂商通道
 */
public class RomUtils {

    public static final int ROM_OTHER = 0;
    /**
     * 华为（含荣耀），桌面角标走华为 launcher 的 change_badge
     */
    public static final int ROM_HUAWEI = 1;
    public static final int ROM_XIAOMI = 2;

    private static volatile RomUtils instance;

    private final int currentROM;

    private RomUtils() {
        currentROM = checkROM();
    }

    public static RomUtils getInstance() {
        if (instance == null) {
            synchronized (RomUtils.class) {
                if (instance == null) {
                    instance = new RomUtils();
                }
            }
        }
        return instance;
    }

    public int getCurrentROM() {
        return currentROM;
    }

    private static int checkROM() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        if (manufacturer.contains("huawei") || manufacturer.contains("honor")) {
            return ROM_HUAWEI;
        }
        if (manufacturer.contains("xiaomi")) {
            return ROM_XIAOMI;
        }
        return ROM_OTHER;
    }
}
