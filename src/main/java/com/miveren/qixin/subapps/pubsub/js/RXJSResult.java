/*
 * Lists the kinds of outcome a command can report. Each kind carries the short text that toString
 * returns and that follows the method name in errMsg.
 */
package com.miveren.qixin.subapps.pubsub.js;

/**
 * js 调用的结果类型，toString() 是回给页面的 errMsg 中方法名后面的部分，如 "getUserInfo:ok"
 */
public enum RXJSResult {
    RXJSSuccess("ok"),
    RXJSFail("fail"),
    RXJSCancel("cancel"),
    RXJSComplete("complete"),
    RXJSPercent("percent"),
    RXJSMenuClick("menuClick"),
    RXJSListener("listener");

    private final String value;

    RXJSResult(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
