/*
 * Builds a bottom-sheet dialog with three optional action buttons and a cancel button. The
 * constructor inflates the layout, wires cancel to close, and pins the window to the bottom at
 * full width. The chained setters then attach text and handlers before show is called. The action
 * buttons do not close the dialog themselves, so each handler decides whether to call close.
 */
package com.miveren.qixin.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.miveren.qixin.R;

/**
 * 推荐给同事：从底部弹出，可选短信、邮件、二维码。按钮文字传空时使用默认文字。
 */
public class PopUpDialogRecommend {

    private Dialog dlg;
    private TextView txtSms;
    private TextView txtEmail;
    private TextView txtQRCode;

    public PopUpDialogRecommend(Context context) {
        dlg = new Dialog(context, R.style.customdialog);
        View view = LayoutInflater.from(context).inflate(R.layout.ui_popup_dialog_recommend, null);
        txtSms = view.findViewById(R.id.recommend_sms_btn);
        txtEmail = view.findViewById(R.id.recommend_email_btn);
        txtQRCode = view.findViewById(R.id.recommend_qrcode_btn);
        view.findViewById(R.id.recommend_cancel_btn).setOnClickListener(v -> close());
        dlg.setContentView(view);
        dlg.setCanceledOnTouchOutside(true);
        // getWindow can return null, in which case the window styling is skipped rather than
        // failing.
        Window window = dlg.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.ehuilib_AllDialog);
        }
    }

    public PopUpDialogRecommend setSmsButton(String text, View.OnClickListener listener) {
        setButton(txtSms, text, listener);
        return this;
    }

    public PopUpDialogRecommend setEmailButton(String text, View.OnClickListener listener) {
        setButton(txtEmail, text, listener);
        return this;
    }

    public PopUpDialogRecommend setQRCodeButton(String text, View.OnClickListener listener) {
        setButton(txtQRCode, text, listener);
        return this;
    }

    /**
     * An empty or null text keeps the label from the layout. The listener always replaces the
     * previous one, null included.
     */
    private void setButton(TextView button, String text, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            button.setText(text);
        }
        button.setOnClickListener(listener);
    }

    public void show() {
        dlg.show();
    }

    /**
     * The isShowing check makes a second close, or a close before show, do nothing.
     */
    public void close() {
        if (dlg.isShowing()) {
            dlg.dismiss();
        }
    }
}
