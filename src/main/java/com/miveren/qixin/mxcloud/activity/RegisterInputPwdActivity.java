/*
 * Sets the account password after the SMS step. It first checks that both entries match, then
 * sends the mobile number, the verified code and the password to PasswordManager.resetPassword,
 * with the submit button disabled while the request runs. On success it routes to login; otherwise
 * it re-enables the button and shows the error in a dialog. A shared watcher keeps the button
 * enabled only while both fields have text, and both result paths switch to the UI thread before
 * touching any view.
 */
package com.miveren.qixin.mxcloud.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.service.manager.PasswordManager;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.qixin.ui.widget.popupdialog.RFSingleButtonDialog;
import com.miveren.qixin.ui.widget.popupdialog.RFToast;
import com.miveren.qixin.utils.constant.UniteConstants;
import com.miveren.qixin.utils.global.ARouterConfig;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

/**
 * 短信验证通过后设置密码（RegisterActivity 的下一页）：手机注册时设置账号的密码，重置密码时设置新密码，
 * 都以手机号和验证码调用 PasswordManager.resetPassword。extras："title"、"code"（验证通过的验证码）、"mobile"。
 * 设置成功后回到登录页并填入手机号
 */
@Route(path = "/mxcloud/activity/register_renew_pwd")
public class RegisterInputPwdActivity extends BaseFingerprintActivity implements View.OnClickListener {

    private static final String TAG = "register";

    private EditText passwordEd;
    private EditText repasswordEd;
    private Button submitBtn;
    private String mobile;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sap_modify_pwd);
        // mobile and code are read once here and reused unchanged by submit and toLogin; a missing
        // extra leaves the field null, and that null is passed to resetPassword as it is.
        mobile = getIntent().getStringExtra("mobile");
        code = getIntent().getStringExtra("code");

        ((TextView) findViewById(R.id.pb_modify_pwd_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.register_pwd_hit)).setText(UniteConstants.getPasswordStrengthHint());
        passwordEd = findViewById(R.id.register_pwd_ed);
        repasswordEd = findViewById(R.id.register_repwd_ed);
        submitBtn = findViewById(R.id.register_btn);
        submitBtn.setText(getString(R.string.queding));
        submitBtn.setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        // One watcher serves both fields because its check reads both EditTexts directly rather
        // than the Editable that changed.
        passwordEd.addTextChangedListener(watcher);
        repasswordEd.addTextChangedListener(watcher);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            finish();
        } else if (v.getId() == R.id.register_btn) {
            submit();
        }
    }

    private void submit() {
        String password = passwordEd.getText().toString();
        // The comparison is exact with no trimming, so "abc" and "abc " do not match; a mismatch
        // only shows a toast and leaves the button enabled.
        if (!password.equals(repasswordEd.getText().toString())) {
            RFToast.show(this, getString(R.string.lcsrmmbyzqcxsr));
            return;
        }
        // Disabled before the request so repeated taps cannot send a second reset; showFailure
        // enables it again, and on success the page closes instead.
        submitBtn.setEnabled(false);
        PasswordManager.getInstance().resetPassword(mobile, code, password, new IResultCallback<RuixinResponse>() {
            @Override
            public void onResult(RuixinResponse response) {
                runOnUiThread(() -> {
                    // A response that arrives but reports failure is shown with its server message
                    // in the same dialog used for transport errors from onError.
                    if (response.isSuccess()) {
                        RFToast.show(RegisterInputPwdActivity.this, getString(R.string.xgcg));
                        toLogin();
                    } else {
                        showFailure(response.getErrMsg());
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                runOnUiThread(() -> showFailure(errorMsg));
            }
        });
    }

    /**
     * 回到登录页并填入手机号，本页与注册类型选择页在登录页打开后关闭
     */
    private void toLogin() {
        // The login page receives the mobile number as login_name and a clearPassword flag of 1;
        // this page only closes in onArrival, so if navigation never arrives it stays open.
        ARouter.getInstance().build(ARouterConfig.getLoginActivityRouter())
                .withString("login_name", mobile)
                .withInt("clearPassword", 1)
                .navigation(this, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        // instance is the static reference the type-choose page keeps to itself;
                        // it is null-checked because that page may already be destroyed or may
                        // never have been opened.
                        if (RegisterTypeChooseActivity.instance != null) {
                            RegisterTypeChooseActivity.instance.finish();
                        }
                        finish();
                    }
                });
    }

    private void showFailure(String message) {
        // Re-enabling the button lets the user correct the input and resubmit after any failure.
        submitBtn.setEnabled(true);
        RFSingleButtonDialog dialog = new RFSingleButtonDialog(this);
        dialog.setContent(message).setNegativeButton(getString(R.string.queding), v -> dialog.close()).show();
    }

    /**
     * 两次密码都已输入时才能提交
     */
    private final TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Re-evaluated after every edit in either field; for example, typing into the first
            // field while the second is empty keeps the button disabled.
            submitBtn.setEnabled(EmptyUtils.isNotEmpty(passwordEd.getText().toString())
                    && EmptyUtils.isNotEmpty(repasswordEd.getText().toString()));
        }
    };
}
