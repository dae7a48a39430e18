/*
 * Fixes the scheme "smtp" for encoding and the type "SMTP" for decoding. Whether SSL is used
 * travels as the suffix that ServerSettings adds.
 */
package com.miveren.qixin.subapps.rxmail.engine.plugin;

/**
 * 发信服务器（SMTP）设置与账号中保存的 transport URI 的互转
 */
public class Transport {

    public static String createTransportUri(ServerSettings server) {
        return ServerSettings.toUri("smtp", server);
    }

    public static ServerSettings decodeTransportUri(String uri) {
        return ServerSettings.fromUri("SMTP", uri);
    }
}
