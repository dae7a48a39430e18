/*
 * Immutable settings for one mail server, with static helpers that pack them into a single URI
 * string and unpack it again. Store and Transport supply the scheme and the type. toUri puts the
 * auth type, user name and password into the user-info part, and fromUri reverses this, so an
 * Account can keep each server as one string. The client certificate alias is not written to the
 * URI, so decoded settings always carry null for it.
 */
package com.miveren.qixin.subapps.rxmail.engine.plugin;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 一台邮件服务器（收信 POP3 或发信 SMTP）的设置
 */
public class ServerSettings {

    /**
     * 服务器类型："POP3" 或 "SMTP"
     */
    public final String type;

    public final String host;

    public final int port;

    public final ConnectionSecurity connectionSecurity;

    public final AuthType authenticationType;

    public final String username;

    public final String password;

    public final String clientCertificateAlias;

    public ServerSettings(String type, String host, int port, ConnectionSecurity connectionSecurity,
                          AuthType authenticationType, String username, String password,
                          String clientCertificateAlias) {
        this.type = type;
        this.host = host;
        this.port = port;
        this.connectionSecurity = connectionSecurity;
        this.authenticationType = authenticationType;
        this.username = username;
        this.password = password;
        this.clientCertificateAlias = clientCertificateAlias;
    }

    /**
     * 设置写成 URI：scheme://认证方式:用户名:密码@主机:端口，SSL 连接的 scheme 带 "+ssl+"
     */
    static String toUri(String scheme, ServerSettings server) {
        // SSL is recorded by a scheme suffix, for example "pop3" becomes "pop3+ssl+", which
        // fromUri detects with endsWith.
        if (server.connectionSecurity == ConnectionSecurity.SSL_TLS_REQUIRED) {
            scheme += "+ssl+";
        }
        // Each field is URL-encoded so the ':' and '@' separators stay unambiguous. For example,
        // user "a:b" with password "p@1" gives "PLAIN:a%3Ab:p%401". A null user name or password
        // becomes "" and decodes back as "", not null.
        String userInfo = encode(server.authenticationType.name()) + ":" + encode(server.username) + ":"
                + encode(server.password);
        return scheme + "://" + userInfo + "@" + server.host + ":" + server.port;
    }

    /**
     * 由 {@link #toUri(String, ServerSettings)} 写出的 URI 还原设置
     */
    static ServerSettings fromUri(String type, String uri) {
        URI parsed;
        try {
            parsed = new URI(uri);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("Invalid server uri: " + uri, e);
        }
        ConnectionSecurity connectionSecurity = parsed.getScheme().endsWith("+ssl+")
                ? ConnectionSecurity.SSL_TLS_REQUIRED : ConnectionSecurity.NONE;
        // getRawUserInfo keeps the percent escapes, so each part is decoded exactly once, and the
        // limit of 3 keeps any colon inside the third part. A URI without user info fails here.
        String[] userInfo = parsed.getRawUserInfo().split(":", 3);
        // getPort returns -1 when the URI has no port.
        return new ServerSettings(type, parsed.getHost(), parsed.getPort(), connectionSecurity,
                AuthType.valueOf(decode(userInfo[0])), decode(userInfo[1]), decode(userInfo[2]), null);
    }

    private static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
