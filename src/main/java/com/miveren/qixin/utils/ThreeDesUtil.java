package com.miveren.qixin.utils;

/**
 * 以 key 为口令做 3DES 加密并 BASE64 编码（与 SecurityUtils.encrypt 相同的算法）
 */
public class ThreeDesUtil {

    public static String encrypt(String key, String data) {
        return SecurityUtils.encrypt(key, data);
    }
}
