/*
 * Thin stateless wrappers over fastjson's static JSON methods for serialising maps and objects and
 * for parsing JSON objects.
 */
package com.miveren.qixin.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * JSON 与 Map、对象之间的转换（fastjson）
 */
public class JSONUtils {

    public static String parseMapToJSONSting(Map<String, ?> map) {
        return JSON.toJSONString(map);
    }

    public static String parseBeanToJSONString(Object bean) {
        return JSON.toJSONString(bean);
    }

    public static JSONObject parseObjectToJSONObject(Object object) {
        // The cast needs an object that serialises to a JSON object; a collection converts to a
        // JSONArray and the cast throws.
        return (JSONObject) JSON.toJSON(object);
    }

    /**
     * json 字符串转 Map，字符串为空时返回空 Map
     */
    public static Map<String, Object> parseStringToMap(String json) {
        JSONObject object = JSON.parseObject(json);
        // JSONObject implements Map<String, Object>, so the parsed object is returned as the map
        // itself.
        return object == null ? new JSONObject() : object;
    }
}
