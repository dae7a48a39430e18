/*
 * Logs each request line, its URL-decoded body, the round-trip time, the response headers and up
 * to 1 MiB of the response body, then returns the response unchanged.
 */
package com.miveren.qixin.service.network.http.okhttpwrapper;

import android.util.Log;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

public class LogInterceptor implements Interceptor {

    private String TAG = "HTTP";

    /**
     * Limit in bytes for the response copy read by peekBody; longer bodies are logged cut at this
     * size.
     */
    private static final long MAX_LOG_BODY = 1024 * 1024;

    public LogInterceptor() {
    }

    public LogInterceptor(String TAG) {
        this.TAG = TAG;
    }


    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Log.i(TAG, "\n----------------- start -----------------\n");
        Log.i(TAG, "request: " + request);
        Log.i(TAG, "request Body :" + bodyToString(request));
        // The timer spans only chain.proceed, so it measures the network round trip and leaves out
        // the logging.
        long t1 = System.nanoTime();
        Response response = chain.proceed(chain.request());
        long t2 = System.nanoTime();

        // Dividing nanoseconds by 1e6 gives milliseconds; for example, 12,345,678 ns prints as
        // 12.3ms.
        Log.v(TAG, String.format(Locale.getDefault(), "Received response for %s in %.1fms%n%s",
                response.request().url(), (t2 - t1) / 1e6d, response.headers()));

        // 只读出回包的一份副本（至多 MAX_LOG_BODY 字节）用于日志，回包本身原样返回
        String content = response.peekBody(MAX_LOG_BODY).string();
        Log.i(TAG, "response body:" + content);
        Log.i(TAG, "\n------------------ end --------------------\n");
        return response;
    }

    /**
     * request转String
     */
    private String bodyToString(final Request request) {
        try {
            final Request copy = request.newBuilder().build();
            if (copy.body() == null) {
                return "";
            }
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            // Decoding turns percent escapes in form bodies into readable text; a malformed escape
            // throws IllegalArgumentException, which is caught below.
            return URLDecoder.decode(buffer.readUtf8());
        } catch (final IOException | IllegalArgumentException e) {
            // A write or decode failure logs this fixed text, and the request still proceeds.
            return "did not work";
        }
    }
}
