/*
 * Changes the account's mobile number in two steps. getValidationCode checks the number format,
 * starts a 60-second countdown on the code button and requests a code through PasswordManager.
 * submit checks the number and that the code is not empty, then calls ContactManager.updateMobile.
 * The two steps read the number field separately, so the number submitted is whatever the field
 * holds at submit time. The countdown timer is shared between the request callbacks and onDestroy,
 * which cancels it.
 */
package com.miveren.qixin.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.miveren.qixin.R;
import com.miveren.qixin.service.manager.PasswordManager;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.qixin.ui.widget.popupdialog.RFToast;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

/**
 * 更换手机号：向新号码发送验证码，提交后由 ContactManager.updateMobile 校验验证码并更新。
 * 个人资料页在 onResume 中重新读取，返回后即显示新号码
 */
public class ResetMobileNumberActivity extends BaseFingerprintActivity {

    /**
     * Passed as the first argument to both the code request and the update request.
     */
    private static final String TAG = "resetmobile";
    /**
     * 与 RegisterActivity 更换手机号时发送验证码的参数相同
     */
    private static final String CODE_ACTION = "reset_password";

    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView getCodeBtn;
    private TextView submitBtn;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_mobile);
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        phoneEdit = (EditText) findViewById(R.id.reset_mobile_phone);
        codeEdit = (EditText) findViewById(R.id.reset_mobile_code);
        getCodeBtn = (TextView) findViewById(R.id.reset_mobile_getcode);
        submitBtn = (TextView) findViewById(R.id.submit_btn);
        getCodeBtn.setOnClickListener(v -> getValidationCode());
        submitBtn.setOnClickListener(v -> submit());
        // Runs for 60 000 ms with 1 000 ms ticks. While it runs the button text counts down, and
        // it unlocks the button when it finishes.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division gives whole seconds, for example 59 400 ms remaining shows "59
                // 秒".
                getCodeBtn.setText((millisUntilFinished / 1000) + " 秒");
            }

            @Override
            public void onFinish() {
                resetCodeButton();
            }
        };
    }

    private boolean isMobile(String phone) {
        // Accepts exactly eleven digits starting with 1 (a 1, then ten more digits). Spaces
        // inside, a leading "+" or a country code all fail. The input is trimmed first, so
        // surrounding whitespace is fine.
        return phone.matches("^[1][0-9][0-9]{9}$");
    }

    private void resetCodeButton() {
        getCodeBtn.setEnabled(true);
        getCodeBtn.setText(getString(R.string.reset_ver_code_string));
    }

    private void getValidationCode() {
        String phone = phoneEdit.getText().toString().trim();
        if (!isMobile(phone)) {
            RFToast.show(this, getString(R.string.sjhmbzq));
            return;
        }
        // The button is locked and the countdown started before the request, so a second tap
        // cannot send another code while the first is pending.
        getCodeBtn.setEnabled(false);
        countDownTimer.start();
        PasswordManager.getInstance().getValidationCode(TAG, 0, phone, CODE_ACTION, new IResultCallback<String>() {
            @Override
            public void onResult(String result) {
                runOnUiThread(() -> RFToast.show(ResetMobileNumberActivity.this, getString(R.string.yzmyfzndsj)));
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                runOnUiThread(() -> {
                    // On failure the countdown is stopped and the button restored at once, so the
                    // user can retry without waiting out the 60 seconds.
                    countDownTimer.cancel();
                    resetCodeButton();
                    RFToast.show(ResetMobileNumberActivity.this, errorMsg);
                });
            }
        });
    }

    private void submit() {
        String phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        if (!isMobile(phone)) {
            RFToast.show(this, getString(R.string.sjhmbzq));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            RFToast.show(this, getString(R.string.verify_code_hint));
            return;
        }
        // Disabled while the update runs so it cannot be submitted twice. Only the error path
        // enables it again, because success closes the page.
        submitBtn.setEnabled(false);
        RuixinInstance.getInstance().getContactManager().updateMobile(TAG, phone, code, new IResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                runOnUiThread(() -> {
                    RFToast.show(ResetMobileNumberActivity.this, getString(R.string.xgcg));
                    finish();
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                runOnUiThread(() -> {
                    submitBtn.setEnabled(true);
                    RFToast.show(ResetMobileNumberActivity.this, errorMsg);
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its ticks and its finish callback no longer update this page's
        // button once the activity is gone.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
