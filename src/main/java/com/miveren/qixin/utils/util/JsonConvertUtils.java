/*
 * Converts a fastjson object to an org.json object by serialising it to JSON text and parsing that
 * text again.
 */
package com.miveren.qixin.utils.util;

import com.miveren.rfutils.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * fastjson 与 org.json 之间的转换
 */
public class JsonConvertUtils {

    /**
     * fastjson 的 JSONObject 转为 org.json 的 JSONObject，转换失败时返回空对象
     */
    public static JSONObject FastjsonToJson(com.alibaba.fastjson.JSONObject fastjson) {
        if (fastjson == null) {
            return new JSONObject();
        }
        try {
            // A parse failure is logged and, like null input, yields a new empty object, so
            // callers never get null back.
            return new JSONObject(fastjson.toJSONString());
        } catch (JSONException e) {
            LogUtils.e(e);
            return new JSONObject();
        }
    }
}
