/*
 * Static helpers that show a short toast, or a long toast cut off after a given time.
 */
package com.miveren.qixin.ui.widget.popupdialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示信息
 */
public class RFToast {

    private RFToast() {
    }

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示 duration 毫秒后消失
     */
    public static void show(Context context, String message, int duration) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.show();
        // Cancel runs on the main looper; with duration 1000 the toast goes after about a second,
        // and a duration past the long length does not extend it.
        new Handler(Looper.getMainLooper()).postDelayed(toast::cancel, duration);
    }
}
