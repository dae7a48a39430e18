/*
 * Reports image compression: the produced file, or a failure message.
 */
package com.miveren.qixin.service.listener;

import java.io.File;

/**
 * 图片压缩/保存结果回调，成功时返回生成的文件
 */
public interface CompressListener {

    void onSuccess(File file);

    void onFailed(String msg);
}
