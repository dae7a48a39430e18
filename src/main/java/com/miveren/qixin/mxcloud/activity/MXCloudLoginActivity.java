/*
 * Login screen. login() checks the input and the network, shows a non-cancelable spinner, chooses
 * the mobile or MXY account type and calls accountManager.onLogin. It then observes the returned
 * WorkManager job: success with a user id goes to onLoginSuccess, and failure shows the cause in a
 * dialog. This activity is registered on EventBus only between onResume and onPause, so the type 5
 * event reaches it only while it is in front. onResume also fills in credentials left in the
 * "login" cache, then clears them.
 */
package com.miveren.qixin.mxcloud.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.miveren.qixin.module.eventbus.AccountEventBus;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.service.manager.RuixinAccountManager;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.RuixinAccount;
import com.miveren.qixin.ui.activity.CompanyBriefActivity;
import com.miveren.qixin.ui.activity.SapModifyPasswordActivity;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.qixin.ui.widget.popupdialog.RFProgressDialog;
import com.miveren.qixin.ui.widget.popupdialog.RFSingleButtonDialog;
import com.miveren.qixin.ui.widget.popupdialog.RFToast;
import com.miveren.qixin.utils.RuixinSecurityUtils;
import com.miveren.qixin.utils.global.ARouterConfig;
import com.miveren.qixin.utils.global.RuiXinEnum;
import com.miveren.qixin.utils.util.KeyboardUtils;
import com.miveren.qixin.utils.util.NetworkUtils;
import com.miveren.rfutils.utils.CacheUtils;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 梦想云登录页：账号密码登录（RuixinAccountManager.onLogin 的 LoginTask 链），成功后进入单位简介页再到主界面；
 * 带 "params" 打开时（浏览器里要求先登录的子应用，requestCode 1002）登录成功后把 params 返回给调用方并关闭。
 * 可选的 extra："login_name" 预填账号，"clearPassword" 为 1 时不填保存的密码。
 */
@Route(path = "/mxcloud/activity/login")
public class MXCloudLoginActivity extends BaseFingerprintActivity implements View.OnClickListener {

    private static final String TAG = "MXCloudLoginActivity";
    /**
     * 手机号：1 开头的 11 位数字（与 RegisterActivity 的校验相同）
     */
    private static final String MOBILE_REGEX = "^[1][0-9][0-9]{9}$";

    private EditText accountEd;
    private EditText passwordEd;
    private Button loginBtn;
    private RFProgressDialog progressDialog;
    private RFSingleButtonDialog failDialog;
    private RuixinAccountManager accountManager;

    /**
     * Keeps the values of the latest attempt so that onEventMainThread can pass them to the
     * password change page.
     */
    private String account;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mxcloud_login);
        accountManager = RuixinInstance.getInstance().getRuixinAccountManager();

        accountEd = findViewById(R.id.login_account_ed);
        passwordEd = findViewById(R.id.login_password_ed);
        loginBtn = findViewById(R.id.login_btn);
        loginBtn.setOnClickListener(this);
        findViewById(R.id.login_register_tv).setOnClickListener(this);
        findViewById(R.id.login_forget_pwd_tv).setOnClickListener(this);

        initAccount();
    }

    /**
     * 预填账号：调用方给的 login_name，否则是最近登录过的账号；clearPassword 不为 1 时同时填入保存的密码
     */
    private void initAccount() {
        Intent intent = getIntent();
        RuixinAccount latestAccount = accountManager.getLatestLoginAccount();
        String loginName = intent.getStringExtra("login_name");
        // A login_name from the caller takes priority; the latest account fills the field only
        // when none was given.
        if (EmptyUtils.isEmpty(loginName) && latestAccount != null) {
            loginName = latestAccount.getLoginName();
        }
        if (EmptyUtils.isNotEmpty(loginName)) {
            accountEd.setText(loginName);
            accountEd.setSelection(loginName.length());
        }
        // The saved password is filled only when the prefilled name is the latest account's own
        // name, so a different login_name never receives another account's password.
        if (intent.getIntExtra("clearPassword", 0) != 1 && latestAccount != null
                && EmptyUtils.isNotEmpty(loginName) && loginName.equals(latestAccount.getLoginName())) {
            passwordEd.setText(latestAccount.getPassword());
        }
    }

    @Override
    protected void onResume() {
        // The isRegistered check stops repeated resumes from registering this activity twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onResume();
        // 重置密码成功后（MXCloudResetPwdActivity）回到这里，填入新的账号密码
        CacheUtils loginCache = CacheUtils.getInstance("login");
        String resetName = loginCache.getString("login_name");
        if (EmptyUtils.isNotEmpty(resetName)) {
            accountEd.setText(resetName);
            // The stored password is decrypted with the account name as the second argument, so it
            // only works together with the name saved beside it.
            passwordEd.setText(RuixinSecurityUtils.getInstance().decryptString(loginCache.getString("login_pwd"), resetName));
            // Clearing the cache means the prefill happens once; later resumes keep what the user
            // typed.
            loginCache.clear();
        }
    }

    @Override
    protected void onPause() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_btn) {
            login();
        } else if (id == R.id.login_register_tv) {
            ARouter.getInstance().build(ARouterConfig.getRegisterActivityRouter())
                    .withString("title", getString(R.string.shoujizhuce))
                    .withInt("registerType", 1)
                    .withSerializable("accountType", RuiXinEnum.RuiXinLoginAccountType.MOBILE_NUM)
                    .navigation(this);
        } else if (id == R.id.login_forget_pwd_tv) {
            ARouter.getInstance().build(ARouterConfig.getRegisterTypeChooseActivityRouter())
                    .navigation(this);
        }
    }

    private void login() {
        KeyboardUtils.hideSoftInput(getWindow().peekDecorView());
        account = accountEd.getText().toString().trim();
        // Unlike the account, the password is not trimmed, so leading and trailing spaces stay
        // part of it.
        password = passwordEd.getText().toString();
        // 空账号或空密码只提示，不发请求
        if (EmptyUtils.isEmpty(account)) {
            RFToast.show(this, getString(R.string.login_account_empty));
            return;
        }
        if (EmptyUtils.isEmpty(password)) {
            RFToast.show(this, getString(R.string.qingshurumima));
            return;
        }
        // All three checks run before the button is disabled, so a rejected attempt leaves the
        // screen usable.
        if (!NetworkUtils.isConnected()) {
            RFToast.show(this, getString(R.string.wangluoyichang) + "," + getString(R.string.qingjianchawangluo));
            return;
        }

        // The button stays disabled and the spinner cannot be cancelled until dismissProgress runs
        // on success, failure or the type 5 event, which prevents sending the same login twice.
        loginBtn.setEnabled(false);
        progressDialog = new RFProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getString(R.string.loginwaiting));
        progressDialog.show();

        // 手机号按手机账号登录，其余按梦想云账号登录（两者都走 AuthApi.login）
        RuiXinEnum.RuiXinLoginAccountType accountType = account.matches(MOBILE_REGEX)
                ? RuiXinEnum.RuiXinLoginAccountType.MOBILE_NUM : RuiXinEnum.RuiXinLoginAccountType.MXY;
        // onLogin returns the id of the queued work. Observing with this activity as the LiveData
        // owner delivers state changes only while the activity is started.
        UUID workId = accountManager.onLogin(account, password, accountType);
        WorkManager.getInstance(this).getWorkInfoByIdLiveData(workId)
                .observe(this, workInfo -> {
                    // ENQUEUED, RUNNING and other non-final states change nothing, so the spinner
                    // stays up.
                    if (workInfo == null) {
                        return;
                    }
                    if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                        dismissProgress();
                        // 需要修改密码时 LoginTask 也返回成功但没有用户，由 AccountEventBus 类型 5 处理
                        String userId = workInfo.getOutputData().getString(RuixinAccountManager.UNIQUE_NAME);
                        // With an empty user id nothing happens here; the spinner has already been
                        // dismissed, so the screen stays usable while the type 5 event opens the
                        // password page.
                        if (EmptyUtils.isNotEmpty(userId)) {
                            onLoginSuccess(userId);
                        }
                    } else if (workInfo.getState() == WorkInfo.State.FAILED) {
                        dismissProgress();
                        String cause = workInfo.getOutputData().getString(RuixinAccountManager.CAUSE);
                        LogUtils.e(TAG, "login failed: " + cause);
                        // A failure without a cause falls back to the generic login-failed text.
                        showFailDialog(EmptyUtils.isEmpty(cause) ? getString(R.string.denglushibai) : cause);
                    }
                });
    }

    private void onLoginSuccess(String userId) {
        // Marks the state as logged in ("loginStatus" = "login") in default shared preferences
        // before leaving.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString("loginStatus", "login");
        editor.apply();

        String params = getIntent().getStringExtra("params");
        // With params, the caller receives the same params string with RESULT_OK. Otherwise the
        // company brief page gets the user id under "name", with fingerprint turned off.
        if (EmptyUtils.isNotEmpty(params)) {
            Intent data = new Intent();
            data.putExtra("params", params);
            setResult(RESULT_OK, data);
        } else {
            Intent intent = new Intent(this, CompanyBriefActivity.class);
            intent.putExtra("name", userId);
            intent.putExtra("isOpenFingerPrint", false);
            startActivity(intent);
        }
        // Both paths finish this screen, so Back does not return to login.
        finish();
    }

    /**
     * 登录要求先修改密码（LoginTask 的类型 5 事件）：打开修改密码页，改完后用新密码重新登录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccountEventBus eventBus) {
        // Only event type 5 is handled here; every other account event is ignored.
        if (eventBus == null || eventBus.getEventType() != 5) {
            return;
        }
        dismissProgress();
        Intent intent = new Intent(this, SapModifyPasswordActivity.class);
        // The password page receives the credentials of the attempt that triggered the event.
        intent.putExtra("username", account);
        intent.putExtra("password", password);
        startActivity(intent);
    }

    private void showFailDialog(String message) {
        // The dialog is created once and reused; while it is showing, a new message is dropped
        // instead of replacing the current one.
        if (failDialog == null) {
            failDialog = new RFSingleButtonDialog(this);
        }
        if (!failDialog.isShowing()) {
            failDialog.setContent(message)
                    .setNegativeButton(getString(R.string.queding), v -> failDialog.close())
                    .show();
        }
    }

    private void dismissProgress() {
        // Re-enables the button even when no spinner was ever created.
        loginBtn.setEnabled(true);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
