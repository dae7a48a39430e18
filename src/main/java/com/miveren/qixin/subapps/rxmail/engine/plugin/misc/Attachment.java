/*
 * Plain record for one attachment added while composing: its source uri, loading state, loader id,
 * type, name, size and temporary file path, all public fields read and written directly.
 */
package com.miveren.qixin.subapps.rxmail.engine.plugin.misc;

import android.net.Uri;

/**
 * 写信时添加的一个附件
 */
public class Attachment {

    /**
     * 附件的加载状态
     */
    public enum LoadingState {
        /**
         * 只有 uri，还没有读取名称、大小
         */
        URI_ONLY,
        /**
         * 已读取并存成临时文件
         */
        COMPLETE,
        /**
         * 读取失败，放弃
         */
        CANCELLED
    }

    public LoadingState state;

    public int loaderId;

    public Uri uri;

    public String contentType;

    public String name;

    public long size;

    /**
     * 附件临时文件的路径
     */
    public String filename;
}
