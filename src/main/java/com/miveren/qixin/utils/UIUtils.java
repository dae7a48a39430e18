/*
 * Converts dp to pixels using the context's display density.
 */
package com.miveren.qixin.utils;

import android.content.Context;

/**
 * 界面尺寸换算
 */
public class UIUtils {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds the result: 10 dp at density 2.75 gives 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
