/*
 * Keeps at most one progress dialog on screen through the static nowDialog: showing first
 * dismisses the current one, and both methods synchronize on the class.
 */
package com.miveren.qixin.subapps.backlog.umapp.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.miveren.qixin.R;
import com.miveren.rfutils.utils.LogUtils;

/**
 * 待办平台的加载进度框，同一时间只显示一个
 */
public class CustomProgressDialog extends Dialog {

    /**
     * The dialog currently tracked, or null; it keeps its Context referenced until it is
     * dismissed.
     */
    private static CustomProgressDialog nowDialog;

    private CustomProgressDialog(Context context, String title, String message) {
        super(context, R.style.customdialog);
        View view = LayoutInflater.from(context).inflate(R.layout.umapp_custom_progress_dialog, null);
        TextView titleView = view.findViewById(R.id.umapp_progress_title);
        TextView messageView = view.findViewById(R.id.umapp_progress_message);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleView.setText(title);
        messageView.setText(message);
        setContentView(view);
    }

    /**
     * 显示进度框，先关闭正在显示的
     *
     * @param title      标题，为空时不显示
     * @param message    提示文字
     * @param cancelable 是否可用返回键取消
     */
    public static synchronized void showCustomProgressDialog(Context context, String title, String message, boolean cancelable) {
        // Dismissing first keeps a single dialog; if the new one then fails to show, nowDialog
        // stays null.
        dismissNowDialog();
        try {
            CustomProgressDialog dialog = new CustomProgressDialog(context, title, message);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // Set only after show succeeds, so a dialog that could not be shown is never tracked.
            nowDialog = dialog;
        } catch (Exception e) {
            // 页面已关闭等无法显示窗口的情况
            LogUtils.e(e);
        }
    }

    /**
     * 关闭正在显示的进度框
     */
    public static synchronized void dismissNowDialog() {
        if (nowDialog != null) {
            try {
                // isShowing skips dialogs already closed, for example by the back key when
                // cancelable; an exception from dismiss, such as one for a window that is gone, is
                // only logged.
                if (nowDialog.isShowing()) {
                    nowDialog.dismiss();
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }
            // Cleared even when dismiss fails, so the next call does not work on a dead dialog
            // again.
            nowDialog = null;
        }
    }
}
