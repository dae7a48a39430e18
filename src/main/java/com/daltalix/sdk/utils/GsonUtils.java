/*
 * Converts between objects and JSON through one shared Gson instance, passing String input through
 * as already-encoded JSON.
 */
package com.daltalix.sdk.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * JSON 序列化工具
 */
public class GsonUtils {

    /**
     * A Gson instance is thread-safe, so one static instance serves every caller.
     */
    private static final Gson GSON = new Gson();

    /**
     * 字符串视为已经是 JSON 文本（如解密后的 data），原样返回；其他对象序列化为 JSON
     */
    public static String toJson(Object object) {
        if (object instanceof String) {
            return (String) object;
        }
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        // TypeToken keeps the generic type, so a target such as Map<String, String> is parsed with
        // its type arguments.
        return GSON.fromJson(json, typeToken.getType());
    }

    /**
     * 对象先转成 JSON 再按 typeToken 解析，如把请求体对象转为键值对
     */
    public static <T> T fromJson(Object object, TypeToken<T> typeToken) {
        // Round-trips through JSON, e.g. a bean with fields a=1 and b="x" becomes a map holding
        // keys a and b.
        return fromJson(toJson(object), typeToken);
    }
}
