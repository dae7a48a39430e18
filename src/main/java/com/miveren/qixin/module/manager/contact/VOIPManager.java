/*
 * Forwards the current user's VOIP authorisation query to the IVOIP API. When nobody is logged in,
 * the callback gets error code 1 and no request is sent.
 */
package com.miveren.qixin.module.manager.contact;

import com.miveren.qixin.service.manager.module.RuixinBaseModuleManager;
import com.miveren.qixin.service.network.httpapi.interfaces.IVOIP;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.util.List;

/**
 * 电话会议（VOIP）管理
 */
public class VOIPManager extends RuixinBaseModuleManager {

    private IVOIP api;

    public VOIPManager(IVOIP api) {
        super();
        this.api = api;
    }

    /**
     * 获取当前用户已授权的电话会议地址
     */
    public void ucAuthed(IResultCallback<List<String>> callback) {
        if (userId() == null) {
            if (callback != null) {
                callback.onError(1, "尚未登陆");
            }
            return;
        }
        api.ucAuthed(userId(), callback);
    }
}
