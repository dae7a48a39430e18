/*
 * Implements a password-reset screen where the user enters an account, a phone number, an SMS
 * verification code and a new password typed twice. getVerCode checks the account and a
 * digits-only phone number, starts a 60-second countdown that locks the send button, and asks
 * PasswordManager for a code; an error stops the countdown and unlocks the button. confirmPwd runs
 * the check methods in a fixed order, and each one copies its trimmed text into the account,
 * phontNo, verCode and pwd fields that the later reset request reads. Both request callbacks post
 * their UI work to the main thread. On success the account and the encrypted password are written
 * to the "login" cache and the screen closes; on failure a single-button dialog shows the message.
 */
package com.miveren.qixin.mxcloud.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.service.manager.PasswordManager;
import com.miveren.qixin.service.manager.RuixinAccountManager;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.qixin.ui.widget.popupdialog.RFProgressDialog;
import com.miveren.qixin.ui.widget.popupdialog.RFSingleButtonDialog;
import com.miveren.qixin.utils.RuixinSecurityUtils;
import com.miveren.qixin.utils.util.NetworkUtils;
import com.miveren.rfutils.utils.CacheUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class MXCloudResetPwdActivity extends BaseFingerprintActivity implements View.OnClickListener {

    /**
     * Passed as the request tag to both PasswordManager calls and to accountManager.cancelRequest
     * in the cancel listener.
     */
    private static final String TAG = "resetpwd";

    private ImageView chatBackBtn;
    private TextView petrolTitleText;
    private EditText accountResetEt;
    private EditText phoneNoEt;
    private EditText verCodeEt;
    private Button sendVerCodeBtn;
    private EditText inputPwdEt;
    private EditText inputPwdAgainEt;
    private TextView resetPwdHintText;
    private Button confirmResetPwdBtn;

    private RuixinAccountManager accountManager;

    private RelativeLayout poetrolTitleBar, rlBackChat;
    private LinearLayout editListLayout;

    /**
     * Last values that passed validation, set as side effects of the check methods; they start
     * empty and keep their old contents if a later check fails.
     */
    String account = "";
    String phontNo = "";
    String verCode = "";
    String pwd = "";

    /**
     * Created in onCreate, started when a code is requested, and cancelled in onStop and on a
     * code-request error.
     */
    private CountDownTimer verCodeCountDown;
    /**
     * Attached to each progress dialog; it re-enables the confirm button and cancels requests
     * tagged with TAG through the account manager.
     */
    DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            confirmResetPwdBtn.setEnabled(true);
            if (accountManager != null) {
                accountManager.cancelRequest(TAG);
            }
        }
    };
    /**
     * Replaced by a new instance on every showDialog call, so dismissDialog only reaches the most
     * recent dialog.
     */
    private RFProgressDialog progressDialogWhite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cnpc_oareset_pwd);

        // Fetched before any click can happen; in this class it is read only by onCancelListener,
        // which checks it for null.
        accountManager = RuixinInstance.getInstance().getRuixinAccountManager();
        initView();

        // Counts down 60000 ms in 1000 ms ticks, and the label uses integer division, e.g. l =
        // 45300 shows "45 秒".
        verCodeCountDown = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                sendVerCodeBtn.setText((l / 1000) + " 秒");
                // Disabling on every tick keeps the send button locked for the whole countdown.
                sendVerCodeBtn.setEnabled(false);
            }

            @Override
            public void onFinish() {
                // When the count ends, the original label comes back from resources and a new code
                // can be requested.
                sendVerCodeBtn.setText(getResources().getString(R.string.reset_ver_code_string));
                sendVerCodeBtn.setEnabled(true);
            }
        };

    }

    private void initView() {
        poetrolTitleBar = (RelativeLayout) findViewById(R.id.poetrol_title_bar);
        rlBackChat = (RelativeLayout) findViewById(R.id.rl_back_chat);
        chatBackBtn = (ImageView) findViewById(R.id.chat_back_btn);
        petrolTitleText = (TextView) findViewById(R.id.petrol_title_text);
        editListLayout = (LinearLayout) findViewById(R.id.edit_list_layout);
        accountResetEt = (EditText) findViewById(R.id.account_reset_et);
        phoneNoEt = (EditText) findViewById(R.id.phone_no_et);
        verCodeEt = (EditText) findViewById(R.id.ver_code_et);
        sendVerCodeBtn = (Button) findViewById(R.id.send_ver_code_btn);

        inputPwdEt = (EditText) findViewById(R.id.input_pwd_et);
        inputPwdAgainEt = (EditText) findViewById(R.id.input_pwd_again_et);
        resetPwdHintText = (TextView) findViewById(R.id.reset_pwd_hint_text);
        confirmResetPwdBtn = (Button) findViewById(R.id.confirm_reset_pwd_btn);

        // Only these three views get this listener, and onClick tells them apart by view id.
        rlBackChat.setOnClickListener(this);
        sendVerCodeBtn.setOnClickListener(this);
        confirmResetPwdBtn.setOnClickListener(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling stops onFinish from ever running, so the button label and enabled state are
        // restored here by hand; the user can then request a code at once after returning.
        verCodeCountDown.cancel();
        sendVerCodeBtn.setText(getResources().getString(R.string.reset_ver_code_string));
        sendVerCodeBtn.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back_chat:
                // The keyboard is hidden before finish, so it does not stay open over the previous
                // screen.
                hideKeyboard();
                finish();
                break;
            case R.id.send_ver_code_btn:
                getVerCode();
                break;
            case R.id.confirm_reset_pwd_btn:
                confirmPwd();
                break;
            default:
                break;
        }
    }

    /**
     * The checks run in order, and only the first failing one shows its message: with both the
     * phone and the code empty, only "手机号码不能为空" appears. This order matters because each passing
     * check writes the field that the request below reads.
     */
    private void confirmPwd() {
        if (checkAccount()) {
            if (checkPhoneNo()) {
                if (checkVerCode()) {
                    if (checkPwdNotNull()) {
                        if (checkPwd()) {
                            if (NetworkUtils.networkConnection()) {
                                // Disabled to block duplicate submissions while the request is in
                                // flight; both callbacks turn it back on.
                                confirmResetPwdBtn.setEnabled(false);
                                showDialog("加载中");
                                PasswordManager.getInstance().resetPBPassword(TAG, account, phontNo, verCode, pwd, new IResultCallback<Boolean>() {
                                    @Override
                                    public void onResult(final Boolean strings) {
                                        // RxAndroid's main-thread worker runs the button, dialog
                                        // and finish calls on the UI thread.
                                        AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                                            @Override
                                            public void run() {
                                                confirmResetPwdBtn.setEnabled(true);
                                                dismissDialog();
                                            if (strings) {
                                                // The password is stored encrypted with the account
                                                // passed as the second argument, under the same
                                                // "login" cache that holds the login name.
                                                CacheUtils.getInstance("login").put("login_name", account);
                                                CacheUtils.getInstance("login").put("login_pwd", RuixinSecurityUtils.getInstance().encryptString(pwd, account));
                                                finish();
                                            } else {
                                                // A false result gets a fixed failure message,
                                                // because no server text comes with it.
                                                showSingleButtonDialog("密码修改失败");
                                            }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(final int result, final String description) {
                                        AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                                            @Override
                                            public void run() {
                                                confirmResetPwdBtn.setEnabled(true);
                                                dismissDialog();
                                                // The error description from PasswordManager is
                                                // shown exactly as it was received.
                                                showSingleButtonDialog(description);
                                            }
                                        });
                                    }
                                });
                            } else {
                                showSingleButtonDialog("网络异常，请检查网络");
                            }
                        } else {
                            showSingleButtonDialog("两次密码输入不一致");
                        }
                    } else {
                        showSingleButtonDialog("密码不能为空");
                    }
                } else {
                    showSingleButtonDialog("验证码不能为空");
                }
            } else {
                showSingleButtonDialog("手机号码不能为空");
            }
        } else {
            showSingleButtonDialog("用户名不能为空");
        }
    }

    /**
     * The emptiness test looks at the untrimmed text, so a field holding only spaces passes and
     * leaves account as an empty string.
     */
    private boolean checkAccount() {
        Editable accountEt = accountResetEt.getText();
        if (!TextUtils.isEmpty(accountEt)) {
            account = accountEt.toString().trim();
            return true;
        }
        return false;
    }

    private boolean checkPhoneNo() {
        Editable phontNoText = phoneNoEt.getText();
        if (!TextUtils.isEmpty(phontNoText)) {
            phontNo = phontNoText.toString().trim();
            return true;
        }
        return false;
    }

    private boolean checkVerCode() {
        Editable verCodeText = verCodeEt.getText();
        if (!TextUtils.isEmpty(verCodeText)) {
            verCode = verCodeText.toString().trim();
            return true;
        }
        return false;
    }

    /**
     * Only tests that both password fields hold text; it gives its own message before checkPwd
     * compares them.
     */
    private boolean checkPwdNotNull() {

        Editable pwdText = inputPwdEt.getText();
        Editable pwdAgainText = inputPwdAgainEt.getText();

        if (!TextUtils.isEmpty(pwdText) && !TextUtils.isEmpty(pwdAgainText)) {
            return true;
        }
        return false;
    }

    private boolean checkPwd() {
        Editable pwdText = inputPwdEt.getText();
        Editable pwdAgainText = inputPwdAgainEt.getText();

        // TextUtils.equals compares the raw contents, trailing spaces included; "abc " and "abc "
        // match and pwd becomes "abc", while "abc" and "abc " are rejected as different.
        if (!TextUtils.isEmpty(pwdText) && !TextUtils.isEmpty(pwdAgainText) && TextUtils.equals(pwdText, pwdAgainText)) {
            pwd = pwdAgainText.toString().trim();
            return true;
        }
        return false;
    }

    /**
     * Its checks mirror confirmPwd's first two, with an extra format check. The account goes
     * straight into the request here and is not stored in the account field.
     */
    private void getVerCode() {
        Editable accountEt = accountResetEt.getText();
        if (!TextUtils.isEmpty(accountEt)) {
            Editable phontNoText = phoneNoEt.getText();
            if (!TextUtils.isEmpty(phontNoText)) {
                String phone = phontNoText.toString().trim();
                // matches needs the whole string to be digits; "138 0000" keeps its inner space
                // after trim and is rejected.
                if (phone.matches("[0-9]+")) {
                    if (NetworkUtils.networkConnection()) {
                        // Started before the reply comes back, so the button locks at once; the
                        // onError callback undoes this.
                        verCodeCountDown.start();
                        PasswordManager.getInstance().getPBValidationCode(TAG, accountEt.toString().trim(), phone, new IResultCallback<String>() {
                            @Override
                            public void onResult(final String rstStr) {
                                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The application context is used here because the toast
                                        // may appear after this activity has closed.
                                        Toast.makeText(RuixinApp.getInstance().getApplicationContext(), rstStr, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                            @Override
                            public void onError(final int result, final String description) {
                                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(RuixinApp.getInstance().getApplicationContext(), description, Toast.LENGTH_SHORT).show();
                                        // The same reset as onStop, so after a failed request the
                                        // user can try again without waiting out the 60 seconds.
                                        verCodeCountDown.cancel();
                                        sendVerCodeBtn.setText(getResources().getString(R.string.reset_ver_code_string));
                                        sendVerCodeBtn.setEnabled(true);
                                    }
                                });
                            }
                        });
                    } else {
                        showSingleButtonDialog("网络异常，请检查网络");
                    }
                } else {
                    showSingleButtonDialog("手机号码输入错误");
                }
            } else {
                showSingleButtonDialog("手机号码不能为空");
            }
        } else {
            showSingleButtonDialog("用户名不能为空");
        }
    }

    /**
     * Each call builds a new dialog whose only button closes it.
     */
    private void showSingleButtonDialog(String content) {
        RFSingleButtonDialog dialog = new RFSingleButtonDialog(this);
        dialog.setContent(content);
        dialog.setNegativeButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.close();
            }
        }).show();
    }

    /**
     * 收起键盘
     */
    public void hideKeyboard() {
        // 获取当前的页面，其实就是最外层的一个View
        View view = getWindow().peekDecorView();
        // peekDecorView returns null until the window has its decor view, and in that case nothing
        // is hidden.
        if (null != view) {
            //获取系统提供的InputMethodManager
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            //调用hideSoftInputFromWindow强制关闭键盘
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    /**
     * The dialog cannot be dismissed by the back key or by a tap outside it, so it stays until
     * dismissDialog runs from one of the reset callbacks.
     */
    private void showDialog(String message) {
        progressDialogWhite = new RFProgressDialog(this);
        progressDialogWhite.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialogWhite.setMessage(message);
        progressDialogWhite.setIndeterminate(false);
        progressDialogWhite.setCancelable(false);
        progressDialogWhite.setCanceledOnTouchOutside(false);
        progressDialogWhite.setOnCancelListener(onCancelListener);
        progressDialogWhite.show();
    }

    /**
     * Does nothing if showDialog was never called or if the current dialog is already hidden.
     */
    private void dismissDialog() {
        if (progressDialogWhite != null) {
            if (progressDialogWhite.isShowing()) {
                progressDialogWhite.dismiss();
            }
        }
    }
}
