package com.miveren.qixin.module.manager.commonchat;

import com.miveren.qixin.utils.global.RuiXinEnum;
import com.miveren.qixin.utils.interfaces.IProcessListener;

import java.io.File;

/**
 * 单聊会话
 */
public interface IChat {

    /**
     * 下载高清图片
     *
     * @param messageId 消息ID
     * @param fileId    文件ID
     * @param url       下载地址
     * @param fileType  文件类型
     * @param listener  下载进度及结果
     */
    void downloadHDImage(String messageId, String fileId, String url, RuiXinEnum.FileType fileType, IProcessListener<File> listener);

    /**
     * IM是否已连接，可以收发消息
     */
    boolean isReady();
}
