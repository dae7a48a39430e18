/*
 * Computes the MD5 of a string's UTF-8 bytes as 32 hex characters, uppercase from digest and
 * lowercase from encrypt; null input gives null.
 */
package com.miveren.rfutils.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public final class MD5Utils {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private MD5Utils() {
    }

    /**
     * 大写十六进制的 MD5
     */
    public static String digest(String text) {
        if (text == null) return null;
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            char[] out = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0x0F undoes sign extension: byte 0xA7 (-89) shifts to ...FFFA,
                // masks to 0xA and maps to 'A', and the low nibble 7 maps to '7', giving "A7".
                out[i * 2] = HEX[(bytes[i] >> 4) & 0x0F];
                out[i * 2 + 1] = HEX[bytes[i] & 0x0F];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 小写十六进制的 MD5（密码上送用）
     */
    public static String encrypt(String text) {
        String digest = digest(text);
        return digest == null ? null : digest.toLowerCase();
    }
}
