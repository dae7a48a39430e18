/*
 * Holds the server's common reply envelope, with fields mapped to JSON keys through the JSONField
 * names. The success text is mirrored into a boolean by setSuccess. result_data is kept as raw
 * text and parsed again on each call to getResultData.
 */
package com.miveren.qixin.service.network.httpprotocol;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * 服务器统一应答：{"success":"true","err_code":"0","err_msg":"","result_data":{...}}
 * result_data 以文本保存，getResultData() 按需解析为 JSON 对象
 */
public class RuixinResponse {

    @JSONField(name = "success")
    private String success;

    @JSONField(name = "err_code")
    private String errCode;

    @JSONField(name = "err_msg")
    private String errMsg;

    @JSONField(name = "result_data")
    private String resultData;

    /**
     * Excluded from JSON in both directions. Only setSuccess and setSuccessBN change it, so an
     * instance that never receives a success value reports false.
     */
    @JSONField(serialize = false, deserialize = false)
    private boolean successBN;

    public String getSuccess() {
        return success;
    }

    /**
     * 同时更新布尔结果：只有 "true"（不区分大小写）算成功
     */
    public void setSuccess(String success) {
        this.success = success;
        this.successBN = "true".equalsIgnoreCase(success);
    }

    /**
     * serialize=false keeps this getter from adding an extra boolean key when the object is
     * written out.
     */
    @JSONField(serialize = false)
    public boolean isSuccess() {
        return successBN;
    }

    /**
     * Sets the flag without touching the success text, so the two values can disagree afterwards.
     */
    public void setSuccessBN(boolean successBN) {
        this.successBN = successBN;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    /**
     * result_data 为 JSON 对象时返回解析结果；为空、不是对象（如纯文本、数组）时返回 null
     */
    @JSONField(serialize = false)
    public JSONObject getResultData() {
        if (resultData == null || resultData.isEmpty()) {
            return null;
        }
        try {
            // A new parse runs on every call, so a caller that needs the data several times should
            // keep the returned object.
            return JSON.parseObject(resultData);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes the raw text back under result_data when the object is serialized.
     */
    @JSONField(name = "result_data")
    public String getResultDataString() {
        return resultData;
    }

    public void setResultData(String resultData) {
        this.resultData = resultData;
    }
}
