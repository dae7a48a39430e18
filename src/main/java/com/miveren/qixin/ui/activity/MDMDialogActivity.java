/*
 * Shows a blocking message for a device-management operation and, when its button is tapped,
 * carries out the matching follow-up. The text and the operation key come from the launching
 * intent's message and operation extras. Bind, unbind, lock and clean-over all run a local logout
 * and open the login screen with the task cleared. Clean-device starts
 * MDMCleanOperationIntentService and closes the dialog. Back does nothing, so the dialog is left
 * through the button's action.
 */
package com.miveren.qixin.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.miveren.qixin.R;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.plugin.mdm.MDMCleanOperationIntentService;
import com.miveren.qixin.plugin.security.mdm.MdmManager;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.RuixinAccount;
import com.miveren.qixin.storage.db.manager.RuixinAccountDBManager;
import com.miveren.qixin.subapps.itcommunity.http.ITCommunityEngine;
import com.miveren.qixin.ui.base.BaseFragmentActivity;
import com.miveren.qixin.utils.global.ARouterConfig;
import com.miveren.rfutils.utils.EmptyUtils;

public class MDMDialogActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdmdialog);
        String message = getIntent().getStringExtra("message");
        final String operation = getIntent().getStringExtra("operation");

        // With no message extra, the text from the layout stays.
        if (!TextUtils.isEmpty(message)) {
            TextView textView = (TextView) findViewById(R.id.content);
            textView.setText(message);
        }

        findViewById(R.id.ButtonLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each comparison calls equals on the enum's operation string, so a missing
                // operation extra matches nothing and the tap has no effect.
                if (MdmManager.MDMOperationType.BIND_DEVICE.getOperation().equals(operation)) {
                    logoutAppOperation();
                    loginActivity();
                } else if (MdmManager.MDMOperationType.UNBIND_DEVICE.getOperation().equals(operation)) {
                    logoutAppOperation();
                    loginActivity();
                } else if (MdmManager.MDMOperationType.CLEAN_DEVICE.getOperation().equals(operation)) {
                    clearAppUserRecent();
                } else if (MdmManager.MDMOperationType.LOCK_DEVICE.getOperation().equals(operation)) {
                    logoutAppOperation();
                    loginActivity();
                } else if (MdmManager.MDMOperationType.CLEAN_OVER.getOperation().equals(operation)) {
                    logoutAppOperation();
                    loginActivity();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {//禁止back键
    }

    private void clearAppUserRecent(){
        // Hands the clean work to the intent service, then finishes only this dialog; no logout
        // runs on this path.
        MDMCleanOperationIntentService.startCleanOperation(this);
        finish();
    }

    private void loginActivity(){
        // Clears the task so the login screen is the only activity left, with extras saying it was
        // reached by a logout.
        ARouter.getInstance().build(ARouterConfig.getLoginActivityRouter())
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .withBoolean("isShared", false)
                .withInt("clearPassword", 2)
                .withString("loginStatus", "logout")
                .navigation(this, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                    }

                });
    }

    private void logoutAppOperation(){
        RuixinApp.getInstance().setAddFriendMsg("");
        // Read before the account manager logout and app clear run, and reused to name the account
        // row deleted at the end.
        String loginName = RuixinInstance.getInstance().getRuixinAccount().userId();
        if (EmptyUtils.isNotEmpty(loginName)) {
            ITCommunityEngine.getInstance().onUserLogout(loginName);
        }

        SharedPreferences.Editor sharedPreferenceEdit = PreferenceManager.getDefaultSharedPreferences(this).edit();
        sharedPreferenceEdit.putString("loginStatus", "logout").apply();

        RuixinInstance.getInstance().getRuixinAccountManager().onLogout(true);
        RuixinApp.getInstance().clear();

        RuixinInstance.getInstance().getUnreadNumberManager().launcherChangeBadge(0);
        RuixinAccount account = new RuixinAccount();
        account.setLoginName(loginName);
        RuixinAccountDBManager.getInstance(this).deleteAccount(account);
    }
}
