package com.miveren.qixin.plugin.security.encryptmodel;

import com.miveren.qixin.plugin.security.utils.SecurityConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES（CBC/PKCS5Padding）文件加解密。密文文件开头 16 字节是随机 IV，其后是密文
 */
public class AESEncryptModel {

    private static final String ALGORITHM = "AES";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int KEY_SIZE = 128;
    private static final int IV_LENGTH = 16;

    /**
     * 源文件（加密时为明文，解密时为密文）
     */
    private String srcFile;
    /**
     * 目标文件；加密时不设置则在 SecurityConstants.ENCRYPT_PATH 下生成
     */
    private String destionFile;
    /**
     * 加密时可用输入流代替源文件
     */
    private InputStream inputStream;

    public void setSrcFile(String srcFile) {
        this.srcFile = srcFile;
    }

    public void setDestionFile(String destionFile) {
        this.destionFile = destionFile;
    }

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    /**
     * 生成新的 AES 密钥
     */
    public byte[] initSecretKey() throws Exception {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(ALGORITHM);
        keyGenerator.init(KEY_SIZE, new SecureRandom());
        return keyGenerator.generateKey().getEncoded();
    }

    /**
     * 加密源文件（或输入流），返回密文文件地址
     */
    public String encryptionFile(SecretKeySpec key) throws Exception {
        String dest = destionFile;
        if (dest == null || dest.equals("")) {
            dest = SecurityConstants.ENCRYPT_PATH + UUID.randomUUID().toString();
        }
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));

        InputStream in = inputStream != null ? inputStream : new FileInputStream(srcFile);
        try (OutputStream out = openOutput(dest)) {
            out.write(iv);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                byte[] block = cipher.update(buffer, 0, len);
                if (block != null) {
                    out.write(block);
                }
            }
            out.write(cipher.doFinal());
        } finally {
            in.close();
        }
        return dest;
    }

    /**
     * 解密源文件，明文写入目标文件
     */
    public void descryptionFile(SecretKeySpec key) throws Exception {
        try (InputStream in = new FileInputStream(srcFile)) {
            byte[] iv = new byte[IV_LENGTH];
            int read = 0;
            while (read < IV_LENGTH) {
                int len = in.read(iv, read, IV_LENGTH - read);
                if (len == -1) {
                    throw new IOException("密文文件不完整");
                }
                read += len;
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
            try (InputStream cipherIn = new CipherInputStream(in, cipher);
                 OutputStream out = openOutput(destionFile)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = cipherIn.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } catch (Exception e) {
                // 解密失败时不留下残缺的明文，否则下次会被当作已解密的副本直接使用
                new File(destionFile).delete();
                throw e;
            }
        }
    }

    private static OutputStream openOutput(String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return new FileOutputStream(file);
    }
}
