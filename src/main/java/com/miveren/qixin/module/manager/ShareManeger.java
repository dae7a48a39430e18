/*
 * Only holds the ShareFinish callback interface used to report a completed share.
 */
package com.miveren.qixin.module.manager;

/**
 * 分享/转发
 */
public class ShareManeger {

    /**
     * 转发完成后回调给发起转发的页面
     */
    public interface ShareFinish {
        void intentFinish(String title, String content, int shareActionType);
    }
}
