package com.miveren.qixin.service.im.engine.interfaces.account;

/**
 * 用来管理账户登录注销，更新等操作
 */

public interface IRuixinAccountManager extends IRuixinAccount{


    /**
     * 设置账号类型
     */
    void setAccountType(String accountType);

    /**
     * 设置登录名
     */
    void setLoginName(String loginName);

    /**
     * 设置登录账号
     */
    void setLoginAccount(String loginAccount);


}
