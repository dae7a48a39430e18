/*
 * Lock page that blocks the app until the user passes a fingerprint scan or re-enters the login
 * password. Callers set needFingerPrint through setNeedFingerPrint before opening it. onResume
 * starts a scan when the flag is set and onPause cancels it. onValidated clears the flag, stops
 * scanning and either routes to the main screen (when opened from the launch page) or just closes.
 * Back only sends the task to the background.
 */
package com.miveren.qixin.ui.activity;

import android.annotation.TargetApi;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.miveren.qixin.R;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.qixin.ui.widget.popupdialog.RFVerifyDialog;
import com.miveren.qixin.utils.fingerprint.FingerprintUtil;
import com.miveren.qixin.utils.global.ARouterConfig;

/**
 * 指纹解锁页：回到前台或启动时要求验证指纹，验证通过才能继续使用。
 * 指纹不可用或多次失败后可改用登录密码验证。intent 中 "isWelcome" 为 true 时（启动页进入）验证后进入主界面，
 * "juName" 为显示的单位名称。
 */
@TargetApi(Build.VERSION_CODES.M)
public class FingerprintValidateActivity extends BaseFingerprintActivity {

    /**
     * 当前的指纹解锁页，其他页面创建时据此关闭它
     */
    public static FingerprintValidateActivity FINGERPRINTVALIDATEACTIVITY_INSTANCE;
    /**
     * 指纹解锁页是否显示在最上层
     */
    public static boolean fingerActivityIsTop = false;
    /**
     * 打开本页前设为 true，表示需要验证指纹；验证通过后清除
     */
    private static boolean needFingerPrint = false;
    /**
     * FingerprintManager 报告失败次数过多、暂时锁定的错误码
     */
    private static final int FINGERPRINT_ERROR_LOCKOUT = 7;

    private TextView statusText;
    private TextView passwordText;
    /**
     * Non-null only while a scan runs; cancelAuthenticate cancels it and clears the field.
     */
    private CancellationSignal cancellationSignal;
    /**
     * Decides whether onValidated navigates to the main screen.
     */
    private boolean isWelcome;

    public static void setNeedFingerPrint(boolean need) {
        needFingerPrint = need;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The newest instance overwrites the static reference.
        FINGERPRINTVALIDATEACTIVITY_INSTANCE = this;
        setContentView(R.layout.activity_fingerprint_validate);
        isWelcome = getIntent().getBooleanExtra("isWelcome", false);
        String juName = getIntent().getStringExtra("juName");
        TextView nameText = findViewById(R.id.fingerprint_validate_name);
        // An empty name leaves the layout's default text.
        if (!TextUtils.isEmpty(juName)) {
            nameText.setText(juName);
        }
        statusText = findViewById(R.id.fingerprint_validate_status);
        passwordText = findViewById(R.id.fingerprint_validate_password);
        // Tapping the status text retries the scan.
        statusText.setOnClickListener(v -> startAuthenticate());
        passwordText.setOnClickListener(v -> showPasswordVerify());
    }

    @Override
    protected void onResume() {
        super.onResume();
        fingerActivityIsTop = true;
        // Without the flag no scan starts on its own, though tapping the status can still start
        // one.
        if (needFingerPrint) {
            startAuthenticate();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling here releases the sensor while another page or app is in front.
        cancelAuthenticate();
    }

    @Override
    protected void onDestroy() {
        // Only the registered instance clears the statics, so an older instance finishing after a
        // newer one was created leaves the newer one's state alone.
        if (FINGERPRINTVALIDATEACTIVITY_INSTANCE == this) {
            FINGERPRINTVALIDATEACTIVITY_INSTANCE = null;
            fingerActivityIsTop = false;
        }
        super.onDestroy();
    }

    /**
     * 未验证前不能返回应用，只能退到后台
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    private void startAuthenticate() {
        // Below API 23 (M), without a manager, or when FingerprintUtil.isFinger returns false, the
        // password option is offered instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || mFingerprintManager == null
                || !FingerprintUtil.isFinger(this, mFingerprintManager, mKeyguardManager)) {
            statusText.setText(getString(R.string.fingerprint_validate_unavailable));
            passwordText.setVisibility(View.VISIBLE);
            return;
        }
        // Any earlier scan is cancelled before a new signal is made, so only one authenticate call
        // is live.
        cancelAuthenticate();
        cancellationSignal = new CancellationSignal();
        statusText.setText(getString(R.string.fingerprint_validate_hint));
        // No CryptoObject and flags 0; with a null Handler the callbacks arrive on the main
        // looper, so they update views directly.
        mFingerprintManager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                onValidated();
            }

            @Override
            public void onAuthenticationFailed() {
                // A rejected finger keeps the scan running but reveals the password option at
                // once.
                statusText.setText(getString(R.string.tryagain));
                passwordText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // Only lockout errors change the screen; others, such as the cancel error raised
                // when cancelAuthenticate stops the scan, are ignored.
                if (errorCode == FINGERPRINT_ERROR_LOCKOUT) {
                    statusText.setText(errString);
                    passwordText.setVisibility(View.VISIBLE);
                }
            }
        }, null);
    }

    private void cancelAuthenticate() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            // Nulled so a second cancel does nothing.
            cancellationSignal = null;
        }
    }

    /**
     * 用登录密码验证
     */
    private void showPasswordVerify() {
        RFVerifyDialog verifyDialog = new RFVerifyDialog(this);
        verifyDialog.setTitle(getString(R.string.fingerprint_validate_password_title))
                .setContent(getString(R.string.verify_password_hint))
                .setNegativeButton(getString(R.string.queding), v -> {
                    // The entered text must equal the password held by RuixinApp exactly.
                    if (verifyDialog.contentEd.getText().toString().equals(RuixinApp.getInstance().getPassword())) {
                        verifyDialog.close();
                        onValidated();
                    } else {
                        verifyDialog.txtContent.setText(getString(R.string.verify_password_filed));
                        verifyDialog.txtTip.setVisibility(View.GONE);
                        verifyDialog.contentEd.setText("");
                    }
                })
                .setPositiveButton(getString(R.string.quxiao), null);
        verifyDialog.show();
    }

    private void onValidated() {
        // Cleared first so a later onResume does not start a new scan.
        needFingerPrint = false;
        cancelAuthenticate();
        if (isWelcome) {
            // Only the launch flow opens the main screen; otherwise finishing reveals the page
            // underneath.
            ARouter.getInstance().build(ARouterConfig.getMainActivityRouter()).navigation(this);
        }
        finish();
    }
}
