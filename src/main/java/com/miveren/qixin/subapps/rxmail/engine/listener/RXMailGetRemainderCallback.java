package com.miveren.qixin.subapps.rxmail.engine.listener;

/**
 * 下载邮件剩余内容的结果回调
 */
public interface RXMailGetRemainderCallback {

    /**
     * 已下载并存入本地邮件记录
     */
    void getSuccessful();

    /**
     * @param code 1 服务器上已没有这封邮件，2 下载失败（连接、登录或读取出错）
     */
    void getfailed(int code);
}
