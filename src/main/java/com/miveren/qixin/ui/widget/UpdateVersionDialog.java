/*
 * Wraps a styled Dialog that shows a version title, release notes and an update button, set up
 * through chained setters before show. setUpdateVersionButton decides whether the user may dismiss
 * it: a forced update hides the close button and makes the dialog non-cancelable.
 */
package com.miveren.qixin.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.miveren.qixin.R;

/**
 * 新版本提示框：标题、更新说明、“立即更新”和关闭按钮。强制更新时不显示关闭按钮，也不能取消。
 */
public class UpdateVersionDialog {

    protected Dialog dlg;
    private TextView txtTitle;
    private TextView txtContent;
    private TextView txtUpdate;
    private TextView txtClose;

    public UpdateVersionDialog(Context context) {
        dlg = new Dialog(context, R.style.customdialog);
        View view = LayoutInflater.from(context).inflate(R.layout.ui_update_version_dialog, null);
        txtTitle = view.findViewById(R.id.update_version_title);
        txtContent = view.findViewById(R.id.update_version_content);
        txtUpdate = view.findViewById(R.id.update_version_btn);
        txtClose = view.findViewById(R.id.update_version_close_btn);
        // Default close action; setCloseButton can replace it, and passing null restores it.
        txtClose.setOnClickListener(v -> close());
        dlg.setContentView(view);
        dlg.setCanceledOnTouchOutside(false);
    }

    /**
     * @param content  更新说明
     * @param title    标题（应用名和新版本号）
     * @param isForce  是否强制更新
     * @param listener “立即更新”的处理
     */
    public UpdateVersionDialog setUpdateVersionButton(String content, String title, boolean isForce, View.OnClickListener listener) {
        txtContent.setText(content);
        txtTitle.setText(title);
        // The listener is attached as given, so the dialog stays open after the update tap unless
        // the listener calls close.
        txtUpdate.setOnClickListener(listener);
        txtClose.setVisibility(isForce ? View.GONE : View.VISIBLE);
        // With isForce true the back key cannot dismiss it either; outside touches are already
        // ignored from the constructor.
        dlg.setCancelable(!isForce);
        return this;
    }

    public UpdateVersionDialog setCloseButton(View.OnClickListener listener) {
        txtClose.setOnClickListener(listener != null ? listener : v -> close());
        return this;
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
