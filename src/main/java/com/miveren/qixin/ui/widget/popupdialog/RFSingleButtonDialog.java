/*
 * One-button prompt on a styled Dialog that can also close itself after a delay. setContentDelay
 * stores the delay, and show posts a timed close each time it shows.
 */
package com.miveren.qixin.ui.widget.popupdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.miveren.qixin.R;

/**
 * 单按钮提示框。按钮监听为 null 时点击只关闭对话框。
 */
public class RFSingleButtonDialog {

    public Dialog dlg;
    private TextView txtContent;
    private TextView txtNegative;
    /**
     * setContentDelay 设置的自动关闭时间（毫秒），0 表示不自动关闭
     */
    private int closeDelay = 0;

    public RFSingleButtonDialog(Context context) {
        dlg = new Dialog(context, R.style.customdialog);
        View view = LayoutInflater.from(context).inflate(R.layout.ui_rf_single_button_dialog, null);
        txtContent = view.findViewById(R.id.rf_dialog_content);
        txtNegative = view.findViewById(R.id.rf_dialog_negative_btn);
        txtNegative.setOnClickListener(v -> close());
        dlg.setContentView(view);
        dlg.setCanceledOnTouchOutside(false);
    }

    public RFSingleButtonDialog setContent(String content) {
        txtContent.setText(content);
        return this;
    }

    /**
     * 设置内容，显示 delay 毫秒后自动关闭
     */
    public RFSingleButtonDialog setContentDelay(String content, int delay) {
        txtContent.setText(content);
        // A delay of 0 or less means no auto close, since show only posts when it is positive.
        closeDelay = delay;
        return this;
    }

    public RFSingleButtonDialog setNegativeButton(String text, View.OnClickListener listener) {
        txtNegative.setText(text);
        // A null listener falls back to close.
        txtNegative.setOnClickListener(listener != null ? listener : v -> close());
        return this;
    }

    public void show() {
        dlg.show();
        if (closeDelay > 0) {
            // Posted on the content view; close checks isShowing, so if the user already dismissed
            // it the timed call does nothing. With 3000 the dialog closes about three seconds
            // after each show.
            txtContent.postDelayed(this::close, closeDelay);
        }
    }

    public boolean isShowing() {
        return dlg.isShowing();
    }

    public void close() {
        if (dlg.isShowing()) {
            dlg.dismiss();
        }
    }
}
