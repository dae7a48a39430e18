package com.miveren.qixin.service.network.http.okhttpwrapper;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * 不校验证书的信任管理器，用于非生产环境（自签名证书）的 https 连接
 */
public class DummyTrustManager implements X509TrustManager {

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }

    /**
     * 使用 DummyTrustManager 的 TLS SocketFactory
     */
    public static SSLSocketFactory getDummySSLSocketFactory_Certificate() throws NoSuchAlgorithmException, KeyManagementException {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, new TrustManager[]{new DummyTrustManager()}, new SecureRandom());
        return sslContext.getSocketFactory();
    }
}
