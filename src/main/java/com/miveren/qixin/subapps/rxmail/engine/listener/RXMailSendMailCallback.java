/*
 * Reports a send in stages: startSend comes first, then either one of the failure methods or
 * sendSuccessful.
 */
package com.miveren.qixin.subapps.rxmail.engine.listener;

/**
 * 发送邮件的结果回调
 */
public interface RXMailSendMailCallback {

    /**
     * 开始发送（连接发信服务器之前）
     */
    void startSend();

    void sendfailed(String messsage);

    void sendSuccessful();

    void otherError(String message);

    /**
     * 发信服务器认证失败
     */
    void loginFailed(String mess);
}
