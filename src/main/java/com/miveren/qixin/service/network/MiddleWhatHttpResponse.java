/*
 * Reads an HTTP response once into code, status, message and body, then closes it.
 */
package com.miveren.qixin.service.network;

import com.miveren.rfutils.utils.LogUtils;

import org.json.JSONObject;

import okhttp3.Response;

/**
 * MiddleWhatService（EdgeProxy）的应答。应答体与请求同样是信封格式：
 * {"reqId":0,"actionId":0,"status":"","message":"","body":{...}}，body 以文本保存。
 * 没有应答（请求异常）时 httpCode 为 -1
 */
public class MiddleWhatHttpResponse {

    private int httpCode = -1;

    private String status;

    private String message;

    private String body;

    public MiddleWhatHttpResponse() {
    }

    /**
     * 读取并关闭 response；response 为 null 表示请求没有发出或没有收到应答
     */
    public MiddleWhatHttpResponse(Response response) {
        if (response == null) {
            return;
        }
        try {
            httpCode = response.code();
            // Starts as the HTTP reason phrase and is kept for non-2xx replies, where status and
            // body stay null.
            message = response.message();
            if (response.isSuccessful() && response.body() != null) {
                // This consumes the body stream, so the response can be read only once and is then
                // closed.
                JSONObject json = new JSONObject(response.body().string());
                status = json.optString("status");
                message = json.optString("message");
                // optString gives an empty string for missing keys, and a nested body object comes
                // back as its JSON text.
                body = json.optString("body");
            }
        } catch (Exception e) {
            // On a parse error, the HTTP code and reason phrase stay set while status and body may
            // remain null.
            LogUtils.e(e);
        } finally {
            response.close();
        }
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getBody() {
        return body;
    }
}
