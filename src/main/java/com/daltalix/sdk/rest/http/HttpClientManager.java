/*
 * Opens an HttpURLConnection for a URL with input enabled, caches off, and default timeouts of 15
 * s to connect and 30 s to read.
 */
package com.daltalix.sdk.rest.http;

import android.content.Context;

import com.daltalix.sdk.CoreLibConfig;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 打开 http(s) 连接，默认使用 CoreLibConfig 中的超时，执行器随后按请求覆盖
 */
public class HttpClientManager {

    public static HttpURLConnection getHttpUrlConnection(Context context, String url) throws IOException {
        // openConnection does not connect yet, so callers can still change the method, headers and
        // timeouts. A non-http(s) URL fails this cast with ClassCastException.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(CoreLibConfig.HTTP_CONN_TIMEOUT);
        connection.setReadTimeout(CoreLibConfig.HTTP_READ_TIMEOUT);
        connection.setDoInput(true);
        // With caches off, every call reaches the server instead of a stored response.
        connection.setUseCaches(false);
        return connection;
    }
}
