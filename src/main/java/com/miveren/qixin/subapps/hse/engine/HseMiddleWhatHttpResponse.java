package com.miveren.qixin.subapps.hse.engine;

import com.miveren.qixin.service.network.MiddleWhatHttpResponse;

import okhttp3.Response;

/**
 * HSE 上报（biz/hse）的应答，与 MiddleWhatService 的应答格式相同
 */
public class HseMiddleWhatHttpResponse extends MiddleWhatHttpResponse {

    /**
     * 读取并关闭 response；response 为 null 表示请求没有发出或没有收到应答
     */
    public HseMiddleWhatHttpResponse(Response response) {
        super(response);
    }
}
