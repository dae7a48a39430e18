package com.miveren.qixin.plugin.security.tmpfileprocessmodel;

import android.content.Context;
import android.os.Handler;

import java.io.File;

/**
 * 处理加解密产生的明文临时文件：留出打开（预览）的时间后删除
 */
public class TmpFileProcess {

    /**
     * 临时文件保留时间
     */
    private static final long KEEP_MILLIS = 5 * 60 * 1000;

    private Context mContext;
    private String mTmpFilePath;

    public TmpFileProcess(Context context, String tmpFilePath) {
        mContext = context;
        mTmpFilePath = tmpFilePath;
    }

    public void process() {
        if (mTmpFilePath == null || mTmpFilePath.equals("")) {
            return;
        }
        final File tmpFile = new File(mTmpFilePath);
        new Handler(mContext.getMainLooper()).postDelayed(() -> {
            if (tmpFile.isFile()) {
                tmpFile.delete();
            }
        }, KEEP_MILLIS);
    }
}
