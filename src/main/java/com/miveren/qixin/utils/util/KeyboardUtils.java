/*
 * Hides the soft keyboard for the window a given view belongs to, using the input method service
 * reached through that view's context.
 */
package com.miveren.qixin.utils.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘
 */
public class KeyboardUtils {

    /**
     * 隐藏软键盘，view 为当前窗口中的任一 view（可为 null）
     */
    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The window token picks which window's input to close, and flag 0 hides the keyboard
            // however it was shown.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
