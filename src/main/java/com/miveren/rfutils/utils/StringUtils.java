/*
 * Null-aware string checks, a UTF-8 length test and random alphanumeric strings.
 */
package com.miveren.rfutils.utils;

import java.nio.charset.StandardCharsets;
import java.util.Random;

/**
 * 字符串相关
 */
public final class StringUtils {

    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isTrimEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean equals(String a, String b) {
        // Two nulls are equal; null never equals any string, including "".
        return a == null ? b == null : a.equals(b);
    }

    /**
     * 有效长度是否达到 minLength：去掉首尾空白后按 UTF-8 字节计（汉字算 3，ASCII 字符算 1），
     * 所以 4 和 5 都要求至少两个汉字（或 4、5 个字母数字）
     */
    public static boolean matchMinEffectLength(String s, int minLength) {
        if (s == null) return false;
        // trim drops spaces and control characters at both ends; e.g. "张三" is 6 bytes and passes a
        // minimum of 4, while "张" is 3 and fails.
        return s.trim().getBytes(StandardCharsets.UTF_8).length >= minLength;
    }

    /**
     * 指定长度的随机字母数字串
     */
    public static String getRandomString(int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is drawn uniformly from the 62 in RANDOM_CHARS; length 0 gives "",
            // and a negative length throws from the StringBuilder constructor.
            sb.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }
}
