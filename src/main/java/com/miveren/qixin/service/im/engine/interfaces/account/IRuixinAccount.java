/*
 * Read-only view of the logged-in user: login state, names, ids, account type, tokens and the
 * stored account record.
 */
package com.miveren.qixin.service.im.engine.interfaces.account;

import androidx.annotation.WorkerThread;

import com.miveren.qixin.storage.db.entity.RuixinAccount;
import com.miveren.qixin.storage.db.entity.UserInfo;

/**
 * 当前登录用户相关信息的接口定义
 */

public interface IRuixinAccount {

    /**
     * 判断是否登录
     */
    boolean isLogined();

    /**
     * 获得登录名
     */
    String loginName();

    /**
     * 获得登录账号
     */
    String loginAccount();

    /**
     * 获得userId
     */
    String userId();

    /**
     * 获得账号类型
     */
    String accountType();

    @WorkerThread
    UserInfo selfUserInfo();


    //*************************************************  网络获取信息部分  *************************************************

    /**
     * 获得当前登录用户的token
     */
    String token();
    /**
     * The flag's effect on blocking is left to the implementation.
     */
    String token(boolean isBlock);

    String extendToken();

    RuixinAccount selfAccount();

    /**
     * 判断最近是否鉴权成功
     */
    boolean isAuthenticated();

    String serviceUserId();

    String serviceOrgId();



}
