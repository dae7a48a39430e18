package com.miveren.qixin.mxcloud.backlog;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 待办标签设置弹窗。Android 7.0 起，高度为 MATCH_PARENT 的 PopupWindow 用 showAsDropDown
 * 会盖住锚点，这里把高度改为锚点下方到屏幕底部的距离。
 */
public class BacklogTagPopupWindow extends PopupWindow {

    public BacklogTagPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void showAsDropDown(View anchor) {
        fitHeightBelow(anchor);
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        fitHeightBelow(anchor);
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    private void fitHeightBelow(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
            setHeight(screenHeight - rect.bottom);
        }
    }
}
