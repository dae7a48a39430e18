/*
 * Posts form-encoded requests through a client derived from RuixinHttpCore and turns the reply
 * into a RestfulResponse. ConnectionBuilder collects named form fields, extra fields, extra
 * headers and three timeouts, and build() copies them into a new Connection's form and header
 * builders. post(url) then derives a client with those timeouts, executes the call synchronously,
 * maps the HTTP or JSON result into a RestfulResponse and logs the exchange under HTTP_LOG. Build
 * the connection first, then call post, since the constructor's init hooks add no headers or
 * fields.
 */
package com.miveren.qixin.service.network.Restful2;

import android.util.ArrayMap;

import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.service.network.ruixinhttp.RuixinHttpCore;
import com.miveren.rfutils.utils.LogUtils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Describe: 对post和get请求进行封装，并发起网络请求
 */

public class Connection {

    /**
     * Log tag for every exchange logged by post.
     */
    private static final String TAG = "HTTP_LOG";
    /**
     * 操作码
     */
    private int action;
    /**
     * 连接超时
     */
    private long ctime = 10_000L;
    /**
     * 读取超时
     */
    private long rtime = 30_000L;
    /**
     * 写入超时
     */
    private long wtime = 10_000L;
    /**
     * 上下文
     */
    private RuixinHttpCore core;
    /**
     * 构建器
     */
    private Request.Builder requestBuilder;
    /**
     * Filled with form fields by ConnectionBuilder.build before post turns it into the request
     * body.
     */
    private FormBody.Builder requestBodyBuilder;
    /**
     * Receives the builder's extra headers; post builds it once and sets it on the request.
     */
    private Headers.Builder headersBuilder;

    /**
     * Creates empty request, form and header builders; callers normally go through
     * ConnectionBuilder, which sets fields and timeouts afterwards.
     */
    public Connection(RuixinHttpCore core) {
        this.core = core;
        this.requestBuilder = new Request.Builder();
        this.requestBodyBuilder = new FormBody.Builder();
        this.headersBuilder = new Headers.Builder();
        initHeaders();
        initParams();
    }

    private void initParams() {

    }

    private void initHeaders() {

    }

    private RestfulResponse paramCheck() {
        return null;
    }

    public RestfulResponse done() {
        throw new UnsupportedOperationException();
    }

    public void get(String url) {

    }

    /**
     * Runs synchronously on the calling thread, so it must not be called on the Android main
     * thread.
     */
    public RestfulResponse post(String url) {
        // 1.参数校验
        RestfulResponse result = paramCheck();
        // A non-null check result returns before any network call is made.
        if (result != null) {
            return result;
        }
        Headers headers = headersBuilder.build();

        StringBuilder log = new StringBuilder();
        log.append("***********************************\n").append(" : ");
        log.append("url = ").append(url).append('\n');
        log.append("headers = ").append(headers.toString()).append('\n');
        log.append("params = ").append(requestBodyBuilder).append('\n');
        // 2.设置请求头和超时时长 执行请求
        try {
            // newBuilder shares the core client's pool and settings but applies this connection's
            // timeouts only to the derived client, leaving the shared one unchanged.
            Call call = core.client().newBuilder()
                    .readTimeout(rtime, TimeUnit.MILLISECONDS)
                    .writeTimeout(wtime, TimeUnit.MILLISECONDS)
                    .connectTimeout(ctime, TimeUnit.MILLISECONDS)
                    .build()
                    .newCall(requestBuilder
                            .headers(headers)
                            .url(url)
                            .post(requestBodyBuilder.build())
                            .build());
            Response response = call.execute();
            if (!response.isSuccessful()) {
                // For a non-2xx status the HTTP code and reason go into the result and the raw
                // body text becomes its data, with no JSON parsing.
                result = new RestfulResponse(response.code(), response.message(), response.body().string());
                log.append("\n\n\t").append(result.getMessage());
                log.append("\n***********************************\n");
                LogUtils.i(TAG, log);
            } else {
                // A 2xx reply with no body leaves result null, so post returns null.
                if (response.body() != null) {
                    String body = response.body().string();
                    JSONObject json = JSONObject.parseObject(body);
                    // The body must be a JSON object with code, message and data; getString gives
                    // data as text, for example {"code":0,"message":"ok","data":{"id":1}} yields
                    // code 0 and data "{"id":1}".
                    result = new RestfulResponse(json.getInteger("code"), json.getString("message"), json.getString("data"));
                    log.append("\n\n\t").append(body);
                    log.append("\n***********************************\n");
                    LogUtils.i(TAG, log);
                }
            }
            // Closing releases the connection; it comes after the body has been read into a
            // string.
            response.close();
            return result;
        } catch (IOException | RuntimeException e) {
            // Network failures, body read failures and unparsable 2xx bodies all map to code -1
            // with an empty data string.
            result = new RestfulResponse(-1, e.getMessage(), "");
            log.append("\n\n\t").append(e.getMessage()).append("\n***********************************\n");
            LogUtils.i(TAG, log);
            return result;
        }
    }

    /**
     * 构建器
     */
    public static final class ConnectionBuilder {
        /**
         * Timeouts here start at Connection's 10s/30s/10s defaults.
         */
        private int action;
        /**
         * Same defaults as Connection; 10 s connect, 30 s read, and wtime below 10 s write, all in
         * milliseconds.
         */
        private long ctime = 10_000L;
        private long rtime = 30_000L;
        // 收发的名称集
        private String platform_code;
        private String category_code;
        private String module_code;
        private String query_type;
        private String user_id;
        private String rx_token;
        private String platform_token;
        // 分页
        private String page_size;
        private String page_all;
        private String page_no;
        // 收发的额外参数
        private Map<String, String> extra;
        private Map<String, String> extraHeaders;
        // 超时
        private long wtime = 10_000L;
        private RuixinHttpCore core;

        // 构造函数
        private ConnectionBuilder(RuixinHttpCore context) {
            this.core = context;
        }

        public static ConnectionBuilder aConnection(RuixinHttpCore core) {
            return new ConnectionBuilder(core);
        }

        /**
         * Each setter stores one value and returns this for chaining; calling one twice keeps the
         * last value.
         */
        public ConnectionBuilder action(int action) {
            this.action = action;
            return this;
        }

        public ConnectionBuilder ctime(long connectTimeout) {
            this.ctime = connectTimeout;
            return this;
        }

        public ConnectionBuilder rtime(long readTimeout) {
            this.rtime = readTimeout;
            return this;
        }

        public ConnectionBuilder wtime(long writeTimeout) {
            this.wtime = writeTimeout;
            return this;
        }

        public ConnectionBuilder rx_token(String rx_token) {
            this.rx_token = rx_token;
            return this;
        }

        public ConnectionBuilder platform_code(String platform_code) {
            this.platform_code = platform_code;
            return this;
        }

        public ConnectionBuilder platform_token(String platform_token) {
            this.platform_token = platform_token;
            return this;
        }

        public ConnectionBuilder user_id(String user_id) {
            this.user_id = user_id;
            return this;
        }

        public ConnectionBuilder module_code(String module_code) {
            this.module_code = module_code;
            return this;
        }

        public ConnectionBuilder category_code(String category_code) {
            this.category_code = category_code;
            return this;
        }

        public ConnectionBuilder page_no(String page_no) {
            this.page_no = page_no;
            return this;
        }

        public ConnectionBuilder page_size(String page_size) {
            this.page_size = page_size;
            return this;
        }

        public ConnectionBuilder page_all(String page_all) {
            this.page_all = page_all;
            return this;
        }

        public ConnectionBuilder query_type(String query_type) {
            this.query_type = query_type;
            return this;
        }

        /**
         * A repeated key replaces the earlier value in the map; a null value is stored here but
         * skipped by build.
         */
        public ConnectionBuilder extra(String key, String value) {
            if (extra == null) {
                extra = new ArrayMap<>();
            }
            extra.put(key, value);
            return this;
        }

        /**
         * Same rules as extra, but the entries become request headers instead of form fields.
         */
        public ConnectionBuilder extraHeader(String key, String value) {
            if (extraHeaders == null) {
                extraHeaders = new ArrayMap<>();
            }
            extraHeaders.put(key, value);
            return this;
        }

        /**
         * 构建
         *
         * @return 连接实例
         */
        public Connection build() {
            // Named fields are added first, in this order, then extra entries; FormBody allows
            // repeated names, so an extra key such as "user_id" alongside user_id sends both
            // values.
            Connection conn = new Connection(core);
            // action is stored on the connection but does not change the request post sends.
            conn.action = action;
            if (category_code != null) {
                conn.requestBodyBuilder.add(FormParam.CategoryCode, category_code);
            }
            if (platform_token != null) {
                conn.requestBodyBuilder.add(FormParam.PlatformToken, platform_token);
            }
            if (module_code != null) {
                conn.requestBodyBuilder.add(FormParam.ModuleCode, module_code);
            }
            if (rx_token != null) {
                conn.requestBodyBuilder.add(FormParam.RxToken, rx_token);
            }
            if (query_type != null) {
                conn.requestBodyBuilder.add(FormParam.QueryType, query_type);
            }
            if (user_id != null) {
                conn.requestBodyBuilder.add(FormParam.UserId, user_id);
            }
            if (page_all != null) {
                conn.requestBodyBuilder.add(FormParam.PageAll, page_all);
            }
            if (page_size != null) {
                conn.requestBodyBuilder.add(FormParam.PageSize, page_size);
            }
            if (platform_code != null) {
                conn.requestBodyBuilder.add(FormParam.PlatformCode, platform_code);
            }
            if (page_no != null) {
                conn.requestBodyBuilder.add(FormParam.PageNo, page_no);
            }
            if (extra != null) {
                for (Map.Entry<String, String> entry : extra.entrySet()) {
                    if (entry.getValue() != null) {
                        conn.requestBodyBuilder.add(entry.getKey(), entry.getValue());
                    }
                }
            }
            // Headers.Builder.add appends, so these go alongside any headers already in the
            // connection's builder.
            if (extraHeaders != null) {
                for (Map.Entry<String, String> entry : extraHeaders.entrySet()) {
                    if (entry.getValue() != null) {
                        conn.headersBuilder.add(entry.getKey(), entry.getValue());
                    }
                }
            }
            // build always copies these over the Connection defaults. An unset timeout therefore
            // keeps the same default value.
            conn.rtime = rtime;
            conn.wtime = wtime;
            conn.ctime = ctime;
            return conn;
        }
    }
}
