/*
 * Builds a new OkHttp client on each call, with TLS that uses the platform's default trust store
 * and 30-second connect, read and write timeouts. Any setup failure surfaces as an unchecked
 * RuntimeException, so callers need no checked-exception handling.
 */
package com.miveren.qixin.service.network;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * 浏览器页面检测地址可达性时使用的 https 客户端
 */
public class HttpReuqestUtils {

    private static final long TIME_OUT = 30;

    /**
     * 信任系统默认证书库的 TLS 客户端，连接、读、写超时均为 30 秒
     */
    public static OkHttpClient initOkHttpClient() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // OkHttp needs the X509TrustManager alongside the socket factory, so anything other
            // than exactly one such manager is rejected.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            X509TrustManager trustManager = (X509TrustManager) trustManagers[0];
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            return new OkHttpClient.Builder()
                    .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .sslSocketFactory(sslContext.getSocketFactory(), trustManager)
                    .build();
        } catch (Exception e) {
            // Every failure, including the IllegalStateException above, is rethrown wrapped.
            throw new RuntimeException(e);
        }
    }
}
