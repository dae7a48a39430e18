/*
 * Lets a signed-in user change a password on the server and then forces a fresh login. onCreate
 * binds the views and picks the account name sent to the server, either from an intent extra or
 * from the account manager, depending on AppConfig. Three TextWatchers and three focus listeners
 * keep each field's clear button and the submit button in step with the input. Tapping submit runs
 * resetPassword, which validates locally, shows a blocking spinner and calls updatePBPassword. Its
 * callback moves to the UI thread to report errors in one shared dialog or, on success, logs out
 * after a two-second delay and opens the login screen. While resumed, the activity also listens on
 * EventBus for account events that can close the spinner and navigate away.
 */
package com.miveren.qixin.mxcloud.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.module.eventbus.AccountEventBus;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.service.manager.RuixinAccountManager;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.network.httpapi.RestfulApi;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.subapps.itcommunity.http.ITCommunityEngine;
import com.miveren.qixin.ui.activity.ChangeSAPPasswordActivity;
import com.miveren.qixin.ui.widget.popupdialog.RFDialog;
import com.miveren.qixin.ui.widget.popupdialog.RFProgressDialog;
import com.miveren.qixin.ui.widget.popupdialog.RFSingleButtonDialog;
import com.miveren.qixin.ui.widget.popupdialog.RFToast;
import com.miveren.qixin.utils.constant.UniteConstants;
import com.miveren.qixin.utils.global.ARouterConfig;
import com.miveren.qixin.utils.global.AppConfig;
import com.miveren.qixin.utils.util.NetworkUtils;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.StringUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers this activity with ARouter under this path, so navigation to the path opens this
 * screen rather than the parent class.
 */
@Route(path = "/mxcloud/activity/chang_sapp")
public class ChangeSAPPasswordActivitys extends ChangeSAPPasswordActivity {

    private RelativeLayout backRelativeLayout;
    private RelativeLayout successRelativeLayout;
    private EditText oldPasswordEditText;
    /**
     * Shows the account name the password change applies to; it is only filled in by the initView
     * branches that also set username.
     */
    private TextView dangjianAccount;//党建app特有的字段
    private ImageView oldPasswordClearBtn;
    private EditText newPasswordEditText;
    private ImageView newPasswordClearBtn;
    private EditText confirmNewPasswordEditText;
    private ImageView confirmNewPasswordClearBtn;
    /**
     * These three strings are kept equal to the matching EditText text by the watchers, but
     * resetPassword reads the EditTexts directly.
     */
    private String oldPassword;
    private String newPassword;
    private String confirmPassword;
    private RuixinAccountManager accountManager;

    /**
     * Created fresh on each submit that passes validation, so it stays null until the first
     * submit.
     */
    RFProgressDialog progressDialogWhite;
    Context mContext;
    private RFSingleButtonDialog dialogInternet;
    private TextView tv_pwd_tip;
    /**
     * Account identifier sent to updatePBPassword; it stays null when initView matches no branch,
     * and resetPassword then only hides its spinner.
     */
    private String username;
    private String title;
    private String password;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chang_sap_password);
        // Kept so the spinner's cancel listener can call cancelConnect on the same manager.
        accountManager = RuixinInstance.getInstance().getRuixinAccountManager();
        mContext = this;
        // initView must run after setContentView, because every findViewById in it needs the
        // inflated layout.
        initView();
    }

    @Override
    protected void onResume() {
        // EventBus throws if a subscriber registers twice, so registration is guarded; it is tied
        // to onResume so account events reach this screen only while it is in the foreground.
        if (!EventBus.getDefault().isRegistered(mContext)) {
            EventBus.getDefault().register(mContext);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Unregistering in onPause means events posted while the screen is paused or stopped are
        // not handled here.
        if (EventBus.getDefault().isRegistered(mContext)) {
            EventBus.getDefault().unregister(mContext);
        }
        super.onPause();
    }

    private void initView(){
        backRelativeLayout = (RelativeLayout) findViewById(R.id.pb_change_password_back_layout);
        successRelativeLayout = (RelativeLayout) findViewById(R.id.pb_change_password_success_layout);
        oldPasswordEditText = (EditText) findViewById(R.id.old_password_edittext);
        oldPasswordClearBtn = (ImageView) findViewById(R.id.old_password_clear_btn);
        newPasswordEditText = (EditText) findViewById(R.id.new_password_edittext);
        newPasswordClearBtn = (ImageView) findViewById(R.id.new_password_clear_btn);
        confirmNewPasswordEditText = (EditText) findViewById(R.id.confirm_new_password_edittext);
        confirmNewPasswordClearBtn = (ImageView) findViewById(R.id.confirm_new_password_clear_btn);
        dangjianAccount = (TextView)findViewById(R.id.pb_account_textview);
        tv_pwd_tip=findViewById(R.id.tv_pwd_tip);

        // The activity itself is the click listener; onClick tells the views apart by id.
        backRelativeLayout.setOnClickListener(this);
        successRelativeLayout.setOnClickListener(this);
        oldPasswordClearBtn.setOnClickListener(this);
        newPasswordClearBtn.setOnClickListener(this);
        confirmNewPasswordClearBtn.setOnClickListener(this);

        // The password rule hint text comes from UniteConstants rather than from the layout.
        tv_pwd_tip.setText(UniteConstants.getPasswordStrengthHint());
        if(!AppConfig.APP_EVIROMENT_IGNORE_PETROCHINA_PARTY){
            //如果是党建的app,就会显示党建的账号名称
            String sap = getIntent().getStringExtra("sap");
            // An empty or missing "sap" extra falls back to the signed-in user's id for the
            // request and the login name for display; a non-empty extra is used for both.
            if(StringUtils.isEmpty(sap)){
                username = RuixinInstance.getInstance().getRuixinAccountManager().userId();
                dangjianAccount.setText(RuixinInstance.getInstance().getRuixinAccountManager().selfAccount().getLoginName());
            }else{
                username = sap;
                dangjianAccount.setText(sap);
            }
        }else{
            //如果不是党建的app,在指定环境下显示当前账号的登录名
            if(AppConfig.APP_EVIROMENT == AppConfig.APP_CHINAPOST
                    || AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCLOUD
                    || AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYPRIVATE
            ){
                username = RuixinInstance.getInstance().getRuixinAccountManager().userId();
                dangjianAccount.setText(RuixinInstance.getInstance().getRuixinAccountManager().selfAccount().getLoginName());
            }
        }

        oldPasswordEditText.addTextChangedListener(oldPasswordWatcher);
        newPasswordEditText.addTextChangedListener(newPasswordWatcher);
        confirmNewPasswordEditText.addTextChangedListener(confirmNewPasswordWatcher);
        // Makes the old-password field able to take focus; this does not request focus by itself.
        oldPasswordEditText.setFocusable(true);

        oldPasswordEditText.setOnFocusChangeListener((v, hasFocus) -> {
            // The clear button shows only while the field has focus and its trimmed text is
            // non-empty, so a field holding only spaces hides it on focus change even though the
            // watcher shows it while typing.
            if (hasFocus && !TextUtils.isEmpty(oldPasswordEditText.getText().toString().trim())) {
                oldPasswordClearBtn.setVisibility(View.VISIBLE);
            } else {
                oldPasswordClearBtn.setVisibility(View.GONE);
            }
        });

        newPasswordEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && !TextUtils.isEmpty(newPasswordEditText.getText().toString().trim())) {
                newPasswordClearBtn.setVisibility(View.VISIBLE);
            } else {
                newPasswordClearBtn.setVisibility(View.GONE);
            }
        });

        confirmNewPasswordEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && !TextUtils.isEmpty(confirmNewPasswordEditText.getText().toString().trim())) {
                confirmNewPasswordClearBtn.setVisibility(View.VISIBLE);
            } else {
                confirmNewPasswordClearBtn.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v){
        // Back finishes the screen with no confirmation; the submit layout starts validation and
        // the server call.
        if(v.getId() == R.id.pb_change_password_back_layout){
            finish();
        } else if(v.getId() == R.id.pb_change_password_success_layout){
            resetPassword();
        } else if(v.getId() == R.id.old_password_clear_btn){
            // Setting null text empties the field and fires its TextWatcher, which also resets the
            // stored string and the submit button state.
            oldPasswordEditText.setText(null);
            oldPasswordClearBtn.setVisibility(View.GONE);
        } else if(v.getId() == R.id.new_password_clear_btn){
            newPasswordEditText.setText(null);
            newPasswordClearBtn.setVisibility(View.GONE);
        } else if(v.getId() == R.id.confirm_new_password_clear_btn){
            confirmNewPasswordEditText.setText(null);
            confirmNewPasswordClearBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 输入框输入变化时对于原登录密码的监听事件
     */
    TextWatcher oldPasswordWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            // onTextChanged sees the full new text, so the stored string always mirrors the field
            // after each edit.
            oldPassword = s.toString();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Uses the untrimmed length, so a field of spaces still shows its clear button.
            if (s.toString().length() > 0) {
                oldPasswordClearBtn.setVisibility(View.VISIBLE);
            } else {
                oldPasswordClearBtn.setVisibility(View.GONE);
            }
            // The submit button's enabled state follows only the confirm field, in all three
            // watchers; editing the old or new password re-applies that same rule.
            if(confirmNewPasswordEditText.getText().toString().length()>0){
                successRelativeLayout.setEnabled(true);
            }else{
                successRelativeLayout.setEnabled(false);
            }
        }
    };

    /**
     * 输入框输入变化时对于现登录密码的监听事件
     */
    TextWatcher newPasswordWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            // Mirrors the new-password field after every edit.
            newPassword = s.toString();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().length() > 0) {
                newPasswordClearBtn.setVisibility(View.VISIBLE);
            } else {
                newPasswordClearBtn.setVisibility(View.GONE);
            }
            // Same enable rule as the other watchers, re-checked here so edits to this field
            // cannot leave the submit button stale.
            if(confirmNewPasswordEditText.getText().toString().length()>0){
                successRelativeLayout.setEnabled(true);
            }else{
                successRelativeLayout.setEnabled(false);
            }
        }
    };

    /**
     * 输入框输入变化时对于确认登录密码的监听事件
     */
    TextWatcher confirmNewPasswordWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            // Mirrors the confirm field after every edit.
            confirmPassword = s.toString();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().length() > 0) {
                confirmNewPasswordClearBtn.setVisibility(View.VISIBLE);
            } else {
                confirmNewPasswordClearBtn.setVisibility(View.GONE);
            }
            // Emptying the confirm field disables submit; typing one character enables it again.
            if(confirmNewPasswordEditText.getText().toString().length()>0){
                successRelativeLayout.setEnabled(true);
            }else{
                successRelativeLayout.setEnabled(false);
            }
        }
    };

    /**
     * Validates the form, then sends the change to the server; the checks stop at the first
     * failure and show one message each. The order is network, old password present, new present,
     * confirm present, then new equals confirm.
     */
    public void resetPassword(){
        // Hides the soft keyboard first so the toasts and dialogs that may follow are not covered
        // by it.
        hideKeyboard();
        String oldPasswordStr = oldPasswordEditText.getText().toString();
        String newPasswordStr = newPasswordEditText.getText().toString();
        String confirmPasswordStr = confirmNewPasswordEditText.getText().toString();

        // The network check comes before the field checks, so with no connection the user sees the
        // network message even when the fields are empty.
        if (!NetworkUtils.isConnected()) {
            RFToast.show(mContext,getResources().getString(R.string.wangluoyichang)+","+getResources().getString(R.string.qingjianchawangluo));
            return;
        }
        if (EmptyUtils.isEmpty(oldPasswordStr)) {
            RFToast.show(mContext, mContext.getResources().getString(R.string.qsrjmm));
            return;
        }
        if (EmptyUtils.isEmpty(newPasswordStr)) {
            RFToast.show(mContext, mContext.getResources().getString(R.string.qsrxmm));
            return;
        }

        if (EmptyUtils.isEmpty(confirmPasswordStr)) {
            RFToast.show(mContext, mContext.getResources().getString(R.string.qsrqrmm));
            return;
        }

        // The comparison is exact and case-sensitive: new "abc123" with confirm "abc12" stops here
        // with the mismatch dialog and no request.
        if (!confirmPasswordStr.equals(newPasswordStr)) {
            // mUnAuthDialog is one dialog shared by every error path; it is created on first use,
            // and while it is showing no new message replaces its content.
            if (mUnAuthDialog == null || !mUnAuthDialog.isShowing()) {
                if (mUnAuthDialog == null) {
                    mUnAuthDialog = new RFSingleButtonDialog(mContext);
                }
                mUnAuthDialog.setContent(mContext.getResources().getString(R.string.passwordDifference)).setNegativeButton(mContext.getResources().getString(R.string.queding), view -> mUnAuthDialog.close()).show();
            }
            return;
        }

        hideKeyboard();

        // The spinner is not cancelable and ignores outside touches, so the user cannot leave the
        // form while the request is pending.
        progressDialogWhite = new RFProgressDialog(mContext);// 圆圈
        progressDialogWhite.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialogWhite.setIndeterminate(false);
        progressDialogWhite.setCancelable(false);
        progressDialogWhite.setMessage(getString(R.string.qingshaohou));
        progressDialogWhite.setCanceledOnTouchOutside(false);
        progressDialogWhite.setOnCancelListener(onCancelListener);
        progressDialogWhite.show();

        /**
         *这里使用sapName做用户名
         */
        if (EmptyUtils.isNotEmpty(username) && EmptyUtils.isNotEmpty(oldPasswordStr)) {
            // A second connectivity check, through a different NetworkUtils method; if it fails
            // the spinner is closed and the no-network dialog is shown.
            if (NetworkUtils.networkConnection()) {
                // The confirm text is sent as the new password; after the check at the mismatch
                // step it equals the new-password text.
                RestfulApi.getInstance().getAuthApi().updatePBPassword(username, oldPasswordStr, confirmPasswordStr, new IResultCallback<RuixinResponse>() {
                    @Override
                    public void onResult(RuixinResponse response) {
                        // Both the success flag and an error code of "0" are required; any other
                        // combination goes to the error dialog with the server's message.
                        if (response.isSuccess() && response.getErrCode().equals("0")) {
                            if(EmptyUtils.isNotEmpty(confirmPasswordStr)){
                            // Stores the new password in the account manager before the logout
                            // below, from the callback's thread.
                            RuixinInstance.getInstance().getRuixinAccountManager().changePassword(confirmPasswordStr);
                            // UI work is posted to the main thread because the callback may arrive
                            // on another thread.
                            runOnUiThread(() -> {
                                if(progressDialogWhite.isShowing()){
                                    progressDialogWhite.dismiss();
                                }
                                RFToast.show(ChangeSAPPasswordActivitys.this.mContext, ChangeSAPPasswordActivitys.this.mContext.getResources().getString(R.string.xgcg), 2000);
                                // The toast and the Timer both use 2000 ms, so the logout starts
                                // about when the success toast ends.
                                Timer timer = new Timer();
                                // TimerTask.run executes on the Timer's own background thread, not
                                // the UI thread; cancel at its start stops the Timer thread after
                                // this single run.
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        timer.cancel();
                                        // Clears app-held state for the old session before the new
                                        // login screen starts.
                                        RuixinApp.getInstance().setAddFriendMsg("");
                                        String userId = RuixinInstance.getInstance().getRuixinAccount().userId();
                                        if (EmptyUtils.isNotEmpty(userId)) {
                                            //移除IT群聊的消息监听
                                            ITCommunityEngine.getInstance().onUserLogout(userId);
                                        }
                                        Intent intent = new Intent();
                                        intent.setClass(ChangeSAPPasswordActivitys.this, MXCloudLoginActivity.class);
                                        // These extras tell MXCloudLoginActivity how to open after
                                        // the password change; clearPassword 1 and loginStatus
                                        // "logout" are read there.
                                        intent.putExtra("isShared", false);
                                        intent.putExtra("clearPassword", 1);
                                        intent.putExtra("loginStatus", "logout");
                                        // The same logout status is persisted to default
                                        // SharedPreferences; apply writes asynchronously, so later
                                        // reads in this process see it at once.
                                        SharedPreferences.Editor sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ChangeSAPPasswordActivitys.this).edit();
                                        sharedPreferences.putString("loginStatus", "logout");
                                        sharedPreferences.apply();
                                        // Logs the account out and clears app state before
                                        // startActivity, so the login screen opens with no live
                                        // session.
                                        RuixinInstance.getInstance().getRuixinAccountManager().onLogout(true);
                                        RuixinApp.getInstance().clear();
                                        startActivity(intent);
                                        // 退出登录后清空桌面角标的未读数
                                        RuixinInstance.getInstance().getUnreadNumberManager().launcherChangeBadge(0);
                                        // Finishing this screen means Back from the login screen
                                        // does not return to the password form.
                                        ChangeSAPPasswordActivitys.this.finish();
                                    }
                                },2000);

                            });
                            }else{
                                runOnUiThread(() -> {
                                    if(progressDialogWhite.isShowing()){
                                        progressDialogWhite.dismiss();
                                    }
                                    RFToast.show(ChangeSAPPasswordActivitys.this.mContext, ChangeSAPPasswordActivitys.this.mContext.getResources().getString(R.string.qsrqrmm));


                                });
                            }

                        }else{
                            // Server-side rejection: shows the server's error text in the shared
                            // dialog; the spinner is dismissed inside the same guard.
                            runOnUiThread(() -> {
                                if (mUnAuthDialog == null || !mUnAuthDialog.isShowing()) {
                                    if (mUnAuthDialog == null) {
                                        mUnAuthDialog = new RFSingleButtonDialog(mContext);
                                    }
                                    if(progressDialogWhite.isShowing()){
                                        progressDialogWhite.dismiss();
                                    }
                                    String errMsg = response.getErrMsg();
                                    mUnAuthDialog.setContent(errMsg).setNegativeButton(mContext.getResources().getString(R.string.queding), view -> mUnAuthDialog.close()).show();
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // Transport or request failures show the error message passed to onError;
                        // the error code is not used.
                        runOnUiThread(() -> {
                            if (mUnAuthDialog == null || !mUnAuthDialog.isShowing()) {
                                if (mUnAuthDialog == null) {
                                    mUnAuthDialog = new RFSingleButtonDialog(mContext);
                                }
                                if(progressDialogWhite.isShowing()){
                                    progressDialogWhite.dismiss();
                                }
                                mUnAuthDialog.setContent(errorMessage).setNegativeButton(mContext.getResources().getString(R.string.queding), view -> mUnAuthDialog.close()).show();
                            }
                        });
                    }
                });
            } else {
                // The spinner was shown before this check, so it must be dismissed here before the
                // no-network dialog appears.
                progressDialogWhite.dismiss();
                noInternetHint();
            }
        } else {
            progressDialogWhite.dismiss();
        }
    }

    /**
     * Asks the user to confirm leaving: the right button closes the dialog and finishes the
     * activity, the left only closes the dialog.
     */
    private void alertHint(){
        String message = mContext.getResources().getString(R.string.qrfqzzmm);
        String rightButtonText = mContext.getResources().getString(R.string.queding);
        String leftButtonText = mContext.getResources().getString(R.string.quxiao);
        RFDialog dialog = new RFDialog(this);
        dialog.setContent(message).setRightButton(rightButtonText, view -> {
            dialog.close();
            finish();
        }).setLeftButton(leftButtonText, view -> dialog.close()).show();
    }

    private void noInternetHint() {
        // Posted to the UI thread so it can be called from any thread; each call builds a new
        // dialog and stores it in dialogInternet for its own close button.
        runOnUiThread(() -> {
            dialogInternet = new RFSingleButtonDialog(mContext).setContent(getResources().getString(R.string.network_not_available)).setNegativeButton(mContext.getResources().getString(R.string.queding), view -> dialogInternet.close());
            dialogInternet.show();
        });
    }


    /**
     * Re-enables the submit button and asks the account manager to cancel its connection when the
     * progress dialog is cancelled; the early return has no effect because it is the last
     * statement.
     */
    DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            successRelativeLayout.setEnabled(true);
            if (accountManager != null) {
                accountManager.cancelConnect();
                return;
            }
        }
    };

    /**
     * Shared by resetPassword, both request callbacks and the EventBus handler so that only one
     * error dialog is on screen at a time.
     */
    RFSingleButtonDialog mUnAuthDialog = null;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private void hideKeyboard(){
        // peekDecorView returns null before the window's decor exists, and then there is no window
        // token to hide the keyboard from.
        View view = getWindow().peekDecorView();
        if(view != null){
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 hides the soft keyboard however it was opened.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),0);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccountEventBus event) {
        if (event != null) {
            int eventType = event.getEventType();
            // For event type 1, an empty error message is replaced by a fixed string resource
            // before it is shown.
            if (eventType == 1) {
                String errMessage = event.getErrMessage();//回复异常信息
                if (EmptyUtils.isEmpty(errMessage)) {
                    errMessage = getResources().getString(R.string.denglushibai);
                }
                // Only the MID, FAIL and NORMAL strategies show the dialog; any other strategy
                // with type 1 falls through and nothing happens.
                if (event.getStrategy() == RuixinAccountManager.AuthStrategy.MID || event.getStrategy() == RuixinAccountManager.AuthStrategy.FAIL || event.getStrategy() == RuixinAccountManager.AuthStrategy.NORMAL) {
                    if (mUnAuthDialog == null || !mUnAuthDialog.isShowing()) {
                        if (mUnAuthDialog == null) {
                            mUnAuthDialog = new RFSingleButtonDialog(mContext);
                        }
                        // A null check is needed because the event can arrive before any submit
                        // has created the spinner.
                        if(progressDialogWhite != null && progressDialogWhite.isShowing()){
                            progressDialogWhite.dismiss();
                        }
                        mUnAuthDialog.setContent(errMessage).setNegativeButton(mContext.getResources().getString(R.string.queding), view -> mUnAuthDialog.close()).show();
                    }
                    return;
                }
            } else if (eventType == 0) {
                // Event type 0 records a "login" status in default SharedPreferences, which
                // overwrites the "logout" value written by the success path.
                SharedPreferences.Editor sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this).edit();
                sharedPreferences.putString("loginStatus", "login");
                sharedPreferences.apply();

                // The target depends on the environment: two environments go to the login route
                // and three go to the main route; any other environment only saves the status.
                if(AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYBUILD
                        || AppConfig.APP_EVIROMENT == AppConfig.APP_RUIXIN){
                    ARouter.getInstance().build(ARouterConfig.getLoginActivityRouter()).navigation(context, new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            if(progressDialogWhite.isShowing()){
                                progressDialogWhite.dismiss();
                            }
                            ChangeSAPPasswordActivitys.this.finish();
                        }
                    });
                }else if(AppConfig.APP_EVIROMENT == AppConfig.APP_CHINAPOST
                        ||AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYCLOUD
                        ||AppConfig.APP_EVIROMENT == AppConfig.APP_PARTYPRIVATE){
                    ARouter.getInstance().build(ARouterConfig.getMainActivityRouter()).navigation(context, new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            if(progressDialogWhite.isShowing()){
                                progressDialogWhite.dismiss();
                            }
                            ChangeSAPPasswordActivitys.this.finish();
                        }
                    });
                }
            }
        }
    }
}
