/*
 * Wraps a Dialog around a verification layout and offers chained setters for the title, the
 * content and the two buttons, plus show and close. The constructor sets both buttons to close the
 * dialog. Each call to setPositiveButton or setNegativeButton replaces that button's click
 * handler, so configure the buttons before calling show.
 */
package com.miveren.qixin.ui.widget.popupdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.miveren.qixin.R;

/**
 * 身份验证对话框：标题、说明、密码输入框和提示，两个按钮。按钮监听为 null 时点击只关闭对话框。
 */
public class RFVerifyDialog {

    private Dialog dlg;
    private TextView txtTitle;
    public TextView txtContent;
    public EditText contentEd;
    public TextView txtTip;
    private TextView txtPositive;
    private TextView txtNegative;

    public RFVerifyDialog(Context context) {
        dlg = new Dialog(context, R.style.customdialog);
        View view = LayoutInflater.from(context).inflate(R.layout.ui_rf_verify_dialog, null);
        txtTitle = view.findViewById(R.id.rf_verify_title);
        txtContent = view.findViewById(R.id.rf_verify_content);
        contentEd = view.findViewById(R.id.rf_verify_edit);
        txtTip = view.findViewById(R.id.rf_verify_tip);
        txtPositive = view.findViewById(R.id.rf_verify_positive_btn);
        txtNegative = view.findViewById(R.id.rf_verify_negative_btn);
        // These default handlers let a button that is never configured still dismiss the dialog.
        txtPositive.setOnClickListener(v -> close());
        txtNegative.setOnClickListener(v -> close());
        dlg.setContentView(view);
        // Touching outside the dialog does not dismiss it. The back key still cancels it, because
        // the Dialog stays cancelable.
        dlg.setCanceledOnTouchOutside(false);
    }

    public RFVerifyDialog setTitle(String title) {
        txtTitle.setText(title);
        return this;
    }

    public RFVerifyDialog setContent(String content) {
        txtContent.setText(content);
        return this;
    }

    public RFVerifyDialog setNegativeButton(String text, View.OnClickListener listener) {
        txtNegative.setText(text);
        // A non-null listener replaces the close handler entirely, so the listener must call close
        // itself if the dialog should go away.
        txtNegative.setOnClickListener(listener != null ? listener : v -> close());
        return this;
    }

    public RFVerifyDialog setPositiveButton(String text, View.OnClickListener listener) {
        txtPositive.setText(text);
        txtPositive.setOnClickListener(listener != null ? listener : v -> close());
        return this;
    }

    public void show() {
        dlg.show();
    }

    public void close() {
        // Checks isShowing, so calls made after the dialog is already dismissed do nothing.
        if (dlg.isShowing()) {
            dlg.dismiss();
        }
    }
}
