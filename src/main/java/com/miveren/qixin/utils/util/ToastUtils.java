/*
 * Shows short toasts with the application context, switching to the main thread when called from
 * any other thread.
 */
package com.miveren.qixin.utils.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.miveren.rfutils.utils.Utils;

/**
 * 不需要页面 Context 的短提示，可在任意线程调用
 */
public class ToastUtils {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void showShort(final String text) {
        // A thread without a looper has a null myLooper(), so it takes the post branch as well.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(Utils.getContext(), text, Toast.LENGTH_SHORT).show();
        } else {
            MAIN_HANDLER.post(() -> Toast.makeText(Utils.getContext(), text, Toast.LENGTH_SHORT).show());
        }
    }
}
