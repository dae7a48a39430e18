/*
 * Builds a TLS SSLSocketFactory together with the X509TrustManager behind it. Trusted server
 * certificates load from X.509 streams into an in-memory KeyStore, and an optional client key
 * comes from a BKS store. Both feed one SSLContext. Each stream that is read is closed afterwards,
 * even when reading fails.
 */
package com.miveren.qixin.utils.ssl;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 按证书构造 https 的 SSLSocketFactory 和对应的 X509TrustManager
 */
public class HttpsUtils {

    /**
     * Holds the socket factory together with the trust manager its SSLContext was initialised
     * with.
     */
    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }

    /**
     * @param bksFile      客户端证书库（BKS），为 null 时不做双向认证
     * @param password     客户端证书库密码
     * @param certificates 信任的服务器证书（X.509），为空时信任系统默认证书库。传入的流会被关闭
     */
    public static SSLParams getSslSocketFactory(InputStream bksFile, String password, InputStream... certificates)
            throws GeneralSecurityException, IOException {
        X509TrustManager trustManager = trustManager(certificates);
        KeyManager[] keyManagers = keyManagers(bksFile, password);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // A null SecureRandom lets the context use its default source.
        sslContext.init(keyManagers, new TrustManager[]{trustManager}, null);
        SSLParams params = new SSLParams();
        params.sSLSocketFactory = sslContext.getSocketFactory();
        params.trustManager = trustManager;
        return params;
    }

    private static X509TrustManager trustManager(InputStream... certificates) throws GeneralSecurityException, IOException {
        KeyStore keyStore = null;
        // With no streams the KeyStore stays null, and initialising the factory with null uses the
        // platform's default trusted certificates.
        if (certificates != null && certificates.length > 0) {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty store that can then take entries.
            keyStore.load(null, null);
            int index = 0;
            for (InputStream certificate : certificates) {
                if (certificate == null) {
                    continue;
                }
                try {
                    // Aliases are consecutive numbers counted over non-null streams only. The
                    // finally block closes each stream even when parsing fails.
                    keyStore.setCertificateEntry(Integer.toString(index++), certificateFactory.generateCertificate(certificate));
                } finally {
                    certificate.close();
                }
            }
        }
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(keyStore);
        // The first X509TrustManager the factory offers is used; if it offers none, a
        // GeneralSecurityException is thrown.
        for (TrustManager manager : trustManagerFactory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new GeneralSecurityException("no X509TrustManager");
    }

    private static KeyManager[] keyManagers(InputStream bksFile, String password) throws GeneralSecurityException, IOException {
        // Without both a key store and a password, no key managers are given to the context, so no
        // client certificate is presented.
        if (bksFile == null || password == null) {
            return null;
        }
        try {
            KeyStore clientKeyStore = KeyStore.getInstance("BKS");
            clientKeyStore.load(bksFile, password.toCharArray());
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            // The same password unlocks both the store and the private key inside it.
            keyManagerFactory.init(clientKeyStore, password.toCharArray());
            return keyManagerFactory.getKeyManagers();
        } finally {
            bksFile.close();
        }
    }
}
