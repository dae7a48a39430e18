/*
 * Shows one stored mail, found by the "mailId" intent extra, marks it read and lists its
 * attachments; tapping an attachment saves it through RXMailServiceEngine on a background thread.
 * A received mail with completeness 0 is fetched from INBOX in the background and shown again when
 * the fetch is done. A draft (folder 2) shows an editable receiver field and a send button, and
 * sending decrypts the stored body, hands it to the engine on a worker thread, then waits for an
 * RXMailEventBus event on the main thread. The activity stays registered on EventBus from onStart
 * until onDestroy, so send results that arrive while it is stopped are still handled.
 */
package com.miveren.qixin.subapps.rxmail.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.miveren.qixin.R;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.subapps.rxmail.database.manager.RMDBMailAttachManager;
import com.miveren.qixin.subapps.rxmail.database.manager.RMDBMailInfoManager;
import com.miveren.qixin.subapps.rxmail.database.provider.RMDBAccountConfig;
import com.miveren.qixin.subapps.rxmail.database.provider.RMDBMailAttach;
import com.miveren.qixin.subapps.rxmail.database.provider.RMDBMailInfo;
import com.miveren.qixin.subapps.rxmail.engine.RXMailEventBus;
import com.miveren.qixin.subapps.rxmail.engine.RXMailServiceConstants;
import com.miveren.qixin.subapps.rxmail.engine.RXMailServiceEngine;
import com.miveren.qixin.subapps.rxmail.engine.listener.RXMailGetRemainderCallback;
import com.miveren.qixin.subapps.rxmail.engine.listener.RXMailSaveAttachmentCallback;
import com.miveren.qixin.subapps.rxmail.engine.plugin.Account;
import com.miveren.qixin.subapps.rxmail.ui.setting.RMSettingActivity;
import com.miveren.qixin.subapps.rxmail.utils.RMThreeDes;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.qixin.ui.widget.popupdialog.RFToast;
import com.miveren.qixin.utils.TimeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一封邮件：收到的邮件显示内容（未下载全部内容时先下载）和附件，点附件保存；草稿可填收件人后发送
 * 传入 mailId（邮件的 mailId）
 */
public class RMDetailActivity extends BaseFingerprintActivity {

    /**
     * Folder id of drafts, the same value RMMainActivity uses for FOLDER_DRAFTS.
     */
    private static final int FOLDER_DRAFTS = 2;

    /**
     * Key from the intent, also used to read the record again after a download and before sending.
     */
    private String mailId;
    private RMDBMailInfo mailInfo;
    /**
     * showMail replaces this list each time it runs, and the list view's positions index into it.
     */
    private List<RMDBMailAttach> attachs = new ArrayList<>();

    private TextView subjectTv;
    private TextView senderTv;
    private TextView receiverTv;
    private EditText receiverEt;
    private TextView timeTv;
    private TextView bodyTv;
    private ListView attachListView;
    private Button sendBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rm_activity_detail);
        subjectTv = findViewById(R.id.rm_detail_subject);
        senderTv = findViewById(R.id.rm_detail_sender);
        receiverTv = findViewById(R.id.rm_detail_receiver);
        receiverEt = findViewById(R.id.rm_detail_receiver_edit);
        timeTv = findViewById(R.id.rm_detail_time);
        bodyTv = findViewById(R.id.rm_detail_body);
        attachListView = findViewById(R.id.rm_detail_attachs);
        sendBtn = findViewById(R.id.rm_detail_send);
        findViewById(R.id.rm_detail_back).setOnClickListener(v -> finish());
        sendBtn.setOnClickListener(v -> sendMail());
        // position indexes attachs, which matches the rows because showMail builds the names list
        // from attachs in the same order.
        attachListView.setOnItemClickListener((parent, view, position, id) -> saveAttachment(attachs.get(position)));

        mailId = getIntent().getStringExtra("mailId");
        // If no record is found, the activity closes before any view is filled.
        mailInfo = RMDBMailInfoManager.getInstance(this).getRecordByMailId(mailId);
        if (mailInfo == null) {
            finish();
            return;
        }
        // Read status 0 is changed to 1 and written back at once, so the mail counts as read even
        // if the download below fails.
        if (mailInfo.getReadStatus() == 0) {
            mailInfo.setReadStatus(1);
            RMDBMailInfoManager.getInstance(this).addOrupdataRecordWithInsert(mailInfo);
        }
        showMail();
        // Drafts are never downloaded; only other mails with completeness 0 start a fetch.
        if (mailInfo.getFolderId() != FOLDER_DRAFTS && mailInfo.getMailCompleteness() == 0) {
            downloadRemainder();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Unregistering happens only in onDestroy, so onStart can run again while still
        // registered, and the check avoids a second register call, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here rather than in onStop keeps send results coming while another screen
        // covers this one.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    private void showMail() {
        // This one flag chooses between the read-only receiver text and the editable receiver
        // field with its send button.
        boolean draft = mailInfo.getFolderId() == FOLDER_DRAFTS;
        subjectTv.setText(mailInfo.getMailTitle());
        // Shows the sender nickname, falling back to the sender address when the nickname is null
        // or empty.
        senderTv.setText(getString(R.string.rm_detail_from, TextUtils.isEmpty(mailInfo.getMailSenderNick())
                ? mailInfo.getMailSender() : mailInfo.getMailSenderNick()));
        receiverTv.setText(getString(R.string.rm_detail_to, TextUtils.isEmpty(mailInfo.getMailReceiver())
                ? "" : mailInfo.getMailReceiver()));
        receiverTv.setVisibility(draft ? View.GONE : View.VISIBLE);
        receiverEt.setVisibility(draft ? View.VISIBLE : View.GONE);
        sendBtn.setVisibility(draft ? View.VISIBLE : View.GONE);
        if (draft) {
            receiverEt.setText(mailInfo.getMailReceiver());
        }
        timeTv.setText(TimeUtils.formatDate(mailInfo.getSendTime()));
        // The stored body is decrypted with RMThreeDes, using the app account name as the key, and
        // a null result is shown as empty text.
        String body = RMThreeDes.getInstance().threeDesDecrypt(RuixinApp.getInstance().getAccountName(), mailInfo.getMailBody());
        bodyTv.setText(body == null ? "" : body);

        // Attachments are selected by both the account_id and the mail_id of this mail's record.
        Map<String, Object> params = new HashMap<>();
        params.put("account_id", mailInfo.getAccountId());
        params.put("mail_id", mailInfo.getMailId());
        attachs = RMDBMailAttachManager.getInstance(this).getRecordArrayWithSql(params);
        List<String> names = new ArrayList<>();
        for (RMDBMailAttach attach : attachs) {
            names.add(attach.getAttachName());
        }
        attachListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // Sizes the list to its rows after each adapter change, using the helper in
        // RMSettingActivity.
        RMSettingActivity.setListViewHeightBasedOnChildren(attachListView);
    }

    /**
     * 当前邮箱账号：已验证的账号，没有时由默认邮箱配置生成；没有邮箱配置时为 null
     */
    private Account getAccount() {
        // A verified account cached in RXMailServiceConstants is preferred over building one from
        // the config.
        if (RXMailServiceConstants.currentAccount != null) {
            return RXMailServiceConstants.currentAccount;
        }
        RMDBAccountConfig config = RuixinInstance.getInstance().getRMMailManager().getCurrentUserLocalDefaultMailConfig();
        return config == null ? null : RXMailServiceEngine.getInstance(this).getAccount(config);
    }

    private void downloadRemainder() {
        Account account = getAccount();
        // Without an account there is no download and no message, and the mail stays as it was
        // stored.
        if (account == null) {
            return;
        }
        RFToast.show(this, getString(R.string.rm_detail_downloading));
        // The fetch always targets "INBOX", whatever folder the mail is stored in. The callbacks
        // may arrive off the main thread, so UI work goes through runOnUiThread.
        new Thread(() -> RXMailServiceEngine.getInstance(this).downLoadRemainderEmailWithRemoteSynchronous(account,
                "INBOX", mailId, new RXMailGetRemainderCallback() {
                    @Override
                    public void getSuccessful() {
                        // The record is read again on the background thread and swapped in on the
                        // UI thread, so showMail sees the downloaded body and attachments.
                        RMDBMailInfo downloaded = RMDBMailInfoManager.getInstance(RMDetailActivity.this).getRecordByMailId(mailId);
                        runOnUiThread(() -> {
                            mailInfo = downloaded;
                            showMail();
                        });
                    }

                    @Override
                    public void getfailed(int code) {
                        // showToast posts to the UI thread because this callback may run on the
                        // worker thread.
                        showToast(getString(R.string.rm_detail_download_failed));
                    }
                })).start();
    }

    private void saveAttachment(RMDBMailAttach attach) {
        Account account = getAccount();
        if (account == null) {
            // With no account, the user is sent to mail settings instead of saving.
            startActivity(new Intent(this, RMSettingActivity.class));
            return;
        }
        new Thread(() -> RXMailServiceEngine.getInstance(this).saveAttachment(account, null, attach,
                new RXMailSaveAttachmentCallback() {
                    @Override
                    public void saveSuccessful(String path) {
                        // The path reported by the engine is shown in the success toast.
                        showToast(getString(R.string.rm_detail_attachment_saved, path));
                    }

                    @Override
                    public void saveFailed(String message) {
                        showToast(getString(R.string.rm_detail_attachment_failed));
                    }
                })).start();
    }

    /**
     * 发送草稿：正文以明文交给 RXMailServiceEngine.sendMail，结果由 RXMailEventBus 通知
     */
    private void sendMail() {
        // The receiver text is trimmed, and a blank field stops the send before any account
        // lookup.
        String receiver = receiverEt.getText().toString().trim();
        if (receiver.isEmpty()) {
            RFToast.show(this, getString(R.string.rm_detail_no_receiver));
            return;
        }
        Account account = getAccount();
        if (account == null) {
            startActivity(new Intent(this, RMSettingActivity.class));
            return;
        }
        // The draft record is read again by mailId instead of reusing mailInfo.
        RMDBMailInfo draft = RMDBMailInfoManager.getInstance(this).getRecordByMailId(mailId);
        String key = RuixinApp.getInstance().getAccountName();
        draft.setMailReceiver(receiver);
        // Both body fields are decrypted in place with the same key showMail uses, before the
        // record is handed on.
        draft.setMailBody(RMThreeDes.getInstance().threeDesDecrypt(key, draft.getMailBody()));
        draft.setMailBodyHtml(RMThreeDes.getInstance().threeDesDecrypt(key, draft.getMailBodyHtml()));
        // The button stays disabled until a failure event (4 or 5) enables it again, and success
        // closes the screen.
        sendBtn.setEnabled(false);
        RFToast.show(this, getString(R.string.rm_detail_sending));
        // attachs is the list that showMail last built for this mail.
        new Thread(() -> RXMailServiceEngine.getInstance(this).sendMail(account, draft, attachs)).start();
    }

    /**
     * 发送结果：3 成功，4 失败，5 发信服务器登录失败
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMailEvent(RXMailEventBus event) {
        // Any other event type is ignored, and the button is left as it is.
        if (event.getEventType() == 3) {
            RFToast.show(this, getString(R.string.rm_detail_send_successful));
            finish();
        } else if (event.getEventType() == 4) {
            sendBtn.setEnabled(true);
            RFToast.show(this, getString(R.string.rm_detail_send_failed));
        } else if (event.getEventType() == 5) {
            sendBtn.setEnabled(true);
            // An empty string fills the message slot of the login-failed text.
            RFToast.show(this, getString(R.string.rm_mail_login_failed, ""));
        }
    }

    private void showToast(String message) {
        // Posts through runOnUiThread, so it can be called from the worker threads and engine
        // callbacks above.
        runOnUiThread(() -> RFToast.show(RMDetailActivity.this, message));
    }
}
