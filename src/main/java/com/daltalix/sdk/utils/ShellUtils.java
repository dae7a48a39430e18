/*
 * Detects a su binary by checking a fixed list of file paths, without running anything.
 */
package com.daltalix.sdk.utils;

import java.io.File;

/**
 * shell 相关检测
 */
public class ShellUtils {

    /**
     * Checked in this order, and the first existing path ends the search; adding a path here
     * widens detection.
     */
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su",
            "/vendor/bin/su", "/su/bin/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su"
    };

    /**
     * 只查找 su 文件是否存在，不执行 su，因此不会弹出授权提示
     */
    public static boolean checkRootPermissionWithoutPrompt() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
