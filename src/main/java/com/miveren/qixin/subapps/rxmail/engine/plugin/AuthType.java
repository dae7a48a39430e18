package com.miveren.qixin.subapps.rxmail.engine.plugin;

/**
 * 邮件服务器的认证方式
 */
public enum AuthType {
    /**
     * 用户名、密码认证
     */
    PLAIN
}
