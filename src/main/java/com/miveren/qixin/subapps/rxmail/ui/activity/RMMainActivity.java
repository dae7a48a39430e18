/*
 * Lists the current user's inbox or draft mails and opens RMDetailActivity with the tapped mail's
 * mailId. The list is reloaded by a background query on every onResume and on each folder switch,
 * and a result is dropped if the activity is finishing or the folder changed while the query ran.
 * Receiving looks up the default mail config, reuses the cached verified account or builds one,
 * runs the engine sync on a worker thread and then reloads the list. Engine errors appear as
 * toasts posted to the UI thread.
 */
package com.miveren.qixin.subapps.rxmail.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.miveren.qixin.R;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.subapps.rxmail.database.manager.RMDBMailInfoManager;
import com.miveren.qixin.subapps.rxmail.database.provider.RMDBAccountConfig;
import com.miveren.qixin.subapps.rxmail.database.provider.RMDBMailInfo;
import com.miveren.qixin.subapps.rxmail.engine.RXMailServiceConstants;
import com.miveren.qixin.subapps.rxmail.engine.RXMailServiceEngine;
import com.miveren.qixin.subapps.rxmail.engine.listener.RXMailVerifyCallback;
import com.miveren.qixin.subapps.rxmail.engine.plugin.Account;
import com.miveren.qixin.subapps.rxmail.ui.adapter.RMDraftListAdapter;
import com.miveren.qixin.subapps.rxmail.ui.adapter.RMInboxListAdapter;
import com.miveren.qixin.subapps.rxmail.ui.setting.RMSettingActivity;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.qixin.ui.widget.popupdialog.RFToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邮件主界面：收件箱、草稿箱列表，收信，进入邮箱设置；新邮件通知也打开这里
 */
public class RMMainActivity extends BaseFingerprintActivity implements View.OnClickListener {

    /**
     * Folder ids stored in the mail table, and RMDetailActivity uses the same value 2 for drafts.
     */
    private static final int FOLDER_INBOX = 1;
    private static final int FOLDER_DRAFTS = 2;

    private ListView mailListView;
    private TextView emptyTv;
    /**
     * The selected folder, written by the folder buttons on the UI thread and read by loadMails.
     */
    private int folderId = FOLDER_INBOX;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rm_activity_main);
        mailListView = findViewById(R.id.rm_main_list);
        emptyTv = findViewById(R.id.rm_main_empty);
        findViewById(R.id.rm_main_back).setOnClickListener(this);
        findViewById(R.id.rm_main_inbox).setOnClickListener(this);
        findViewById(R.id.rm_main_drafts).setOnClickListener(this);
        findViewById(R.id.rm_main_receive).setOnClickListener(this);
        findViewById(R.id.rm_main_setting).setOnClickListener(this);
        mailListView.setOnItemClickListener((parent, view, position, id) -> {
            RMDBMailInfo mailInfo = (RMDBMailInfo) parent.getItemAtPosition(position);
            Intent intent = new Intent(RMMainActivity.this, RMDetailActivity.class);
            // Only the mailId is passed, and RMDetailActivity looks the record up itself.
            intent.putExtra("mailId", mailInfo.getMailId());
            startActivity(intent);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading in onResume refreshes the list after returning from the detail screen, for
        // example after a draft was sent or a mail was marked read.
        loadMails();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rm_main_back) {
            finish();
        } else if (id == R.id.rm_main_inbox) {
            folderId = FOLDER_INBOX;
            loadMails();
        } else if (id == R.id.rm_main_drafts) {
            folderId = FOLDER_DRAFTS;
            loadMails();
        } else if (id == R.id.rm_main_receive) {
            receiveMails();
        } else if (id == R.id.rm_main_setting) {
            startActivity(new Intent(this, RMSettingActivity.class));
        }
    }

    /**
     * 读出当前文件夹中未删除的邮件
     */
    private void loadMails() {
        // The folder is captured at call time so the result can be checked against folderId. With
        // a fast switch from inbox to drafts, the inbox result comes back with folder 1 while
        // folderId is 2, so it is discarded.
        final int folder = folderId;
        new Thread(() -> {
            Map<String, Object> params = new HashMap<>();
            // Filters by the app user's id, not by a mail address.
            params.put("account_id", RuixinInstance.getInstance().getRuixinAccount().userId());
            params.put("folder_id", folder);
            // A delete_status of 0 keeps deleted mails out of the list.
            params.put("delete_status", 0);
            List<RMDBMailInfo> mails = RMDBMailInfoManager.getInstance(this).getRecordArrayWithSql(params);
            runOnUiThread(() -> {
                if (isFinishing() || folder != folderId) {
                    return;
                }
                // Drafts and the inbox use different adapters over the same row type.
                mailListView.setAdapter(folder == FOLDER_DRAFTS ? new RMDraftListAdapter(this, mails)
                        : new RMInboxListAdapter(this, mails));
                emptyTv.setVisibility(mails.isEmpty() ? View.VISIBLE : View.GONE);
            });
        }).start();
    }

    /**
     * 收信：没有邮箱配置时进入设置；有则验证账号并收取收件箱，完成后刷新列表
     */
    private void receiveMails() {
        RMDBAccountConfig config = RuixinInstance.getInstance().getRMMailManager().getCurrentUserLocalDefaultMailConfig();
        // Without a mail config, the user goes to settings instead of receiving.
        if (config == null) {
            startActivity(new Intent(this, RMSettingActivity.class));
            return;
        }
        RFToast.show(this, getString(R.string.rm_main_receiving));
        new Thread(() -> {
            RXMailServiceEngine engine = RXMailServiceEngine.getInstance(this);
            Account account = RXMailServiceConstants.currentAccount != null
                    ? RXMailServiceConstants.currentAccount : engine.getAccount(config);
            // Only the failure callbacks show a toast, while the callbacks for login success,
            // certificate success and an empty mailbox do nothing.
            engine.onlyAndSyncEmail(account, new RXMailVerifyCallback() {
                @Override
                public void loginSuccessful() {
                }

                @Override
                public void loginFailed(String mess) {
                    showToast(getString(R.string.rm_mail_login_failed, mess));
                }

                @Override
                public void certifiSuccessful() {
                }

                @Override
                public void certifiFailed(String mess) {
                    showToast(getString(R.string.rm_mail_error, mess));
                }

                @Override
                public void noMail(String mess) {
                }

                @Override
                public void unexpectedError(String message) {
                    showToast(getString(R.string.rm_mail_error, message));
                }
            });
            // The reload is posted once onlyAndSyncEmail returns, whether it succeeded or failed.
            runOnUiThread(this::loadMails);
        }).start();
    }

    private void showToast(String message) {
        // The callbacks above may run off the main thread, so the toast is posted through
        // runOnUiThread.
        runOnUiThread(() -> RFToast.show(RMMainActivity.this, message));
    }
}
