package com.miveren.qixin.plugin.security;

import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.MD5Utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES（DESede/ECB/PKCS5Padding）加解密
 */
public class ThreeDes {

    private static final String ALGORITHM = "DESede";
    private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";

    /**
     * 由口令生成 24 字节密钥：口令 MD5 的小写十六进制串取前 24 个字符
     */
    public static byte[] hex(String key) {
        String md5 = MD5Utils.encrypt(key);
        byte[] keyBytes = md5.getBytes(StandardCharsets.US_ASCII);
        byte[] result = new byte[24];
        System.arraycopy(keyBytes, 0, result, 0, 24);
        return result;
    }

    /**
     * 加密，失败时返回 null
     */
    public static byte[] encrypt(byte[] key, byte[] data) {
        return doFinal(Cipher.ENCRYPT_MODE, key, data);
    }

    /**
     * 解密，失败时返回 null
     */
    public static byte[] decrypt(byte[] key, byte[] data) {
        return doFinal(Cipher.DECRYPT_MODE, key, data);
    }

    private static byte[] doFinal(int mode, byte[] key, byte[] data) {
        try {
            SecretKey secretKey = new SecretKeySpec(key, ALGORITHM);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, secretKey);
            return cipher.doFinal(data);
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        }
    }
}
