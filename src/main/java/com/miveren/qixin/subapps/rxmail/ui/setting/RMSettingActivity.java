/*
 * Edits and saves the current user's default mail account settings. onCreate binds the form and
 * fills it from the existing config, or only the email address when none exists. save validates
 * the form and writes the values back into that same config object, creating a new default config
 * if needed, then persists it. After saving it clears the cached verified account and broadcasts
 * to the poll receiver so scheduled fetching picks up the change. The interval appears in minutes
 * but is stored in milliseconds. The password is never shown, and leaving it blank keeps the
 * stored one.
 */
package com.miveren.qixin.subapps.rxmail.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.miveren.qixin.R;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.subapps.rxmail.database.manager.RMDBAccountConfigManager;
import com.miveren.qixin.subapps.rxmail.database.provider.RMDBAccountConfig;
import com.miveren.qixin.subapps.rxmail.engine.RXMailServiceConstants;
import com.miveren.qixin.subapps.rxmail.utils.RMThreeDes;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.qixin.ui.widget.popupdialog.RFToast;

/**
 * 邮箱设置：当前用户默认邮箱的地址、密码、收发信服务器（内网、外网）、端口、SSL、每次收取封数和定时收取
 */
public class RMSettingActivity extends BaseFingerprintActivity {

    /**
     * 定时自动收取的 updateType，其他值为手动收取
     */
    private static final String UPDATE_TYPE_AUTO = "0x200";
    /**
     * Written whenever the auto-fetch checkbox is unchecked.
     */
    private static final String UPDATE_TYPE_MANUAL = "0x100";

    private EditText emailEt;
    private EditText passwordEt;
    private EditText pop3Et;
    private EditText pop3OuterEt;
    private EditText pop3PortEt;
    private CheckBox popSslCb;
    private EditText smtpEt;
    private EditText smtpOuterEt;
    private EditText smtpPortEt;
    private CheckBox smtpSslCb;
    private EditText synCountEt;
    private CheckBox autoCb;
    private EditText intervalEt;

    /**
     * Loaded once in onCreate and null when the user has no config yet; save mutates this instance
     * or creates it.
     */
    private RMDBAccountConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rm_activity_setting);
        emailEt = findViewById(R.id.rm_setting_email);
        passwordEt = findViewById(R.id.rm_setting_password);
        pop3Et = findViewById(R.id.rm_setting_pop3);
        pop3OuterEt = findViewById(R.id.rm_setting_pop3_outer);
        pop3PortEt = findViewById(R.id.rm_setting_pop3_port);
        popSslCb = findViewById(R.id.rm_setting_pop_ssl);
        smtpEt = findViewById(R.id.rm_setting_smtp);
        smtpOuterEt = findViewById(R.id.rm_setting_smtp_outer);
        smtpPortEt = findViewById(R.id.rm_setting_smtp_port);
        smtpSslCb = findViewById(R.id.rm_setting_smtp_ssl);
        synCountEt = findViewById(R.id.rm_setting_syn_count);
        autoCb = findViewById(R.id.rm_setting_auto);
        intervalEt = findViewById(R.id.rm_setting_interval);
        findViewById(R.id.rm_setting_back).setOnClickListener(v -> finish());
        findViewById(R.id.rm_setting_save).setOnClickListener(v -> save());

        config = RuixinInstance.getInstance().getRMMailManager().getCurrentUserLocalDefaultMailConfig();
        if (config == null) {
            emailEt.setText(RuixinInstance.getInstance().getRMMailManager().getCurrentUserLocalDefaultMailAccount());
        } else {
            emailEt.setText(config.getAccountName());
            pop3Et.setText(config.getPop3Name());
            pop3OuterEt.setText(config.getPop3OuterName());
            pop3PortEt.setText(config.getPop3Port());
            // Any stored value other than "NO", including null, shows as checked; save writes back
            // only "YES" or "NO".
            popSslCb.setChecked(!"NO".equals(config.getPopSSL()));
            smtpEt.setText(config.getSmtpName());
            smtpOuterEt.setText(config.getSmtpOuterName());
            smtpPortEt.setText(config.getSmtpPort());
            smtpSslCb.setChecked(!"NO".equals(config.getSmtpSSL()));
            synCountEt.setText(config.getSynCount());
            autoCb.setChecked(UPDATE_TYPE_AUTO.equals(config.getUpdateType()));
            // obtainTime is in milliseconds and shown as whole minutes, for example 900000 shows
            // "15"; any remainder below a minute is dropped.
            intervalEt.setText(String.valueOf(config.getObtainTime() / 60000));
        }
    }

    /**
     * 保存为当前用户的默认邮箱配置（密码以 accountId 为口令加密），并通知重排定时收信
     */
    private void save() {
        String email = text(emailEt);
        String pop3 = text(pop3Et);
        String smtp = text(smtpEt);
        String pop3Port = text(pop3PortEt);
        String smtpPort = text(smtpPortEt);
        String synCount = text(synCountEt);
        String interval = text(intervalEt);
        String password = text(passwordEt);
        // A password is required only when nothing is stored yet; with a stored password, a blank
        // field is accepted and keeps it.
        boolean noPassword = password.isEmpty() && (config == null || TextUtils.isEmpty(config.getPassword()));
        // Ports and fetch count must be digits only, so "-5" or "1.5" fail. The interval is
        // checked only when auto-fetch is on.
        if (email.isEmpty() || noPassword || pop3.isEmpty() || smtp.isEmpty() || !isNumber(pop3Port)
                || !isNumber(smtpPort) || !isNumber(synCount) || (autoCb.isChecked() && !isNumber(interval))) {
            RFToast.show(this, getString(R.string.rm_setting_incomplete));
            return;
        }
        if (config == null) {
            config = new RMDBAccountConfig();
            // A new config is keyed by the current user's id, and that id is also the encryption
            // key for the password.
            config.setAccountId(RuixinInstance.getInstance().getRuixinAccount().userId());
            config.setIsDefault(1);
        }
        config.setAccountName(email);
        // A blank field leaves the existing encrypted password untouched.
        if (!password.isEmpty()) {
            config.setPassword(RMThreeDes.getInstance().threeDesEncrypt(config.getAccountId(), password));
        }
        config.setPop3Name(pop3);
        // A blank external host falls back to the internal host; the SMTP line below does the
        // same.
        config.setPop3OuterName(text(pop3OuterEt).isEmpty() ? pop3 : text(pop3OuterEt));
        config.setPop3Port(pop3Port);
        config.setPopSSL(popSslCb.isChecked() ? "YES" : "NO");
        config.setSmtpName(smtp);
        config.setSmtpOuterName(text(smtpOuterEt).isEmpty() ? smtp : text(smtpOuterEt));
        config.setSmtpPort(smtpPort);
        config.setSmtpSSL(smtpSslCb.isChecked() ? "YES" : "NO");
        config.setSynCount(synCount);
        config.setUpdateType(autoCb.isChecked() ? UPDATE_TYPE_AUTO : UPDATE_TYPE_MANUAL);
        // Minutes become milliseconds, for example "15" becomes 900000. An empty interval, allowed
        // when auto-fetch is off, stores 0.
        config.setObtainTime(isNumber(interval) ? Long.parseLong(interval) * 60000 : 0);
        RMDBAccountConfigManager.getInstance(this).addOrupdataRecordWithInsert(config);
        // 已验证的账号按旧设置生成，下次使用时按新设置重新生成
        RXMailServiceConstants.currentAccount = null;
        // 更改账号配置，由 RXMailPollReceiver 重排定时收信
        Intent intent = new Intent("com.miveren.qixin.subapps.rxmail.broadcast.pollreceiver");
        // Restricting the broadcast to this package keeps it within the app's own receivers.
        intent.setPackage(getPackageName());
        intent.putExtra("broad_tag", 0);
        sendBroadcast(intent);
        RFToast.show(this, getString(R.string.rm_setting_saved));
        finish();
    }

    private static String text(EditText editText) {
        // Trimmed, so a field holding only spaces counts as empty in the checks.
        return editText.getText().toString().trim();
    }

    private static boolean isNumber(String text) {
        // TextUtils.isDigitsOnly returns true for an empty string, hence the explicit empty check.
        return !text.isEmpty() && TextUtils.isDigitsOnly(text);
    }

    /**
     * 按全部子项的高度设置 ListView 的高度（ListView 放在 ScrollView 中时全部显示）
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // Without an adapter the height is left unchanged.
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // measure(0, 0) measures each row unconstrained, so it reports its natural height.
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The height is the sum of row heights plus one divider between each pair of rows, for
        // example 3 rows of 100 px with 2 px dividers gives 304. Math.max keeps an empty list at 0
        // instead of subtracting a divider.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }
}
