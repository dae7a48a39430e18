/*
 * Converts dp to pixels with the system Resources' density, so no Context is needed.
 */
package com.miveren.qixin.utils.util;

import android.content.res.Resources;

/**
 * 单位换算
 */
public class ConvertUtils {

    public static int dp2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
