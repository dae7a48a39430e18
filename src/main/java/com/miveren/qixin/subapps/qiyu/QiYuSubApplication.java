/*
 * Keeps a visitor id and a JSON array text of name, phone and email entries in static fields, both
 * filled from a logged-in UserInfo. A null user leaves the earlier values untouched.
 */
package com.miveren.qixin.subapps.qiyu;

import com.miveren.qixin.storage.db.entity.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标题：七鱼客服子应用
 * <p>
 * 功能：保存进入客服时上报的访客信息（用户 id 与资料），资料为七鱼访客数据格式：
 * [{"key":"real_name","value":姓名},{"key":"mobile_phone","value":手机},{"key":"email","value":邮箱}]
 */
public class QiYuSubApplication {

    private static String visitorId;

    private static String visitorData;

    /**
     * 登录后按当前用户信息设置访客信息
     */
    public static void initUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        JSONArray data = new JSONArray();
        try {
            data.put(item("real_name", userInfo.getRealName()));
            data.put(item("mobile_phone", userInfo.getCellphone()));
            data.put(item("email", userInfo.getEmail()));
        } catch (JSONException e) {
            // Both fields are assigned only after the whole array is built, so a failure here
            // keeps the earlier id and data together.
            return;
        }
        visitorId = userInfo.getUsername();
        visitorData = data.toString();
    }

    private static JSONObject item(String key, String value) throws JSONException {
        JSONObject item = new JSONObject();
        item.put("key", key);
        // A null value becomes an empty string, so every entry has a value key.
        item.put("value", value == null ? "" : value);
        return item;
    }
}
