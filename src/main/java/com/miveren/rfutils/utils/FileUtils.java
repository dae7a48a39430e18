package com.miveren.rfutils.utils;

import android.content.Context;

/**
 * 文件与资源路径
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * 资源的 res:// 地址（Fresco 可直接加载）
     */
    public static String getResUrl(Context context, int resId) {
        return "res://" + context.getPackageName() + "/" + resId;
    }
}
