package com.miveren.qixin.service.network.httpapi.interfaces;

import com.miveren.rfutils.utils.interfaces.IResultCallback;

/**
 * 意见反馈接口
 */
public interface IFeedback {

    /**
     * 上传反馈内容，回调返回是否成功
     */
    void uploadFeedback(String userId, String content, IResultCallback<Boolean> callback);
}
