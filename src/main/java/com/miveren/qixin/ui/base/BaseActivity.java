/*
 * Adds permission-result routing and the kicked-off flow on top of the disposable base activity.
 * The PermissionManage helper is created in onCreate, so the permission callbacks rely on arriving
 * after that. Grant and denial both forward to the helper and ignore the request code.
 */
package com.miveren.qixin.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.miveren.qixin.R;
import com.miveren.qixin.ui.listener.PermissionsCallBack;
import com.miveren.qixin.ui.widget.popupdialog.RFSingleButtonDialog;
import com.miveren.qixin.utils.PermissionManage;
import com.miveren.qixin.utils.global.ARouterConfig;

/**
 * Activity 基类：动态权限申请（PermissionManage）与账号被踢下线的处理
 */
public class BaseActivity extends BaseDisposableActivity implements PermissionsCallBack {

    public PermissionManage permissionManage;

    private RFSingleButtonDialog kickoffDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionManage = new PermissionManage(this);
    }

    @Override
    public void permissionGranted(int requestCode) {
        permissionManage.requestSuccess();
    }

    @Override
    public void permissionDenied(int requestCode) {
        permissionManage.requestFailed();
    }

    /**
     * 账号在其他设备登录：提示一次（清除 kickoffToast），确定后回到登录页
     */
    protected void kickoff() {
        // The flag is cleared on every call, even when a dialog is already showing and the method
        // returns early.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("kickoffToast", false).apply();
        // Checking for an existing dialog keeps repeated kick notices from stacking several
        // dialogs.
        if (kickoffDialog != null && kickoffDialog.isShowing()) {
            return;
        }
        kickoffDialog = new RFSingleButtonDialog(this);
        kickoffDialog.dlg.setCancelable(false);
        kickoffDialog.setContent(getString(R.string.kickoff_hint))
                .setNegativeButton(getString(R.string.queding), v -> {
                    kickoffDialog.close();
                    // NEW_TASK with CLEAR_TASK removes the existing back stack, so the user cannot
                    // go back into logged-in screens. finish() then closes this activity as well.
                    ARouter.getInstance().build(ARouterConfig.getLoginActivityRouter())
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .navigation(this);
                    finish();
                }).show();
    }
}
