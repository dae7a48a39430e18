package com.miveren.qixin.subapps.backlog.umapp.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.miveren.qixin.R;
import com.miveren.qixin.plugin.security.encryptutils.RXEncryptKeyUtils;
import com.miveren.qixin.storage.db.entity.SubApplication;
import com.miveren.qixin.subapps.backlog.request.AsynServiceCallback;
import com.miveren.qixin.subapps.backlog.request.ServiceResponse;
import com.miveren.qixin.subapps.backlog.umapp.service.CoreService;
import com.miveren.qixin.subapps.backlog.umapp.utils.Constant;
import com.miveren.qixin.subapps.backlog.umapp.utils.CustomProgressDialog;
import com.miveren.qixin.subapps.reimburse.activity.ReimburseMainActivity;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.qixin.ui.widget.popupdialog.RFToast;
import com.miveren.qixin.utils.RuixinException.RuixinExceptionManager;
import com.miveren.rfutils.utils.LogUtils;

import java.security.SecureRandom;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待办平台登录（子应用环境不是 1 时由 BacklogSubApplication 打开，"sub" 为子应用信息）：
 * 输入待办平台的账号密码登录，成功后与 BacklogSubApplication 一样按备注的 isHasTab 打开待办页面
 */
public class BacklogLoginActivity extends BaseFingerprintActivity {

    private String remarks;
    private String platformCode;
    private String isHasTab;
    private EditText accountEdit;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backlog_login);
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        accountEdit = (EditText) findViewById(R.id.login_account);
        passwordEdit = (EditText) findViewById(R.id.login_password);
        findViewById(R.id.submit_btn).setOnClickListener(v -> login());
        SubApplication sub = (SubApplication) getIntent().getSerializableExtra("sub");
        if (sub != null) {
            remarks = sub.getRemarks();
            try {
                JSONObject remarksJson = new JSONObject(remarks);
                platformCode = remarksJson.optString("platformCode");
                isHasTab = remarksJson.optString("isHasTab");
            } catch (JSONException e) {
                LogUtils.e(e);
            }
        }
    }

    private void login() {
        String account = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            RFToast.show(this, getString(R.string.backlog_login_account_hint));
            return;
        }
        CustomProgressDialog.showCustomProgressDialog(this, null, getString(R.string.landing), false);
        CoreService.platCode = platformCode;
        // 同一个 r 既选出加密密钥，又随登录请求发送
        int r = new SecureRandom().nextInt(1000);
        Constant.ENCRYPT_KEY = RXEncryptKeyUtils.getEncryptKey(r);
        CoreService.login(account, password, platformCode, r, new AsynServiceCallback() {
            @Override
            public ServiceResponse doInBackground(ServiceResponse serviceResponse) {
                return null;
            }

            @Override
            public void onServiceCallback(ServiceResponse response) {
                if (response != null && response.isSuccess()) {
                    fetchTabs(response.getContent());
                } else {
                    loginFailed(RuixinExceptionManager.getInstance().errorCodeToMessage("c01001", null, BacklogLoginActivity.this));
                }
            }
        });
    }

    /**
     * 登录成功后取分类，分类的 "platforms" 交给带分类的待办页面
     */
    private void fetchTabs(JSONObject loginContent) {
        CoreService.getInstance().tabInfo(new AsynServiceCallback() {
            @Override
            public ServiceResponse doInBackground(ServiceResponse serviceResponse) {
                return null;
            }

            @Override
            public void onServiceCallback(ServiceResponse tabResponse) {
                if (tabResponse == null || !tabResponse.isSuccess()) {
                    loginFailed(getString(R.string.backlog_tab_failed));
                    return;
                }
                JSONArray platforms = tabResponse.getContent().optJSONArray("platforms");
                runOnUiThread(() -> {
                    CustomProgressDialog.dismissNowDialog();
                    Intent intent = new Intent();
                    // "YES" 打开带分类的页面，其他值打开待办列表
                    intent.setClass(BacklogLoginActivity.this, "YES".equals(isHasTab) ? ReimburseMainActivity.class : BacklogActivityV2.class);
                    intent.putExtra("remarks", remarks);
                    intent.putExtra("hintMsg", loginContent.optString("hintMsg"));
                    intent.putExtra("tab", loginContent.optString("permittedPlats"));
                    intent.putExtra("platforms", platforms != null ? platforms.toString() : null);
                    startActivity(intent);
                    finish();
                });
            }
        });
    }

    private void loginFailed(String message) {
        runOnUiThread(() -> {
            CustomProgressDialog.dismissNowDialog();
            RFToast.show(BacklogLoginActivity.this, message);
        });
    }
}
