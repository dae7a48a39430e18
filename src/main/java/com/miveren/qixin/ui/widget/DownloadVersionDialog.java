/*
 * Reuses the parent's update dialog unchanged and only exposes its key listener. A listener that
 * returns true for the back key keeps the dialog open.
 */
package com.miveren.qixin.ui.widget;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 启动页的新版本提示框，与 UpdateVersionDialog 相同，另可拦截按键（如屏蔽返回键）
 */
public class DownloadVersionDialog extends UpdateVersionDialog {

    public DownloadVersionDialog(Context context) {
        super(context);
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
        dlg.setOnKeyListener(listener);
    }
}
