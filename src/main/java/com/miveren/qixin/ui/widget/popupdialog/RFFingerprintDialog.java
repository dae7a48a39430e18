/*
 * Fingerprint prompt on a styled Dialog with a description, a status line, an input-password
 * button and a cancel button. Callers update the status and toggle the input-password button as
 * verification goes on, and show clears the status each time. Both buttons close the dialog by
 * default, and neither back nor outside touches dismiss it.
 */
package com.miveren.qixin.ui.widget.popupdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.miveren.qixin.R;

/**
 * 指纹验证对话框：说明、验证状态，“输入密码”按钮（验证失败后显示）和取消按钮
 */
public class RFFingerprintDialog {

    public Dialog dlg;
    private TextView txtContent;
    private TextView txtStatus;
    private TextView txtInputPsw;
    public TextView txtCancel;

    public RFFingerprintDialog(Context context) {
        dlg = new Dialog(context, R.style.customdialog);
        View view = LayoutInflater.from(context).inflate(R.layout.ui_rf_fingerprint_dialog, null);
        txtContent = view.findViewById(R.id.rf_fingerprint_content);
        txtStatus = view.findViewById(R.id.rf_fingerprint_status);
        txtInputPsw = view.findViewById(R.id.rf_fingerprint_input_psw_btn);
        txtCancel = view.findViewById(R.id.rf_fingerprint_cancel_btn);
        txtCancel.setOnClickListener(v -> close());
        txtInputPsw.setOnClickListener(v -> close());
        dlg.setContentView(view);
        dlg.setCancelable(false);
    }

    public RFFingerprintDialog setContent(String content) {
        txtContent.setText(content);
        return this;
    }

    public void setStatus(String status) {
        txtStatus.setText(status);
    }

    public RFFingerprintDialog setNegativeButton(String text, View.OnClickListener listener) {
        txtCancel.setText(text);
        // A null listener restores the default close behavior.
        txtCancel.setOnClickListener(listener != null ? listener : v -> close());
        return this;
    }

    public void showInputPswBtn() {
        txtInputPsw.setVisibility(View.VISIBLE);
    }

    public void hideInputPswBtn() {
        txtInputPsw.setVisibility(View.GONE);
    }

    public void show() {
        // Clearing here keeps a status from an earlier attempt from showing when the dialog opens
        // again.
        txtStatus.setText("");
        dlg.show();
    }

    public void close() {
        if (dlg.isShowing()) {
            dlg.dismiss();
        }
    }
}
