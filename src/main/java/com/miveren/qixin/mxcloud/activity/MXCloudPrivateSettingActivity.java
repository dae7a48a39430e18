/*
 * Settings screen with three sections built in order in onCreate: a list of login accounts whose
 * passwords can be changed, a fingerprint-unlock switch and an entry to the device list. The
 * switch state is kept in the default SharedPreferences under the current account name, as "open"
 * or "closed". Turning it on requires a secure lock screen, the fingerprint permission and at
 * least one enrolled fingerprint. Turning it off requires a fingerprint match in
 * fingerprintDialog, or a RESULT_OK result for request code 4097. Tapping a MOBILE account asks
 * for the current password before opening the password change screen; a SAP account opens the SAP
 * change screen directly.
 */
package com.miveren.qixin.mxcloud.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.module.manager.contact.VCardManager;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.mxcloud.adapter.MXCloudLoginInfoAdapter;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.subapps.rxmail.ui.setting.RMSettingActivity;
import com.miveren.qixin.ui.activity.MDMDeviceListActivity;
import com.miveren.qixin.ui.activity.ModifyPasswordActivity;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.qixin.ui.widget.ListViewInScrollView;
import com.miveren.qixin.ui.widget.popupdialog.RFSingleButtonDialog;
import com.miveren.qixin.ui.widget.popupdialog.RFVerifyDialog;
import com.miveren.qixin.utils.AttrUtils;
import com.miveren.qixin.utils.fingerprint.FingerprintUtil;
import com.miveren.qixin.utils.global.RuiXinEnum;

import java.security.KeyStore;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

/**
 * 私有云指纹设置界面
 */
@TargetApi(Build.VERSION_CODES.M)
public class MXCloudPrivateSettingActivity extends BaseFingerprintActivity implements AdapterView.OnItemClickListener {
    private RelativeLayout backLayout;
    private RelativeLayout touchIdLayout;
    private CheckBox checkBox;
    private TextView touchIdTV;
    private TextView touchIdHintTV;
    private Context mContext;

    /**
     * Filled by showLoginInfoList and read by onItemClick. The adapter is given this whole list,
     * so a click position indexes it directly.
     */
    List<VCardManager.RuixinLoginInfo> loginInfos;
    SharedPreferences mSharedPreferences;
    private Handler handler = new Handler();

    private ListViewInScrollView loginInfoListSV;
    private LinearLayout loginInfoListDivider;

    FingerprintManager mFingerprintManager;
    KeyguardManager mKeyguardManager;
    KeyGenerator mKeyGenerator;
    Cipher mCipher;
    KeyStore mKeyStore;
    private RelativeLayout mdmLayout;
    private RFVerifyDialog verifyDialog;
    /**
     * Null until the first scan. A new signal is made for each authentication in
     * ListenerFingerPrint, and the dialog's cancel button cancels it.
     */
    private CancellationSignal mCancellationSignal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_setting);
        mContext = MXCloudPrivateSettingActivity.this;
        // Must run first: the later sections use the views and the SharedPreferences instance set
        // up here.
        initVivew();

        showLoginInfoList();

        showFingerprint();

        mdm();
    }

    /**
     * 初始化界面组件
     */
    private void initVivew() {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        backLayout = (RelativeLayout) findViewById(R.id.rl_back_fingerprint);
        touchIdLayout = (RelativeLayout) findViewById(R.id.rl_touch_id);
        checkBox = (CheckBox) findViewById(R.id.private_setting_cb);
        touchIdTV = (TextView) findViewById(R.id.touch_id_textview);
        touchIdHintTV = (TextView) findViewById(R.id.tv_touch_hint);
        loginInfoListSV = (ListViewInScrollView) findViewById(R.id.lv_login_info_list);
        loginInfoListDivider = (LinearLayout) findViewById(R.id.ll_login_info_list_divider);
        mdmLayout = (RelativeLayout) findViewById(R.id.rl_dmd);
        // Back simply finishes without setting a result.
        backLayout.setOnClickListener(v -> finish());
    }

    /**
     * 显示的是所有的登录账号
     */
    private void showLoginInfoList() {
        // The "login_info_list" extra carries a user name that is handed to intersectionLoginInfo
        // to get the accounts to list.
        String userName = getIntent().getStringExtra("login_info_list");
        loginInfos = RuixinInstance.getInstance().getVCardManager().intersectionLoginInfo(userName);
        // The list and its divider start hidden and are shown only when the loop below finds a
        // MOBILE or SAP entry.
        loginInfoListSV.setVisibility(View.GONE);
        loginInfoListDivider.setVisibility(View.GONE);
        if (loginInfos != null && loginInfos.size() > 0) {
            for (VCardManager.RuixinLoginInfo ruixinLoginInfo : loginInfos) {
                // The first operand is a null check; a non-null MOBILE or SAP entry makes the whole
                // list visible. The loop stops at the first match, and the adapter receives every
                // entry, not just the matching one.
                if (ruixinLoginInfo != null && (ruixinLoginInfo.getDomainId() == RuiXinEnum.LoginDomain.MOBILE.index()
                        || ruixinLoginInfo.getDomainId() == RuiXinEnum.LoginDomain.SAP.index())) {
                    loginInfoListSV.setVisibility(View.VISIBLE);
                    loginInfoListDivider.setVisibility(View.VISIBLE);
                    MXCloudLoginInfoAdapter loginInfoAdapter = new MXCloudLoginInfoAdapter(loginInfos, mContext);
                    loginInfoListSV.setAdapter(loginInfoAdapter);
                    loginInfoListSV.setOnItemClickListener(this);
                    // Called after setAdapter, since the list height is set from the adapter's
                    // rows.
                    RMSettingActivity.setListViewHeightBasedOnChildren(loginInfoListSV);
                    break;
                }
            }
        }
    }

    /**
     * 指纹设置
     */
    private void showFingerprint() {
        // FingerprintManager exists only from API 23 (M); below that, the fingerprint row keeps
        // its layout visibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mFingerprintManager = (FingerprintManager) getSystemService(MXCloudPrivateSettingActivity.FINGERPRINT_SERVICE);
            mKeyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            // Without a fingerprint manager or hardware, the branch is empty and the touch ID row
            // and hint are not made visible.
            if (mFingerprintManager == null || !mFingerprintManager.isHardwareDetected()) {  // 判断是否有指纹模块
            } else {
                touchIdLayout.setVisibility(View.VISIBLE);
                touchIdHintTV.setVisibility(View.VISIBLE);

                // The key is the account name, so each account has its own setting. Only the exact
                // value "open" checks the box; a missing key yields "" and leaves it unchecked.
                String account = mSharedPreferences.getString(RuixinApp.getInstance().getAccountName(), "");
                if (!account.isEmpty() && account.equals("open")) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                if (!mKeyguardManager.isKeyguardSecure() || !mFingerprintManager.hasEnrolledFingerprints()) {
                    // No lock screen or no enrolled fingerprint: switch the option off.
                    checkBox.setChecked(false);
                    // Writes "closed" straight away so the stored value agrees with the unchecked
                    // box.
                    SharedPreferences.Editor editor = mSharedPreferences.edit();
                    editor.putString(RuixinApp.getInstance().getAccountName(), "closed");
                    editor.apply();
                }
                // Registered after the initial setChecked calls, so those do not trigger it; only
                // later toggles do.
                checkBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                    SharedPreferences.Editor editor = mSharedPreferences.edit();
                    // Turning off requires a fingerprint check. The editor is passed on so a later
                    // success can write "closed" through it. Cancel re-checks the box, which
                    // re-enters this listener with isChecked true and runs the enable checks.
                    if (!isChecked) {
                        fingerprintDialog.setContent(getResources().getString(R.string.touchid))
                                .setNegativeButton(getResources().getString(R.string.quxiao), view -> {
                                    if (mCancellationSignal != null) {
                                        mCancellationSignal.cancel();
                                    }
                                    checkBox.setChecked(true);
                                    fingerprintDialog.close();
                                });
                        ListenerFingerPrint(editor);
                    } else {
                        // The turn-on checks run in order: lock screen, then permission, then
                        // enrolled fingerprints. The first failure unchecks the box and stores
                        // nothing.
                        if (!mKeyguardManager.isKeyguardSecure()) {
                            // Show a message that the user hasn't set up a lock screen.
                            RFSingleButtonDialog singleButtonDialog = new RFSingleButtonDialog(mContext);
                            singleButtonDialog.setContent(getResources().getString(R.string.notopenlockscreenpassword));
                            singleButtonDialog.setNegativeButton(getResources().getString(R.string.queding), v -> singleButtonDialog.close());
                            singleButtonDialog.show();
                            checkBox.setChecked(false);

                        } else {
                            // Make sure the permission has been granted before to start the fingerprint listening
                            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                                checkBox.setChecked(false);
                                // Returning here skips the apply below; nothing has been written
                                // to the editor on this path.
                                return;
                            } else {
                                if (!mFingerprintManager.hasEnrolledFingerprints()) {
                                    RFSingleButtonDialog singleButton = new RFSingleButtonDialog(mContext);
                                    singleButton.setContent(getResources().getString(R.string.neversetouchid));
                                    singleButton.setNegativeButton(getResources().getString(R.string.queding), view -> singleButton.close());
                                    singleButton.show();
                                    checkBox.setChecked(false);
                                } else {
                                    // The only place a toggle writes "open".
                                    editor.putString(RuixinApp.getInstance().getAccountName(), "open");
                                }
                            }
                        }
                    }
                    // Commits what this pass wrote: "open" on the turn-on success path. On the
                    // turn-off path nothing is written yet; a later fingerprint success writes
                    // "closed" through the same editor and applies it.
                    editor.apply();
                });
            }
        }
    }

    /**
     * mdm管理
     */
    private void mdm() {
        // The device-list entry is shown unconditionally and simply opens MDMDeviceListActivity.
        mdmLayout.setVisibility(View.VISIBLE);
        mdmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MXCloudPrivateSettingActivity.this, MDMDeviceListActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 关闭指纹时进行指纹验证，验证成功后保存关闭状态
     */
    private void ListenerFingerPrint(SharedPreferences.Editor editor) {
        // If FingerprintUtil.isFinger says a scan is not possible, popUpDialog is shown instead
        // and no state is saved.
        if (FingerprintUtil.isFinger(MXCloudPrivateSettingActivity.this, mFingerprintManager, mKeyguardManager)) {
            fingerprintDialog.show();
            // The password button starts hidden and is offered only after a failed match or a
            // lockout.
            fingerprintDialog.hideInputPswBtn();
            FingerprintManager.AuthenticationCallback authenticationCallback = new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errMsgId, CharSequence errString) {
                    // FINGERPRINT_ERROR_LOCKOUT is raised after too many
                    // failed attempts. The dialog then offers password entry instead. All other
                    // error codes are ignored.
                    if (errMsgId == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                        fingerprintDialog.setStatus(AttrUtils.getStringByAttr(mContext, R.attr.authenticationHint));
                        fingerprintDialog.txtCancel.setText(getString(R.string.queding));
                        fingerprintDialog.showInputPswBtn();
                    }
                }

                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    // Success stores "closed" through the editor handed over by the switch
                    // listener, then closes the dialog.
                    editor.putString(RuixinApp.getInstance().getAccountName(), "closed");
                    editor.apply();
                    fingerprintDialog.close();

                }

                @Override
                public void onAuthenticationFailed() {
                    // A non-matching finger only updates the status and offers password entry; the
                    // system keeps listening for further attempts.
                    fingerprintDialog.setStatus(getResources().getString(R.string.tryagain));
                    fingerprintDialog.showInputPswBtn();
                }

                @Override
                public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {

                }
            };
            // No crypto object and no handler are passed. Callbacks therefore arrive on the main
            // looper; the cancel button cancels the scan through mCancellationSignal.
            mCancellationSignal = new CancellationSignal();
            mFingerprintManager.authenticate(null, mCancellationSignal, 0, authenticationCallback, null);
        } else {
            popUpDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK for request code 4097 is handled like a fingerprint success and stores
        // "closed". Any other request or result code changes nothing.
        if (requestCode == 4097) {
            if (resultCode == Activity.RESULT_OK) {
                SharedPreferences.Editor editor = mSharedPreferences.edit();
                editor.putString(RuixinApp.getInstance().getAccountName(), "closed");
                editor.apply();
                fingerprintDialog.close();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position i indexes loginInfos because the adapter was built from that same full
        // list.
        if (loginInfos != null) {
            int domain = loginInfos.get(i).getDomainId();
            if (domain == RuiXinEnum.LoginDomain.MOBILE.index()) {
                verifyDialog = new RFVerifyDialog(mContext);
                verifyDialog.setTitle(getString(R.string.verify_old_password))
                        .setContent(getString(R.string.verify_password_hint))
                        .setNegativeButton(getString(R.string.queding), v -> {
                            // Exact comparison with the password held by the app. On a mismatch
                            // the dialog stays open, shows the error and clears the input for
                            // another try.
                            if (RuixinApp.getInstance().getPassword().equals(verifyDialog.contentEd.getText().toString())) {
                                // 密码正确，可以修改
                                Intent intent = new Intent(mContext, ModifyPasswordActivity.class);
                                // The selected account's IM id is passed under the "mobile" key.
                                intent.putExtra("mobile", loginInfos.get(i).getImId());
                                startActivity(intent);
                                verifyDialog.close();
                            } else {
                                // 密码错误，请重新输入
                                verifyDialog.txtContent.setText(getString(R.string.verify_password_filed));
                                verifyDialog.txtTip.setVisibility(View.GONE);
                                verifyDialog.contentEd.setText("");
                            }
                        })
                        .setPositiveButton(getString(R.string.quxiao), null);
                verifyDialog.show();
            } else if (domain == RuiXinEnum.LoginDomain.SAP.index()) {
                // 修改SAP口令
                Intent intent = new Intent(mContext, ChangeSAPPasswordActivitys.class);
                intent.putExtra("sap", "");
                startActivity(intent);
            }
        }
    }

}
