package com.miveren.qixin.service.manager.interfaces;

import android.content.Context;

import com.miveren.qixin.service.im.engine.interfaces.IRuixinIM;
import com.miveren.qixin.service.manager.engine.connection.IRuixinConnectionStateListener;

/**
 * 模块管理器：由 RuixinCoreManager 统一调用初始化、登录、退出、销毁和连接事件
 */
public interface IRuixinModuleManager extends IRuixinConnectionStateListener {

    /**
     * 初始化，只做简单的赋值和读取本地数据
     */
    void init(Context context, IRuixinIM im);

    /**
     * 登录成功
     */
    void onLogin(String userId, String token);

    /**
     * 退出登录
     */
    void onLogout(String userId);

    /**
     * 销毁
     */
    void onDestroy();
}
