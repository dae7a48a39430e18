package com.miveren.qixin.service.network;

import com.miveren.qixin.service.network.http.okhttpwrapper.LogInterceptor;
import com.miveren.qixin.utils.DeviceInfoCache;
import com.miveren.qixin.utils.global.AppConfig;
import com.miveren.qixin.utils.global.UrlConfig;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Describe:http请求类
 */

public class MiddleWhatServiceHttpPost {
    /**
     * 10秒超时
     */
    public static final int TEN_TIMEOUT = 10 * 1000;
    /**
     * 30秒超时
     */
    public static final int THIRTY_TIMEOUT = 30 * 1000;
    /**
     * 60秒超时
     */
    public static final int SIXTY_TIMEOUT = 60 * 1000;
    /**
     * 6秒超时
     */
    public static final int SIX_TIMEOUT = 6 * 1000;
    /**
     * 15秒超时
     */
    public static final int FIFTEEN_TIMEOUT = 15 * 1000;

    /**
     * Marker for timeout parameters; SOURCE retention means it is dropped at compile time and
     * checks nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ConnectionTimeOut {
    }

    /**
     * Timeout used by sendPostRequest, which takes no timeout argument of its own.
     */
    static int currentTimeOut = THIRTY_TIMEOUT;

    /**
     * Chooses HTTPS or plain HTTP through isHttps; the overload without that flag always uses
     * plain HTTP.
     */
    public static MiddleWhatHttpResponse sendRequest(String interfaceName, Map<String, String> parameters, String serviceName, boolean isHttps, @ConnectionTimeOut int timeout) {
        // The envelope is built by string concatenation with single-quoted keys, and interfaceName
        // is inserted as is; for interface "getUser" and parameters {a=1} it becomes
        // {'reqId':0,'actionId':0,'status':'','message':'','body':{'interface':'getUser',
        // 'parameters':{"a":"1"}}}.
        String jsonContent = "{'reqId':0";
        jsonContent += ",'actionId':0";
        jsonContent += ",'status':''";
        jsonContent += ",'message':''";
        jsonContent += ",'body':{'interface':'" + interfaceName + "', 'parameters':";
        // A null map sends an empty object rather than omitting the key.
        String parmStr = parameters != null ? (new JSONObject(parameters)).toString() : "{}";
        jsonContent += parmStr;
        jsonContent += "}";
        jsonContent += "}";
        byte[] data;
        try {
            data = jsonContent.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available on the platform, so this path returns an empty wrapper
            // only in theory.
            return new MiddleWhatHttpResponse();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
        Response response;
        if (isHttps) {
            response = doPostRequestWithHttps(body, serviceName, timeout);
        } else {
            response = doPostRequest(body, serviceName, timeout);
        }
        // response is null when the call threw an IOException, and the wrapper is still built from
        // it.
        return new MiddleWhatHttpResponse(response);
    }

    public static Response doPostRequestWithHttps(RequestBody body, String serviceName, int timeout) {
        // Always the EdgeProxy path on the HTTPS base URL; serviceName selects the target only
        // through the header.
        String url = UrlConfig.getTomcatUrl(true) + "/MiddleWhatService/EdgeProxy";
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        if (serviceName != null) {
            requestBuilder.addHeader("serviceName", serviceName);
        }
        // getPhoneId is read twice, and the header is added only when it returns non-null.
        if (DeviceInfoCache.getInstance().getPhoneId() != null) {
            requestBuilder.addHeader("deviceIdentifier", DeviceInfoCache.getInstance().getPhoneId());
        }
        requestBuilder.post(body);
        Request request = requestBuilder.build();
        Response response = null;
        // A new client per request, with connect and read set to timeout and write left at
        // OkHttp's default.
        OkHttpClient okHttpClient = initOkHttpClient(timeout);
        try {
            // Blocks until the reply arrives; on IOException the error is logged and null is
            // returned.
            response = okHttpClient.newCall(request).execute();
        } catch (IOException e) {
            LogUtils.e(e);
        }
        return response;
    }

    /**
     * Plain HTTP variant. Connect and read timeouts are set here, so write uses OkHttp's
     * default.
     */
    public static Response doPostRequest(RequestBody body, String serviceName, int timeout) {
        String filePath;
        filePath = UrlConfig.getTomcatUrl(false) + "/MiddleWhatService/EdgeProxy";
        // Unlike the HTTPS path this client has no logging interceptor and uses OkHttp's own TLS
        // defaults.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(filePath);
        if (serviceName != null) {
            requestBuilder.addHeader("serviceName", serviceName);
        }
        if (DeviceInfoCache.getInstance().getPhoneId() != null) {
            requestBuilder.addHeader("deviceIdentifier", DeviceInfoCache.getInstance().getPhoneId());
        }
        requestBuilder.post(body);
        Request request = requestBuilder.build();
        Response response = null;
        try {
            response = okHttpClient.newCall(request).execute();
        } catch (IOException e) {
            LogUtils.e(e);
        }
        return response;
    }

    public static MiddleWhatHttpResponse sendRequest(String interfaceName, Map<String, String> parameters, String serviceName, @ConnectionTimeOut int timeout) {
        String jsonContent = "{'reqId':0";
        jsonContent += ",'actionId':0";
        jsonContent += ",'status':''";
        jsonContent += ",'message':''";
        jsonContent += ",'body':{'interface':'" + interfaceName + "', 'parameters':";
        String parmStr = parameters != null ? (new JSONObject(parameters)).toString() : "{}";
        jsonContent += parmStr;
        jsonContent += "}";
        jsonContent += "}";
        byte[] data;
        try {
            data = jsonContent.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new MiddleWhatHttpResponse();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
        Response response;
        // Always plain HTTP; use the isHttps overload to reach the HTTPS base URL.
        response = doPostRequest(body, serviceName, timeout);
        return new MiddleWhatHttpResponse(response);
    }

    /**
     * Static synchronization serializes client construction across all threads, though each call
     * still returns a separate client.
     */
    public synchronized static OkHttpClient initOkHttpClient(int timeout) {
        try {
            SSLSocketFactory socketFactory;
            X509TrustManager trustManager;
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(timeout, TimeUnit.MILLISECONDS);
            builder.readTimeout(timeout, TimeUnit.MILLISECONDS);
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // OkHttp needs exactly one X509TrustManager paired with the socket factory, so any
            // other shape aborts here.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            trustManager = (X509TrustManager) trustManagers[0];
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // The TLS context trusts only that default manager, so certificate checks stay those
            // of the platform.
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            socketFactory = sslContext.getSocketFactory();
            builder.sslSocketFactory(socketFactory, trustManager);
            if (AppConfig.debugMode()) {
                builder.addInterceptor(new LogInterceptor("HTTP"));
            }
            return builder.build();
        } catch (Exception e) {

            // Every failure, including the IllegalStateException above, reaches callers as an
            // unchecked RuntimeException.
            throw new RuntimeException(e);
        }
    }

    /**
     * Posts postBody as JSON to a caller-supplied URL; an empty url returns null before any
     * request, and a null postBody throws a NullPointerException at getBytes.
     */
    public static Response sendPostRequest(String url, Map<String, Object> requestParams, Map<String, Object> header
            , String postBody) {
        Response response = null;
        if (EmptyUtils.isEmpty(url)) {
            return response;
        }

        byte[] data;
        try {
            data = postBody.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return response;
        }
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
        // Header keys and values are converted with toString, and entries with null values are
        // skipped.
        if (header != null && header.size() > 0) {
            for (Map.Entry<String, Object> entry : header.entrySet()) {
                if (entry.getValue() != null) {
                    requestBuilder.addHeader(entry.getKey().toString(), entry.getValue().toString());
                }
            }
        }
        if (requestParams != null && requestParams.size() > 0) {
            for (Map.Entry<String, Object> entry : requestParams.entrySet()) {
            }
        }
        requestBuilder.post(body);

        Request request = requestBuilder.build();
        OkHttpClient okHttpClient;

        if (url.startsWith("http://")) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(currentTimeOut, TimeUnit.MILLISECONDS)
                    .build();
        } else {
            // Timeout comes from the shared static currentTimeOut, 30 seconds unless changed
            // elsewhere.
            okHttpClient = initOkHttpClient(currentTimeOut);
        }
        try {
            response = okHttpClient.newCall(request).execute();
        } catch (IOException e) {
            LogUtils.e(e);
        }
        return response;
    }

    /**
     * GET with no headers; the client choice by URL prefix matches sendPostRequest, but the
     * timeout comes from the argument.
     */
    public static Response sendGetRequest(String url, @ConnectionTimeOut int timeout) {
        Response response = null;
        if (EmptyUtils.isEmpty(url)) {
            return response;
        }
        Request.Builder requestBuilder = new Request.Builder();
        Request request = requestBuilder.url(url).build();
        OkHttpClient okHttpClient;

        if (url.startsWith("http://")) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                    .build();
        } else {
            okHttpClient = initOkHttpClient(timeout);
        }
        try {
            // Returns null after a logged IOException; a non-null response must be closed by the
            // caller.
            response = okHttpClient.newCall(request).execute();
        } catch (IOException e) {
            LogUtils.e(e);
        }
        return response;
    }
}
