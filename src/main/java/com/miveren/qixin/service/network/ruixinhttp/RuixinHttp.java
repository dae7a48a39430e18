/*
 * Sends form-encoded requests to the service and turns each reply into a RuixinResponse. A caller
 * gets a RuixinHttpBuilder from RuixinHttpCore, sets a url or an action, request_data and
 * timeouts, and calls build, which copies them into a new RuixinHttp with device headers added.
 * post then checks url and request_data, derives a client with the per-request timeouts from the
 * core's shared OkHttpClient, signs and encodes the form, and either blocks for the reply or hands
 * it to a callback. A reply counts as successful only with a 2xx status and all four envelope keys
 * in its body.
 */
package com.miveren.qixin.service.network.ruixinhttp;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.miveren.qixin.R;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.network.httpprotocol.RequestMethodRouter;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.utils.global.AppConfig;
import com.miveren.qixin.utils.util.NetworkUtils;
import com.miveren.rfutils.utils.AppUtils;
import com.miveren.rfutils.utils.DeviceUtils;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.MD5Utils;
import com.miveren.rfutils.utils.PhoneUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RuixinHttp {

    private static final String TAG = "HTTP_LOG";

    /* pick timeout: milliseconds */
    protected static long DEFAULT_CONNECTION_TIMEOUT = 8000;        //连接超时
    /**
     * Like the connection default above, these are milliseconds copied into each new builder. They
     * are static and not final, so changing one affects only builders created afterwards.
     */
    protected static long DEFAULT_READ_TIMEOUT = 8000;              //读取超时
    protected static long DEFAULT_WRITE_TIMEOUT = 8000;             //写入超时


    private boolean beforeLogin; //是否是登录前的请求
    /**
     * Sent as the form field update_data only when it is non-empty.
     */
    private String update_data;
    private String action;
    private String request_data; //请求参数
    private Map<String, String> headers;


    /**
     * Supplies the shared OkHttpClient that every call here derives from.
     */
    private RuixinHttpCore core;

    private String url;
    private int type; // 1: get, 2：post 4: put 8: delete
    /**
     * Timeouts in milliseconds, taken from the builder. They are 8000 unless overridden there.
     */
    private long rtime;
    private long wtime;
    private long ctime;

    /**
     * Attached to each Request, so the call can be matched later through Request.tag().
     */
    private String tag;

    /**
     * Accepts a body only if it parses as a JSON object whose success, err_msg, err_code and
     * result_data keys are all present and not JSON null. A parse failure just yields false. For
     * example, {"success":true,"err_code":0,"err_msg":"ok"} fails because result_data is missing.
     * org.json is used only to check the shape; the mapping itself is done afterwards with
     * fastjson.
     */
    private boolean jsonSchemaCheck(String str) {
        boolean result = false;
        try {
            JSONObject object = new JSONObject(str);
            if (object.has("success") && !object.isNull("success") &&
                    object.has("err_msg") && !object.isNull("err_msg") &&
                    object.has("err_code") && !object.isNull("err_code") &&
                    object.has("result_data") && !object.isNull("result_data"))
                result = true;
        } catch (JSONException e) {

        }
        return result;
    }

    public RuixinHttp(RuixinHttpCore httpCore) {
        this.core = httpCore;
    }

    /**
     * Blocking POST: it holds the calling thread until a reply, a timeout or an exception. It
     * never returns null, because every path ends in some RuixinResponse.
     */
    public RuixinResponse post() {

        RuixinResponse response = paramCheck();
        // A failed parameter check returns its error response without touching the network.
        if (response != null) return response;

        // Gathers url, headers and params, then the reply or the error. The report is logged once
        // at the end of whichever path is taken.
        StringBuilder postStringReport = new StringBuilder();

        postStringReport.append("***********************************\n");
        postStringReport.append(" : ");
        postStringReport.append("url = ");
        postStringReport.append(url);
        postStringReport.append('\n');
        postStringReport.append("headers = ");
        postStringReport.append(headers);
        postStringReport.append('\n');
        postStringReport.append("params = ");
        postStringReport.append(request_data);
        postStringReport.append('\n');

        try {
            // Derives a client from the shared one, so these timeouts apply while the shared
            // connection pool and dispatcher are reused.
            OkHttpClient client = this.core.client()
                    .newBuilder()
                    .readTimeout(rtime, TimeUnit.MILLISECONDS)
                    .writeTimeout(wtime, TimeUnit.MILLISECONDS)
                    .connectTimeout(ctime, TimeUnit.MILLISECONDS)
                    .build();


            // Type 2 makes buildRequest produce a POST that carries the signed form.
            Request request = buildRequest(tag, url, 2, headers, buildFormParam(action, request_data, update_data, beforeLogin));

            Response resp = client.newCall(request).execute();

            if (resp.isSuccessful()) {
                String respJson = resp.body().string();
                // The body can be read only once. A 2xx reply whose body fails the envelope check
                // leaves response null, so it falls through to the failure branch below.
                if (jsonSchemaCheck(respJson)) {
                    response = JSON.parseObject(respJson, RuixinResponse.class);
                    postStringReport.append("\n\n\t");
                    postStringReport.append(respJson);
                    postStringReport.append("\n***********************************\n");
                    LogUtils.i(TAG, postStringReport);
                }
            }

            // Reached for non-2xx statuses and for 2xx bodies without the envelope. A 502 reply,
            // for instance, gives errCode "502" with the status reason as errMsg. success is
            // stored both as the string "false" and as the boolean false.
            if (response == null) {
                response = new RuixinResponse();
                response.setErrCode(String.valueOf(resp.code()));
                response.setErrMsg(resp.message());
                response.setResultData("");
                response.setSuccess("false");
                response.setSuccessBN(false);
                postStringReport.append("\n\n\t");
                postStringReport.append(response.getErrMsg());
                postStringReport.append("\n***********************************\n");
                LogUtils.i(TAG, postStringReport);
            }

            // Releases the connection once the body has been consumed or is no longer needed.
            resp.close();
            return response;
        } catch (Exception e) {
            response = new RuixinResponse();
            response.setSuccess("false");
            response.setSuccessBN(false);
            response.setErrCode("-1");
            response.setErrMsg(RuixinApp.getResourceString(R.string.network_error));
            postStringReport.append("\n\n\t");
            postStringReport.append(e.getMessage());
            postStringReport.append("\n***********************************\n");
            LogUtils.i(TAG, postStringReport);
            return response;
        }
    }

    /**
     * Asynchronous POST: the OkHttp callbacks run on the dispatcher's thread, not the caller's.
     * The exception is a failed parameter check, which calls onError(-1, message) at once on the
     * calling thread.
     */
    public void post(final IResultCallback<RuixinResponse> callback) {

        RuixinResponse response = paramCheck();
        if (response != null) {
            callback.onError(-1, response.getErrMsg());
            return;
        }

        // Final so that the anonymous Callback can keep appending to it after this method returns.
        final StringBuilder postStringReport = new StringBuilder();

        postStringReport.append("***********************************\n")
                .append(" : ")
                .append("url = ")
                .append(url)
                .append('\n')
                .append("headers = ")
                .append(headers)
                .append('\n')
                .append("params = ")
                .append(request_data)
                .append('\n');

        OkHttpClient client = this.core.client()
                .newBuilder()
                .readTimeout(rtime, TimeUnit.MILLISECONDS)
                .writeTimeout(wtime, TimeUnit.MILLISECONDS)
                .connectTimeout(ctime, TimeUnit.MILLISECONDS)
                .build();


        Request request = buildRequest(tag, url, 2, headers, buildFormParam(action, request_data, update_data, beforeLogin));

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postStringReport.append("\n\n\t")
                        .append(e.getMessage())
                        .append("\n***********************************\n");
                LogUtils.i(TAG, postStringReport);
                // Transport failures go only to onError, never to onResult. The message depends on
                // whether NetworkUtils reports connectivity at the moment of failure.
                if (null != callback) {
                    if (!NetworkUtils.isConnected()) {
                        callback.onError(-1, RuixinApp.getResourceString(R.string.network_connection_exception));
                    } else {
                        callback.onError(-1, RuixinApp.getResourceString(R.string.network_error));
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response resp) {
                // With no callback, the response is only closed, so the connection is freed.
                if (callback != null) {
                    try {
                        // The body is read before the status is checked, so error bodies are
                        // consumed too.
                        String respJson = resp.body().string();
                        // On success the method returns from inside try, and finally still closes
                        // the response.
                        if (resp.isSuccessful() && jsonSchemaCheck(respJson)) {
                            RuixinResponse response = JSON.parseObject(respJson, RuixinResponse.class);
                            callback.onResult(response);
                            postStringReport.append("\n\n\t")
                                    .append(respJson)
                                    .append("\n***********************************\n");
                            LogUtils.i(TAG, postStringReport);
                            return;
                        }
                    } catch (IOException e) {
                        LogUtils.e(e);
                    } catch (com.alibaba.fastjson.JSONException e) {
                        LogUtils.e(e);
                    } finally {
                        resp.close();
                    }
                    // code() and message() come from the status line, so they are still readable
                    // after close. A received but rejected reply reaches onResult with success
                    // false, not onError, so callers must check the flag.
                    RuixinResponse response = new RuixinResponse();
                    response.setErrCode(String.valueOf(resp.code()));
                    response.setErrMsg(resp.message());
                    response.setResultData("");
                    response.setSuccess("false");
                    response.setSuccessBN(false);
                    callback.onResult(response);
                    postStringReport.append("\n\n\t")
                            .append(resp.message())
                            .append("\n***********************************\n");
                    LogUtils.i(TAG, postStringReport);
                } else {
                    resp.close();
                }
            }
        });
    }


    /**
     * Turns params into a URL-encoded form body and adds the headers one by one. The type argument
     * picks the verb with the same codes as the type field: 1 GET, 2 POST, 4 PUT, 8 DELETE.
     */
    private Request buildRequest(String tag, String url, int type, Map<String, String> headers, Map<String, String> params) {

        FormBody.Builder builder = new FormBody.Builder();
        Request request;
        // Entries with null values are skipped. A null rx_token, for example, is left out of the
        // form entirely rather than sent.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
        }
        Request.Builder mBuilder = new Request.Builder();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // addHeader appends; names are unique here only because they come from map keys.
                mBuilder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        mBuilder.tag(tag);

        // Any other code throws IllegalArgumentException. GET returns early without the form body,
        // while PUT and DELETE carry it as POST does.
        switch (type) {
            default:
                throw new IllegalArgumentException();
            case 1:
                return mBuilder.url(url).get().build();
            case 2:
                request = mBuilder.url(url).post(builder.build()).build();
                break;
            case 4:
                request = mBuilder.url(url).put(builder.build()).build();
                break;
            case 8:
                request = mBuilder.url(url).delete(builder.build()).build();
                break;
        }
        return request;
    }


    /**
     * Sends a GET and returns only the HTTP status code, or -1 when the call throws IOException;
     * the body is discarded. No paramCheck runs. The form is still built, which needs request_data
     * to be non-null, but buildRequest drops it for a GET.
     */
    public int http_get() {
        try {
            OkHttpClient client = this.core.client().newBuilder().readTimeout(rtime, TimeUnit.MILLISECONDS)
                    .writeTimeout(wtime, TimeUnit.MILLISECONDS)
                    .connectTimeout(ctime, TimeUnit.MILLISECONDS)
                    .build();


            Request request = buildRequest(tag, url, 1, headers, buildFormParam(action, request_data, update_data, beforeLogin));
            Response resp = client.newCall(request).execute();
            int code = resp.code();
            // Closed right after reading the code, since nothing else of the reply is used.
            resp.close();
            return code;
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * Checks url first, then request_data, and returns an error response for the first one that is
     * null or empty. Null means both are present and the request may go ahead.
     */
    private RuixinResponse paramCheck() {
        if (this.url == null || this.url.equalsIgnoreCase("")) {
            RuixinResponse errorResponse = new RuixinResponse();
            errorResponse.setSuccessBN(false);
            errorResponse.setSuccess("false");
            errorResponse.setErrMsg("请求缺少URL");
            errorResponse.setErrCode("-1");
            errorResponse.setResultData("");
            return errorResponse;
        }

        if (this.request_data == null || this.request_data.equalsIgnoreCase("")) {
            RuixinResponse errorResponse = new RuixinResponse();
            errorResponse.setSuccessBN(false);
            errorResponse.setSuccess("false");
            errorResponse.setErrMsg("请求参数不完整");
            errorResponse.setErrCode("-1");
            errorResponse.setResultData("");
            return errorResponse;
        }
        return null;
    }

    /**
     * @param action       action请求方法
     * @param request_data request_data请求参数
     * @param update_data  update_data数据库更新时间
     * @param beforeLogin  登录前请求
     * @return 构造对象
     */
    protected Map<String, String> buildFormParam(String action, String request_data, String update_data, boolean beforeLogin) {
        // Capacity 8 fits the seven fixed entries plus the optional update_data.
        Map<String, String> formParam = new ArrayMap<>(8);
        formParam.put("app_key", "YOUR_APP_KEY");
        formParam.put("method", action);
        // The token is read from the RuixinInstance singleton when post or http_get runs, not when
        // the builder was built.
        formParam.put("rx_token", RuixinInstance.getInstance().getRuixinAccount().token());
        formParam.put("sign_method", "md5");
        // The signature is the MD5 of a fixed secret, the request_data text and its length in
        // decimal, concatenated in that order. For request_data {"a":1}, the digested string ends
        // in {"a":1}7. request_data must be non-null here, or length() throws.
        formParam.put("sign", MD5Utils.digest("YOUR_SIGN_SECRET" + request_data + request_data.length()));
        // Milliseconds since the epoch, taken when the form is built.
        formParam.put("timestamp", Long.toString(System.currentTimeMillis()));
        formParam.put("request_data", request_data);
        // TextUtils.isEmpty is true for both null and zero-length values, so neither adds the
        // field.
        if (!TextUtils.isEmpty(update_data)) {
            formParam.put("update_data", update_data);
        }
        return formParam;
    }

    /**
     * Adds five device headers to the given map and returns it. A non-empty map is changed in
     * place, so the caller's own map gains these entries and any same-named keys are overwritten.
     * A null or empty map is replaced by a new ArrayMap.
     */
    public static Map<String, String> buildFormHeader(Map<String, String> headParam) {
        if (headParam == null || headParam.size() < 1) {
            headParam = new ArrayMap<>();
        }
        headParam.put("RX_DEVICE_STRING", PhoneUtils.getBrand());
        headParam.put("RX_CLIENT_TYPE", AppConfig.clientType());
        headParam.put("RX_VERSION", AppUtils.getAppVersionName());
        // The same Android ID is sent under two header names.
        headParam.put("device_sn", DeviceUtils.getAndroidID());
        headParam.put("RX-DEVICE-SN", DeviceUtils.getAndroidID());
        return headParam;
    }

    /**
     * Collects request settings through chained with* calls. Instances come only from
     * newRuixinHttp, because the constructor is private.
     */
    public static final class RuixinHttpBuilder {
        private RuixinHttpCore core;

        private String url;
        private int type; // 1: get, 2：post 4: put 8: delete
        /**
         * These start at the class defaults, so a builder with no with*time call uses 8000 ms for
         * each timeout.
         */
        private long rtime = DEFAULT_READ_TIMEOUT;
        private long wtime = DEFAULT_WRITE_TIMEOUT;
        private long ctime = DEFAULT_CONNECTION_TIMEOUT;

        private String tag;

        private boolean beforeLogin; //是否是登录前的请求
        private String update_data;
        private String action;
        private String request_data; //请求参数
        private Map<String, String> headers;

        private RuixinHttpBuilder(RuixinHttpCore core) {
            this.core = core;
        }

        public static RuixinHttpBuilder newRuixinHttp(RuixinHttpCore core) {
            return new RuixinHttpBuilder(core);
        }

        public RuixinHttpBuilder withCtime(long ctime) {
            this.ctime = ctime;
            return this;
        }

        public RuixinHttpBuilder withRtime(long rtime) {
            this.rtime = rtime;
            return this;
        }

        public RuixinHttpBuilder withWtime(long wtime) {
            this.wtime = wtime;
            return this;
        }

        public RuixinHttpBuilder withBeforeLogin(boolean beforeLogin) {
            this.beforeLogin = beforeLogin;
            return this;
        }

        public RuixinHttpBuilder withUpdate_data(String update_data) {
            this.update_data = update_data;
            return this;
        }

        public RuixinHttpBuilder withRequest_data(String request_data) {
            this.request_data = request_data;
            return this;
        }

        public RuixinHttpBuilder withHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public RuixinHttpBuilder withUrl(String url) {
            this.url = url;
            return this;
        }

        public RuixinHttpBuilder withType(int type) {
            this.type = type;
            return this;
        }

        public RuixinHttpBuilder withTag(String tag) {
            this.tag = tag;
            return this;
        }

        public RuixinHttpBuilder withAction(String action) {
            this.action = action;
            return this;
        }

        /**
         * Copies every setting into a new RuixinHttp. Headers always pass through buildFormHeader,
         * so device headers are sent even when withHeaders was never called.
         */
        public RuixinHttp build() {
            RuixinHttp ruixinHttp = new RuixinHttp(core);
            ruixinHttp.headers = buildFormHeader(this.headers);
            // An explicit url wins. Only when url is null and an action is set is the url looked
            // up from the action. With neither set, url stays null and post rejects the request in
            // paramCheck.
            if (this.url == null && action != null) {
                ruixinHttp.url = getURL(action);
            } else {
                ruixinHttp.url = this.url;
            }
            ruixinHttp.wtime = this.wtime;
            ruixinHttp.request_data = this.request_data;
            ruixinHttp.rtime = this.rtime;
            ruixinHttp.ctime = this.ctime;
            ruixinHttp.beforeLogin = this.beforeLogin;
            ruixinHttp.tag = this.tag;
            ruixinHttp.type = this.type;
            ruixinHttp.action = this.action;
            ruixinHttp.update_data = this.update_data;
            return ruixinHttp;
        }

        /**
         * Delegates the action-to-url mapping entirely to RequestMethodRouter.
         */
        String getURL(String action) {
            return RequestMethodRouter.getMethodRouter(action);
        }
    }
}
