/*
 * Maps menu JSON to an InteractiveMenuBean, reading seven named string fields and copying the
 * whole object into interactiveMap.
 */
package com.miveren.qixin.module.interactive.utils;

import com.miveren.qixin.module.interactive.bean.InteractiveMenuBean;

import org.json.JSONObject;

/**
 * 菜单 json 转 InteractiveMenuBean。json 的全部字段都放进 interactiveMap，点击菜单时作为指令参数执行
 */
public class InteractiveMenuConvert {

    public static InteractiveMenuBean parseJsonObjectToBean(JSONObject jsonObject) {
        InteractiveMenuBean bean = new InteractiveMenuBean();
        // optString yields "" for a missing key, so absent fields become empty strings, not null;
        // the named keys also stay inside interactiveMap.
        bean.setMenuID(jsonObject.optString("menuID"));
        bean.setMenuText(jsonObject.optString("menuText"));
        bean.setMenuName(jsonObject.optString("menuName"));
        bean.setMenuClickCallback(jsonObject.optString("menuClickCallback"));
        bean.setInteractiveName(jsonObject.optString("interactiveName"));
        bean.setInteractiveID(jsonObject.optString("interactiveID"));
        bean.setInteractiveDetailID(jsonObject.optString("interactiveDetailID"));
        bean.setInteractiveMap(RXInteractiveConvert.toMap(jsonObject));
        return bean;
    }
}
