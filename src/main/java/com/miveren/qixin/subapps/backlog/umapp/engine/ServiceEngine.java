/*
 * Sends backlog-platform service calls as form POSTs to the restful base URL plus "umapp/" plus
 * the service name, each with the signed-in account's token and user id. request runs on the
 * calling thread and turns each outcome it catches into a ServiceResponse. requestAsync queues
 * calls on one background thread, so they run one at a time in submission order, then hands the
 * result to the callback on the main thread. download streams a raw response body into a file.
 * serviceMap is shared, concurrent state that CacheEngine reads.
 */
package com.miveren.qixin.subapps.backlog.umapp.engine;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.network.Restful2.Connection;
import com.miveren.qixin.service.network.Restful2.RestfulResponse;
import com.miveren.qixin.service.network.ruixinhttp.RuixinHttpCore;
import com.miveren.qixin.subapps.backlog.request.AsynServiceCallback;
import com.miveren.qixin.subapps.backlog.request.ServiceResponse;
import com.miveren.qixin.subapps.backlog.umapp.vo.ServiceInfo;
import com.miveren.qixin.utils.global.UrlConfig;
import com.miveren.rfutils.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 待办平台的服务请求：以表单 POST 到 服务器根地址 + "umapp/" + 服务名，
 * 表单含 rx_token、user_id、platform_code 和各服务的参数，应答为 {"code":0,"message":"","data":{...}}
 */
public class ServiceEngine {

    private static final long CONNECT_TIMEOUT = 10_000L;
    private static final long READ_TIMEOUT = 30_000L;
    private static final long WRITE_TIMEOUT = 10_000L;

    /**
     * 客户端的服务（服务编码 → 服务信息）；"ZipResource" 为公共页面资源包
     */
    public static Map<String, ServiceInfo> serviceMap = new ConcurrentHashMap<>();

    /**
     * With a single thread, async requests never overlap and finish in the order they were queued,
     * so one slow call delays every call queued after it.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private static RuixinHttpCore httpCore;

    /**
     * Creates one shared RuixinHttpCore lazily; synchronized so that concurrent first calls do not
     * build two.
     */
    private static synchronized RuixinHttpCore core() {
        if (httpCore == null) {
            httpCore = new RuixinHttpCore();
        }
        return httpCore;
    }

    private static String serviceUrl(String service) {
        // For example, service "getList" becomes the restful base URL followed by "umapp/getList".
        return UrlConfig.getRestfulUrl() + "umapp/" + service;
    }

    /**
     * 同步请求服务
     *
     * @param service      服务名
     * @param platformCode 待办平台编码，可为 null
     * @param params       服务参数（值为 null 的不发送）
     */
    public static ServiceResponse request(String service, String platformCode, Map<String, String> params) {
        // Token and user id are read fresh on each call, so a new login is used without resetting
        // anything here.
        Connection.ConnectionBuilder builder = core().connectionRequestCreate()
                .ctime(CONNECT_TIMEOUT)
                .rtime(READ_TIMEOUT)
                .wtime(WRITE_TIMEOUT)
                .rx_token(RuixinInstance.getInstance().getRuixinAccount().token())
                .user_id(RuixinInstance.getInstance().getRuixinAccount().userId());
        // When platformCode is null the platform_code field is left out entirely, not sent empty.
        if (platformCode != null) {
            builder.platform_code(platformCode);
        }
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.extra(entry.getKey(), entry.getValue());
            }
        }
        RestfulResponse response;
        try {
            // Any exception from building or posting becomes a failed response that carries the
            // exception message.
            response = builder.build().post(serviceUrl(service));
        } catch (Exception e) {
            LogUtils.e(e);
            return new ServiceResponse(false, null, e.getMessage());
        }
        // A null response counts as a failure with an empty message.
        if (response == null) {
            return new ServiceResponse(false, null, "");
        }
        JSONObject content = null;
        // data is parsed only when it is non-empty; data that is not a JSON object leaves content
        // null, while success still depends on code alone.
        if (!TextUtils.isEmpty(response.getData())) {
            try {
                content = new JSONObject(response.getData());
            } catch (Exception e) {
                // data 不是对象时没有内容
                LogUtils.e(e);
            }
        }
        // Success means code 0. For example, {"code":0,"data":{"n":1}} gives success with content
        // {"n":1}, and any other code is a failure carrying the server's message.
        return new ServiceResponse(response.getCode() == 0, content, response.getMessage());
    }

    /**
     * 在请求线程中请求服务，doInBackground 也在该线程中调用，onServiceCallback 在主线程中调用
     */
    public static void requestAsync(final String service, final String platformCode, final Map<String, String> params,
                                    final AsynServiceCallback callback) {
        executor.execute(() -> {
            ServiceResponse response = request(service, platformCode, params);
            ServiceResponse result = response;
            // Without a callback the request still runs, but its result is dropped.
            if (callback != null) {
                try {
                    // doInBackground may replace the response; if it returns null or throws, the
                    // original response is kept.
                    ServiceResponse processed = callback.doInBackground(response);
                    if (processed != null) {
                        result = processed;
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                }
                final ServiceResponse finalResult = result;
                // A Handler on the main looper posts the callback, so onServiceCallback can update
                // views.
                new Handler(Looper.getMainLooper()).post(() -> callback.onServiceCallback(finalResult));
            }
        });
    }

    /**
     * 下载服务的文件（如资源包）到 target，应答不成功时返回 false
     */
    public static boolean download(String service, Map<String, String> params, File target) throws IOException {
        // Built with OkHttp directly instead of the Connection builder: it sends only rx_token,
        // user_id and the non-null params, with no platform_code.
        FormBody.Builder form = new FormBody.Builder();
        form.add("rx_token", RuixinInstance.getInstance().getRuixinAccount().token());
        form.add("user_id", RuixinInstance.getInstance().getRuixinAccount().userId());
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
        }
        Request request = new Request.Builder().url(serviceUrl(service)).post(form.build()).build();
        // The shared client's own settings apply here, not the timeout constants above;
        // try-with-resources closes the response and its body.
        try (Response response = core().client().newCall(request).execute()) {
            // Success is judged by the HTTP status alone, not by the JSON code field that request
            // checks.
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            // target is created or truncated; IOExceptions from reading or writing propagate to
            // the caller.
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int read;
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            return true;
        }
    }
}
