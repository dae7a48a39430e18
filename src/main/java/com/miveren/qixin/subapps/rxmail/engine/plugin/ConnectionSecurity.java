package com.miveren.qixin.subapps.rxmail.engine.plugin;

/**
 * 与邮件服务器的连接方式
 */
public enum ConnectionSecurity {
    /**
     * 明文连接
     */
    NONE,
    /**
     * SSL/TLS 连接
     */
    SSL_TLS_REQUIRED
}
