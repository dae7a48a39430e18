/*
 * Receives the outcome of saving one attachment: either the saved path or a failure text.
 */
package com.miveren.qixin.subapps.rxmail.engine.listener;

/**
 * 保存附件的结果回调
 */
public interface RXMailSaveAttachmentCallback {

    /**
     * @param path 附件保存后的文件路径
     */
    void saveSuccessful(String path);

    void saveFailed(String message);
}
