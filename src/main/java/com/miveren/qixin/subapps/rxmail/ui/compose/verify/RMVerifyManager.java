/*
 * Verifies the current user's mail account off the main thread and, after a successful check,
 * saves a new draft and opens it. Callers get a new manager from getInstance and hand its runnable
 * to a background thread. verify reads the user's default mail config and decrypts the stored
 * password with the config's accountId. It then builds an Account through the engine and starts
 * verificationAndSyncEmail. Activity starts and toasts are posted through mainHandler because
 * verify and the engine callbacks may run off the main thread.
 */
package com.miveren.qixin.subapps.rxmail.ui.compose.verify;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.miveren.qixin.R;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.subapps.rxmail.database.manager.RMDBMailInfoManager;
import com.miveren.qixin.subapps.rxmail.database.provider.RMDBAccountConfig;
import com.miveren.qixin.subapps.rxmail.database.provider.RMDBMailInfo;
import com.miveren.qixin.subapps.rxmail.engine.RXMailServiceEngine;
import com.miveren.qixin.subapps.rxmail.engine.listener.RXMailVerifyCallback;
import com.miveren.qixin.subapps.rxmail.engine.plugin.Account;
import com.miveren.qixin.subapps.rxmail.model.RMVerifyModel;
import com.miveren.qixin.subapps.rxmail.ui.activity.RMDetailActivity;
import com.miveren.qixin.subapps.rxmail.ui.setting.RMSettingActivity;
import com.miveren.qixin.subapps.rxmail.utils.RMThreeDes;
import com.miveren.qixin.ui.widget.popupdialog.RFToast;

/**
 * 写信前验证邮箱：runnable 在后台线程中验证当前用户的邮箱并同步收件箱，通过后按 gotoComposeType 进入写信
 * （1 新建邮件：以 mailSubject、mailContent 存一封草稿并打开它，填好收件人即可发送）；
 * 还没有邮箱配置时进入邮箱设置
 */
public class RMVerifyManager {

    /**
     * Compared with the model's gotoComposeType after certification succeeds; any other value does
     * nothing further.
     */
    private static final int COMPOSE_NEW = 1;
    /**
     * Folder id written onto the saved draft.
     */
    private static final int FOLDER_DRAFTS = 2;

    private final RMVerifyModel model;

    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whichever thread
     * posts it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Public so callers can submit it to their own thread or executor; each run repeats the whole
     * check.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            verify();
        }
    };

    private RMVerifyManager(RMVerifyModel model) {
        this.model = model;
    }

    /**
     * Not a singleton: every call returns a new manager tied to the given model.
     */
    public static RMVerifyManager getInstance(RMVerifyModel model) {
        return new RMVerifyManager(model);
    }

    private void verify() {
        final Context context = model.getContext();
        RMDBAccountConfig config = RuixinInstance.getInstance().getRMMailManager().getCurrentUserLocalDefaultMailConfig();
        // With no saved config there is nothing to verify, so settings are opened and no engine
        // callback ever fires.
        if (config == null) {
            mainHandler.post(() -> context.startActivity(new Intent(context, RMSettingActivity.class)));
            return;
        }
        // An empty stored password becomes null. Otherwise it is decrypted with accountId as the
        // key, matching how RMSettingActivity encrypted it; a value that is not ciphertext for
        // that key also comes back null.
        String password = TextUtils.isEmpty(config.getPassword()) ? null
                : RMThreeDes.getInstance().ruixinUtilDesDecrypt(config.getAccountId(), config.getPassword());
        final Account account = RXMailServiceEngine.getInstance(context).getAccount(model.getUserEmail(), config, password);
        RXMailServiceEngine.getInstance(context).verificationAndSyncEmail(account, new RXMailVerifyCallback() {
            @Override
            public void loginSuccessful() {
            }

            @Override
            public void loginFailed(String mess) {
                showToast(context.getString(R.string.rm_mail_login_failed, mess));
            }

            @Override
            public void certifiSuccessful() {
                // The draft is written on the callback's thread before the activity start is
                // posted, so the mailId already exists when RMDetailActivity reads the extra.
                if (model.getGotoComposeType() == COMPOSE_NEW) {
                    String mailId = saveDraft(config, account);
                    mainHandler.post(() -> {
                        Intent intent = new Intent(context, RMDetailActivity.class);
                        intent.putExtra("mailId", mailId);
                        context.startActivity(intent);
                    });
                }
            }

            @Override
            public void certifiFailed(String mess) {
                showToast(context.getString(R.string.rm_mail_error, mess));
            }

            @Override
            public void noMail(String mess) {
            }

            @Override
            public void unexpectedError(String message) {
                showToast(context.getString(R.string.rm_mail_error, message));
            }
        });
    }

    /**
     * 以模型中的主题、内容存一封草稿（正文加密保存）
     *
     * @return 草稿的 mailId
     */
    private String saveDraft(RMDBAccountConfig config, Account account) {
        // The body is encrypted with the current app account name as the key.
        String key = RuixinApp.getInstance().getAccountName();
        // Null content becomes an empty string, so body, HTML body and summary are never null;
        // threeDesEncrypt would return null for null input.
        String content = model.getMailContent() == null ? "" : model.getMailContent();
        RMDBMailInfo draft = new RMDBMailInfo();
        draft.setAccountId(config.getAccountId());
        draft.setMailName(account.getEmail());
        draft.setFolderId(FOLDER_DRAFTS);
        draft.setMailTitle(model.getMailSubject());
        draft.setMailSender(account.getEmail());
        draft.setMailSenderNick(model.getUserName());
        // Left empty; recipients are filled in on the detail screen before sending.
        draft.setMailReceiver("");
        draft.setMailBody(RMThreeDes.getInstance().threeDesEncrypt(key, content));
        // The plain text is HTML-escaped and each newline becomes a line break, for example
        // "a<b\nc" becomes "a&lt;b<br/>c", and the result is encrypted with the same key.
        draft.setMailBodyHtml(RMThreeDes.getInstance().threeDesEncrypt(key,
                TextUtils.htmlEncode(content).replace("\n", "<br/>")));
        draft.setMailSummary(content);
        draft.setAttachId("false");
        draft.setReadStatus(1);
        draft.setMailCompleteness(1);
        draft.setSendTime(System.currentTimeMillis());
        RMDBMailInfoManager.getInstance(model.getContext()).addOrupdataRecordWithInsert(draft);
        // Returns whatever mail id the draft holds after the insert-or-update call.
        return draft.getMailId();
    }

    private void showToast(String message) {
        // Toasts may be requested from engine callbacks, so they are posted to the main thread.
        mainHandler.post(() -> RFToast.show(model.getContext(), message));
    }
}
