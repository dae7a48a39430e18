package com.miveren.qixin.service.service.aidl.module.contacts;

/**
 * 好友申请监听
 */
public interface IFriendsManagerListener {

    /**
     * 收到好友申请
     *
     * @param userId       申请人 id
     * @param userName     申请人姓名
     * @param requestCount 待处理的申请数
     */
    void onApplicationRequest(String userId, String userName, String requestCount);

    /**
     * 对方处理了我的好友申请
     *
     * @param accepted 是否同意
     * @param userId   对方 id
     * @param userName 对方姓名
     * @param remark   附言
     */
    void onApplicationResponse(boolean accepted, String userId, String userName, String remark);
}
