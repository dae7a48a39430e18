/*
 * Wraps an interface name and its parameters in a JSON envelope with fixed reqId, actionId, status
 * and message fields. It POSTs the envelope synchronously to the restful base URL plus "biz/hse",
 * with serviceName and device identifier headers. The OkHttp Response, or null when the call threw
 * IOException, is wrapped in HseMiddleWhatHttpResponse. Callers choose between a client with an
 * explicitly built TLS setup and a plain client, and they can set the connect timeout. execute()
 * blocks the calling thread until the server answers or the call fails.
 */
package com.miveren.qixin.subapps.hse.engine;

import com.miveren.qixin.utils.DeviceInfoCache;
import com.miveren.qixin.utils.global.UrlConfig;
import com.miveren.rfutils.utils.LogUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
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

public class HseMiddleWhatServiceHttpPost {

    /**
     * Connect timeout in milliseconds, used when a caller does not pass one.
     */
    private static int CONNECTION_TIMEOUT_TIME = 6*1000;
    private static int SO_TIMEOUT_TIME = 10*1000;

    public static  HseMiddleWhatHttpResponse sendRequest(String interfaceName, Map<String, String> paramsMap,String serviceName, boolean isNeedUseHttpsProtocol) {

        return sendRequest(interfaceName, paramsMap, serviceName, isNeedUseHttpsProtocol, CONNECTION_TIMEOUT_TIME);
    }

    public static  HseMiddleWhatHttpResponse sendRequest(String interfaceName, Map<String, String> paramsMap,String serviceName, boolean isNeedUseHttpsProtocol, int timeout) {
        // interfaceName is inserted without escaping, so it must not contain quotes or backslashes
        // if the JSON is to stay valid. The parameters are serialized by JSONObject: a map {id=7}
        // becomes {"id":"7"}, and a null map becomes {}.
        String jsonStr = "{\"reqId\":0,\"actionId\":0,\"status\":\"\",\"message\":\"\",\"body\":{\"interface\":\"" + interfaceName
                + "\", \"parameters\":" + (paramsMap != null ? new JSONObject(paramsMap).toString() : "{}") + "}}";
        try {
            // The encoded bytes are discarded; this call only aborts with an empty response
            // wrapper when the platform lacks UTF-8.
            jsonStr.getBytes("UTF-8");
        } catch(UnsupportedEncodingException e) {
            return new HseMiddleWhatHttpResponse(null);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);

        Response response;
        if(isNeedUseHttpsProtocol) {
            response = doPostRequestWithHttps(body, serviceName, timeout);
        } else {
            response = doPostRequest(body, serviceName, timeout);
        }

        // The wrapper can receive a null response when the request threw IOException, which was
        // logged rather than rethrown.
        return new HseMiddleWhatHttpResponse(response);
    }

    /**
     * Builds a new client on every call through initOkHttpClient, so the timeout acts only as a
     * connect timeout and read and write keep OkHttp's defaults.
     */
    public static Response doPostRequestWithHttps(RequestBody body, String serviceName, int timeout) {
        Response response = null;
        String requestUrl = UrlConfig.getRestfulUrl() + "biz/hse";
        Request request = new Request.Builder().addHeader("serviceName", serviceName).addHeader("deviceIdentifier", DeviceInfoCache.getInstance().getPhoneId()).post(body).url(requestUrl).build();
        OkHttpClient client = initOkHttpClient(timeout);
        try {
            response = client.newCall(request).execute();
        } catch(IOException e) {
            LogUtils.e(e);
        }
        return response;
    }

    /**
     * Uses a default OkHttp client with only the connect timeout set; whether the request uses TLS
     * depends on the scheme of the URL from UrlConfig.
     */
    public static Response doPostRequest(RequestBody body, String serviceName, int timeout) {
        Response response = null;
        String requestUrl = UrlConfig.getRestfulUrl() + "biz/hse";
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(timeout, TimeUnit.MILLISECONDS).build();
        Request request = new Request.Builder().addHeader("serviceName", serviceName).addHeader("deviceIdentifier", DeviceInfoCache.getInstance().getPhoneId()).url(requestUrl).post(body).build();
        try {
            response = client.newCall(request).execute();
        } catch(IOException e) {
            LogUtils.e(e);
        }
        return response;
    }

    /**
     * Builds the same envelope with single-quoted keys and strings, and always sends it through
     * the plain client with the default 6000 ms connect timeout.
     */
    public static  HseMiddleWhatHttpResponse sendRequest(String interfaceName, Map<String, String> paramsMap,String serviceName) {
        StringBuffer jsonBuffer = new StringBuffer();
        jsonBuffer.append("{");
        jsonBuffer.append("'reqId':0,");
        jsonBuffer.append("'actionId':0,");
        jsonBuffer.append("'status':'',");
        jsonBuffer.append("'message':'',");
        jsonBuffer.append("'body':{");
        jsonBuffer.append("'interface':'"+interfaceName+"', ");
        jsonBuffer.append("'parameters':"+(paramsMap != null ? new JSONObject(paramsMap).toString() : "{}"));
        jsonBuffer.append("}}");

        String jsonStr = jsonBuffer.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        Response response = doPostRequest(body, serviceName, CONNECTION_TIMEOUT_TIME);
        return new HseMiddleWhatHttpResponse(response);
    }

    /**
     * synchronized means threads build clients one at a time, but each call still returns a new
     * client. A factory initialized with a null KeyStore yields the platform's default trust
     * store. If it does not return exactly one X509TrustManager, the resulting
     * IllegalStateException is caught below and rethrown.
     */
    public static synchronized OkHttpClient initOkHttpClient(int timeout) {
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(timeout, TimeUnit.MILLISECONDS);
            builder.connectTimeout(timeout, TimeUnit.MILLISECONDS);
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            X509TrustManager trustManager = (X509TrustManager) trustManagers[0];

            // 使用系统默认的证书校验
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            builder.sslSocketFactory(sslSocketFactory, trustManager);

            OkHttpClient client = builder.build();
            return client;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
