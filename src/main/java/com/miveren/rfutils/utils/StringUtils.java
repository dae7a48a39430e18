package com.miveren.rfutils.utils;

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
        return a == null ? b == null : a.equals(b);
    }

    /**
     * 有效长度是否达到 minLength：去掉首尾空白后，汉字等非 ASCII 字符算 2，其余算 1
     */
    public static boolean matchMinEffectLength(String s, int minLength) {
        if (s == null) return false;
        String text = s.trim();
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) > 0x7F ? 2 : 1;
        }
        return length >= minLength;
    }

    /**
     * 指定长度的随机字母数字串
     */
    public static String getRandomString(int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }
}
