package com.miveren.qixin.subapps.api;

import android.content.Context;
import android.content.Intent;

import com.miveren.qixin.storage.db.entity.SubApplication;
import com.miveren.qixin.storage.db.entity.SubApplicationUnreadNumEntity;
import com.miveren.qixin.subapps.api.model.SubAppJumpModel;

/**
 * <dl><dd>描述:子应用接口，每个子应用实现类绑定一条应用信息（SubApplication），由 SubApplicationManager 统一管理。</dd>
 * <dl>
 */
public interface ISubApplication {

    /**
     * 绑定应用信息
     */
    void setSubApplication(SubApplication subApplication);

    /**
     * 绑定的应用信息
     */
    SubApplication getSubApplication();

    /**
     * 进入子应用
     */
    void enterSubApplication(Context context);

    /**
     * 按跳转模型（消息、网页中的跳转参数）进入子应用
     */
    void enterSubAppWithMoudleName(SubAppJumpModel model, Context context);

    /**
     * 进入子应用的 Intent
     */
    Intent getIntent(Context context, String moduleName, String param, int isBindCorp);

    /**
     * 用户登出时调用
     */
    void userLogout();

    /**
     * 获取应用未读消息数（用于信息飘红）
     */
    SubApplicationUnreadNumEntity getUnreadMsgCount(Context context);
}
