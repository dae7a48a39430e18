/*
 * Read-only holder for one reply: code, message and data are set once in the constructor and
 * exposed only through getters, with data kept as unparsed text.
 */
package com.miveren.qixin.service.network.Restful2;

/**
 * Restful 接口应答：{"code":0,"message":"","data":...}，code 为 0 表示成功，data 以文本保存
 */
public class RestfulResponse {

    private int code;

    private String message;

    private String data;

    public RestfulResponse(int code, String message, String data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
