package com.miveren.qixin.module.manager.group;

import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.utils.interfaces.IProcessListener;

import java.io.File;

/**
 * 群聊会话
 */
public interface IGroup {

    /**
     * 下载高清图片
     *
     * @param messageId 消息ID
     * @param fileId    文件ID
     * @param url       下载地址
     * @param msgType   消息类型
     * @param listener  下载进度及结果
     */
    void downloadHDImage(String messageId, String fileId, String url, RuixinMessage.MsgType msgType, IProcessListener<File> listener);
}
