/*
 * Wraps a Dialog that has one edit field and two buttons. The chained setters prepare it before
 * show, and touching outside does not cancel it. getContent can be read from a button listener
 * before close, which dismisses only while the dialog is showing, so calling close twice is
 * harmless.
 */
package com.miveren.qixin.subapps.contacts.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.miveren.qixin.R;

/**
 * 好友申请对话框：输入申请验证信息，取消、发送两个按钮。按钮未设置时不显示；监听为 null 时点击只关闭对话框，
 * 发送按钮的监听自行决定是否关闭。
 */
public class ContactsPopUpApplyDialog {

    private Dialog dlg;
    private EditText editContent;
    private TextView txtNegative;
    private TextView txtPositive;

    public ContactsPopUpApplyDialog(Context context) {
        dlg = new Dialog(context, R.style.customdialog);
        View view = LayoutInflater.from(context).inflate(R.layout.contacts_popup_apply_dialog, null);
        editContent = view.findViewById(R.id.contacts_apply_dialog_content);
        txtNegative = view.findViewById(R.id.contacts_apply_dialog_negative);
        txtPositive = view.findViewById(R.id.contacts_apply_dialog_positive);
        dlg.setContentView(view);
        dlg.setCanceledOnTouchOutside(false);
    }

    public ContactsPopUpApplyDialog setContent(String content) {
        editContent.setText(content);
        // Moves the cursor to the end of the pre-filled text so typing appends; a null content
        // skips this step.
        if (content != null) {
            editContent.setSelection(editContent.getText().length());
        }
        return this;
    }

    public String getContent() {
        // Leading and trailing spaces are removed, so input made only of spaces gives an empty
        // string.
        return editContent.getText().toString().trim();
    }

    public ContactsPopUpApplyDialog setNegativeButton(String text, View.OnClickListener listener) {
        setButton(txtNegative, text, listener);
        return this;
    }

    public ContactsPopUpApplyDialog setPositiveButton(String text, View.OnClickListener listener) {
        setButton(txtPositive, text, listener);
        return this;
    }

    private void setButton(TextView button, String text, View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        // A non-null listener replaces the default close, so that listener must call close itself
        // if the dialog should go away.
        button.setOnClickListener(listener != null ? listener : v -> close());
    }

    public void show() {
        dlg.show();
    }

    public void close() {
        if (dlg.isShowing()) {
            dlg.dismiss();
        }
    }
}
