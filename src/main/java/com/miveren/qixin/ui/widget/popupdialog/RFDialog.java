/*
 * Two-button prompt on a styled Dialog, set up by chained setters before show. Each button setter
 * makes its button visible with the given text and listener, then recomputes the divider from both
 * buttons' current visibility. Touches outside do not dismiss it.
 */
package com.miveren.qixin.ui.widget.popupdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.miveren.qixin.R;

/**
 * 双按钮提示框：一段提示内容，左右两个按钮。按钮未设置时不显示；监听为 null 时点击只关闭对话框。
 */
public class RFDialog {

    public Dialog dlg;
    private TextView txtContent;
    private TextView txtLeft;
    private TextView txtRight;
    private View buttonDivider;

    public RFDialog(Context context) {
        dlg = new Dialog(context, R.style.customdialog);
        View view = LayoutInflater.from(context).inflate(R.layout.ui_rf_dialog, null);
        txtContent = view.findViewById(R.id.rf_dialog_content);
        txtLeft = view.findViewById(R.id.rf_dialog_left_btn);
        txtRight = view.findViewById(R.id.rf_dialog_right_btn);
        buttonDivider = view.findViewById(R.id.rf_dialog_btn_divider);
        dlg.setContentView(view);
        dlg.setCanceledOnTouchOutside(false);
    }

    public RFDialog setContent(String content) {
        txtContent.setText(content);
        return this;
    }

    public RFDialog setLeftButton(String text, View.OnClickListener listener) {
        setButton(txtLeft, text, listener);
        return this;
    }

    public RFDialog setRightButton(String text, View.OnClickListener listener) {
        setButton(txtRight, text, listener);
        return this;
    }

    private void setButton(TextView button, String text, View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        // A null listener falls back to close, so the button still dismisses the dialog.
        button.setOnClickListener(listener != null ? listener : v -> close());
        // 两个按钮都显示时才需要中间的分隔线
        buttonDivider.setVisibility(txtLeft.getVisibility() == View.VISIBLE && txtRight.getVisibility() == View.VISIBLE
                ? View.VISIBLE : View.GONE);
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
