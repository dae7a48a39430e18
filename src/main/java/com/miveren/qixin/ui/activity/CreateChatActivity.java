/*
 * Base page for choosing chat contacts: selection-change callbacks do nothing unless a subclass
 * overrides them, and the soft keyboard is hidden whenever the page finishes.
 */
package com.miveren.qixin.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.qixin.ui.listener.OnContactSelectionChangedListener;

/**
 * 发起聊天（选择联系人）页面的基类，各版本（如 MxCreateChatActivity）提供界面和选择逻辑。
 * 已选联系人变化时回调 onContactSelectionChanged，关闭页面时收起软键盘。
 */
public class CreateChatActivity extends BaseFingerprintActivity implements OnContactSelectionChangedListener {

    @Override
    public void onContactSelectionChanged() {
    }

    /**
     * 收起软键盘
     */
    public void hideKeyboard() {
        // peekDecorView returns null when the window has no decor view yet, and then there is no
        // keyboard to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void finish() {
        // Hidden before super.finish so the keyboard does not stay over the previous screen.
        hideKeyboard();
        super.finish();
    }
}
