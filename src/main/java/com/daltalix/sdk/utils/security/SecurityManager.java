/*
 * Static crypto helpers: MD5 hex digests, AES/ECB with a key derived from text, RSA/PKCS1
 * encryption with a Base64 X.509 public key, and Base64 and UTF-8 conversion. For a request,
 * AES-encrypt the body with the key text and RSA-encrypt that text. For a reply, decode the Base64
 * data and AES-decrypt it with the same key text and keySize.
 */
package com.daltalix.sdk.utils.security;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密工具。请求体用随机 sourceKey 做 AES 加密，sourceKey 用服务端 RSA 公钥加密后随请求发送；
 * 回包的 data 用同一个 sourceKey 做 AES 解密
 */
public class SecurityManager {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private static final String AES_TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private static final String RSA_TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // A null input is hashed as the empty string instead of throwing.
            byte[] bytes = digest.digest((text == null ? "" : text).getBytes(UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Two lowercase hex digits per byte, so the 16-byte digest always becomes 32
                // characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure yields an empty string, which callers cannot tell apart from a real
            // result by type.
            return "";
        }
    }

    /**
     * @param key     密钥文本，其 UTF-8 字节按 keySize 截断或补 0 后作为 AES 密钥
     * @param keySize 密钥长度（位）：128 或 256
     */
    public static byte[] encryptByAes(String key, String content, int keySize) throws Exception {
        Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
        // ECB uses no IV, so decryption needs only the same key text and keySize.
        cipher.init(Cipher.ENCRYPT_MODE, aesKey(key, keySize));
        return cipher.doFinal(content.getBytes(UTF_8));
    }

    public static byte[] decryptByAes(String key, byte[] data, int keySize) throws Exception {
        Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, aesKey(key, keySize));
        // A wrong key or corrupted data usually fails here with a padding exception, which
        // propagates to the caller.
        return cipher.doFinal(data);
    }

    /**
     * @param publicKey Base64 编码的 X.509 公钥
     */
    public static byte[] encryptByRsa(String publicKey, String content) throws Exception {
        KeyFactory factory = KeyFactory.getInstance("RSA");
        // DEFAULT decoding accepts line breaks in the key text; a malformed key throws
        // InvalidKeySpecException.
        PublicKey key = factory.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // PKCS1 padding caps the plaintext at the key's byte length minus 11, e.g. 245 bytes for a
        // 2048-bit key, so content must stay short.
        return cipher.doFinal(content.getBytes(UTF_8));
    }

    public static String encryptByBase64ToString(byte[] data) {
        // NO_WRAP keeps the output on one line so it can go into JSON fields or headers.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decryptByBase64(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }

    public static String toString(byte[] data) {
        return new String(data, UTF_8);
    }

    private static SecretKeySpec aesKey(String key, int keySize) {
        // keySize/8 bytes: key "abc" at 128 bits becomes 3 bytes plus 13 zero bytes, and longer
        // text is truncated. Sizes other than 128, 192 or 256 make cipher init fail.
        byte[] keyBytes = Arrays.copyOf(key.getBytes(UTF_8), keySize / 8);
        return new SecretKeySpec(keyBytes, "AES");
    }
}
