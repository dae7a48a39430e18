/*
 * Keeps one static directory path for the certificate key store, which each setKeyStoreLocation
 * call replaces.
 */
package com.miveren.qixin.subapps.rxmail.engine.plugin.store;

/**
 * 邮件服务器证书的本地钥匙串
 */
public class LocalKeyStore {

    /**
     * 钥匙串所在目录
     */
    private static String sKeyStoreLocation;

    public static void setKeyStoreLocation(String directory) {
        sKeyStoreLocation = directory;
    }
}
