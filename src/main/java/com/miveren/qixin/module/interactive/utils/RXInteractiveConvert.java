/*
 * Converts between command JSON and RuixinInteractiveBean in both directions. Parsing reads four
 * named string fields and deep-copies the whole object into interactiveMap through toMap and
 * toValue; building JSON starts from that map and puts the four named fields back on top. toMap is
 * package-visible and is also used by InteractiveMenuConvert.
 */
package com.miveren.qixin.module.interactive.utils;

import com.miveren.qixin.module.interactive.bean.RuixinInteractiveBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 互动指令的 json 与 RuixinInteractiveBean 互转。json 的全部字段都放进 interactiveMap，
 * 指令执行时从中读取自己的参数
 */
public class RXInteractiveConvert {

    public static RuixinInteractiveBean parseJsonObjecToBean(JSONObject jsonObject) {
        RuixinInteractiveBean bean = new RuixinInteractiveBean();
        bean.setInteractiveName(jsonObject.optString("interactiveName"));
        bean.setInteractiveID(jsonObject.optString("interactiveID"));
        bean.setInteractiveDetailID(jsonObject.optString("interactiveDetailID"));
        bean.setMenuClickCallback(jsonObject.optString("menuClickCallback"));
        bean.setInteractiveMap(toMap(jsonObject));
        return bean;
    }

    public static JSONObject parseBeanToJsonObject(RuixinInteractiveBean bean) throws JSONException {
        // The four fields written after the map override same-named map entries; putting a null
        // getter value removes that key instead of storing it.
        JSONObject jsonObject = new JSONObject(bean.getInteractiveMap());
        jsonObject.put("interactiveName", bean.getInteractiveName());
        jsonObject.put("interactiveID", bean.getInteractiveID());
        jsonObject.put("interactiveDetailID", bean.getInteractiveDetailID());
        jsonObject.put("menuClickCallback", bean.getMenuClickCallback());
        return jsonObject;
    }

    /**
     * 嵌套的对象、数组转成 Map、List，菜单随 Intent 传递时可以序列化
     */
    static Map<String, Object> toMap(JSONObject jsonObject) {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(jsonObject.opt(key)));
        }
        return map;
    }

    private static Object toValue(Object value) {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.opt(i)));
            }
            return list;
        }
        // JSONObject.NULL becomes a Java null, so {"a":[1,null],"b":null} maps to a=[1, null] and
        // keeps b as a key with a null value.
        if (value == JSONObject.NULL) {
            return null;
        }
        // Strings, numbers and booleans pass through unchanged.
        return value;
    }
}
