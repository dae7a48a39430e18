package com.miveren.qixin.utils;

import android.content.Context;

/**
 * FileProvider 的 authority（清单中 FileProvider 的 authorities 与此一致）
 */
public class ProviderUtil {

    public static String getFileProviderName(Context context) {
        return context.getPackageName() + ".fileprovider";
    }
}
