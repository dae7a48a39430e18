/*
 * Fixes the scheme "pop3" for encoding and the type "POP3" for decoding. Whether SSL is used
 * travels as the suffix that ServerSettings adds.
 */
package com.miveren.qixin.subapps.rxmail.engine.plugin;

/**
 * 收信服务器（POP3）设置与账号中保存的 store URI 的互转
 */
public class Store {

    public static String createStoreUri(ServerSettings server) {
        return ServerSettings.toUri("pop3", server);
    }

    public static ServerSettings decodeStoreUri(String uri) {
        return ServerSettings.fromUri("POP3", uri);
    }
}
