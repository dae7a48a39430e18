/*
 * Builds an SSLSocketFactory whose trust rests on one X.509 certificate read from a raw resource.
 * The certificate goes into a fresh in-memory KeyStore, that store initializes a
 * TrustManagerFactory, and its trust managers set up a TLS SSLContext.
 */
package com.miveren.qixin.service.network.http.okhttpwrapper;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * 只信任应用自带证书的 https 连接
 */
public class RealTrustManager {

    /**
     * @param context      用于读取证书资源
     * @param keyStoreType 证书库类型，为空时使用系统默认类型
     * @param certRawId    证书（X.509）的 raw 资源 id
     */
    public static SSLSocketFactory getSSLSocketFactory_Certificate(Context context, String keyStoreType, int certRawId)
            throws NoSuchAlgorithmException, KeyManagementException, CertificateException, KeyStoreException, IOException {
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        Certificate certificate;
        InputStream in = context.getResources().openRawResource(certRawId);
        // The stream is closed in finally, so it is released even when the resource does not parse
        // as a certificate.
        try {
            certificate = certificateFactory.generateCertificate(in);
        } finally {
            in.close();
        }
        KeyStore keyStore = KeyStore.getInstance(TextUtils.isEmpty(keyStoreType) ? KeyStore.getDefaultType() : keyStoreType);
        // Loading with null input creates an empty store, so the alias "ca" is its only entry.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", certificate);

        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(keyStore);

        SSLContext sslContext = SSLContext.getInstance("TLS");
        // No key managers are passed, so no client certificate is offered.
        sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
        return sslContext.getSocketFactory();
    }
}
