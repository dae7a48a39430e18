/*
 * Converts encryption-key bytes to and from Base64 text without line breaks, using Android's
 * Base64, and passes null through unchanged in both directions.
 */
package com.miveren.qixin.plugin.security.utils;

/**
 * 文件加密 key 的 BASE64 编解码（不换行）
 */
public class Base64 {

    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        if (data == null) {
            return null;
        }
        return android.util.Base64.decode(data, android.util.Base64.NO_WRAP);
    }
}
