/*
 * Reports account checks and mailbox syncs. In a check, the store login result always comes before
 * any transport certification result, and a failure ends the sequence.
 */
package com.miveren.qixin.subapps.rxmail.engine.listener;

/**
 * 邮箱验证和同步的结果回调
 * login* 为收信服务器（POP3）的登录结果，certifi* 为发信服务器（SMTP）的认证结果
 */
public interface RXMailVerifyCallback {

    void loginSuccessful();

    void loginFailed(String mess);

    void certifiSuccessful();

    void certifiFailed(String mess);

    /**
     * 服务器上没有邮件
     */
    void noMail(String mess);

    void unexpectedError(String message);
}
