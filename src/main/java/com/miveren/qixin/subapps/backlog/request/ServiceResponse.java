package com.miveren.qixin.subapps.backlog.request;

import org.json.JSONObject;

/**
 * 待办平台服务应答
 */
public class ServiceResponse {

    /**
     * 请求是否成功
     */
    private boolean success;

    /**
     * 应答内容（服务端应答的 data），没有内容时为空对象
     */
    private JSONObject content;

    /**
     * 结果描述（服务端应答的 message），失败时为失败原因
     */
    private String desc_result;

    public ServiceResponse(boolean success, JSONObject content, String desc_result) {
        this.success = success;
        this.content = content != null ? content : new JSONObject();
        this.desc_result = desc_result;
    }

    public boolean isSuccess() {
        return success;
    }

    public JSONObject getContent() {
        return content;
    }

    public String getDesc_result() {
        return desc_result;
    }
}
