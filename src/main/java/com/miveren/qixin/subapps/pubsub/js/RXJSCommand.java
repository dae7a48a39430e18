/*
 * Holds one command sent by the page, made of a method name and a JSON parameter object, and reads
 * the names of the page's callback functions out of that object by key. Each callback getter
 * returns an empty string when the parameter object is null. optString also gives an empty string
 * when the key is absent, so callers get "" rather than null for a missing callback.
 */
package com.miveren.qixin.subapps.pubsub.js;

import org.json.JSONObject;

/**
 * 页面发来的一条 js 指令：方法名和参数。参数中带有页面回调函数的名字，
 * 如 {"success":"onOk","fail":"onFail"}，结果按类型回调对应的函数
 */
public class RXJSCommand {

    private String method;

    private JSONObject param;

    public RXJSCommand(String method, JSONObject param) {
        this.method = method;
        this.param = param;
    }

    public String getMethod() {
        return method;
    }

    public JSONObject getParam() {
        return param;
    }

    public void setParam(JSONObject param) {
        this.param = param;
    }

    public String getSuccess() {
        return optCallback("success");
    }

    public String getFail() {
        return optCallback("fail");
    }

    public String getCancel() {
        return optCallback("cancel");
    }

    public String getComplete() {
        return optCallback("complete");
    }

    public String getPercent() {
        return optCallback("percent");
    }

    public String getMenuClickCallback() {
        return optCallback("menuClickCallback");
    }

    /**
     * setListenerCallback 的参数 willAppear 是页面重新显示时回调的函数
     */
    public String getSetListener() {
        return optCallback("willAppear");
    }

    /**
     * Every callback getter goes through this method. An empty result means the page named no
     * function for that outcome.
     */
    private String optCallback(String name) {
        if (param == null) {
            return "";
        }
        return param.optString(name);
    }
}
