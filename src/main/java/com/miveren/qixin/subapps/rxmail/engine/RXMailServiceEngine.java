/*
 * Builds mail accounts from stored server configurations, checks their credentials, syncs the
 * inbox, sends and saves mail, and schedules polling, all through one shared MessagingController.
 * A caller first gets the singleton with a Context, which stores the application context that
 * every later method needs. getAccount turns an RMDBAccountConfig into an Account with POP3 and
 * SMTP URIs. verificationAndSyncEmail checks that account and, on success, makes it the current
 * account and starts watching connectivity; after that, network changes rewrite only the host part
 * of that account's URIs. sendMail normalises recipients, builds a MIME message with optional
 * attachments, and persists the record through the controller's send callbacks. initMail and
 * cancelMail pair up: the first registers the poll receiver and repeating alarms, the second
 * cancels them.
 */
package com.miveren.qixin.subapps.rxmail.engine;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.OpenableColumns;

import com.miveren.qixin.R;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.subapps.rxmail.database.manager.RMDBAccountConfigManager;
import com.miveren.qixin.subapps.rxmail.database.manager.RMDBHelper;
import com.miveren.qixin.subapps.rxmail.database.manager.RMDBMailAttachManager;
import com.miveren.qixin.subapps.rxmail.database.manager.RMDBMailInfoManager;
import com.miveren.qixin.subapps.rxmail.database.provider.RMDBAccountConfig;
import com.miveren.qixin.subapps.rxmail.database.provider.RMDBMailAttach;
import com.miveren.qixin.subapps.rxmail.database.provider.RMDBMailInfo;
import com.miveren.qixin.subapps.rxmail.engine.listener.RXMailGetRemainderCallback;
import com.miveren.qixin.subapps.rxmail.engine.listener.RXMailSaveAttachmentCallback;
import com.miveren.qixin.subapps.rxmail.engine.listener.RXMailSendMailCallback;
import com.miveren.qixin.subapps.rxmail.engine.listener.RXMailVerifyCallback;
import com.miveren.qixin.subapps.rxmail.engine.plugin.Account;
import com.miveren.qixin.subapps.rxmail.engine.plugin.Address;
import com.miveren.qixin.subapps.rxmail.engine.plugin.AuthType;
import com.miveren.qixin.subapps.rxmail.engine.plugin.ConnectionSecurity;
import com.miveren.qixin.subapps.rxmail.engine.plugin.InsertableHtmlContent;
import com.miveren.qixin.subapps.rxmail.engine.plugin.Message;
import com.miveren.qixin.subapps.rxmail.engine.plugin.MessagingException;
import com.miveren.qixin.subapps.rxmail.engine.plugin.ServerSettings;
import com.miveren.qixin.subapps.rxmail.engine.plugin.Store;
import com.miveren.qixin.subapps.rxmail.engine.plugin.Transport;
import com.miveren.qixin.subapps.rxmail.engine.plugin.core.MessagingController;
import com.miveren.qixin.subapps.rxmail.engine.plugin.internet.BinaryTempFileBody;
import com.miveren.qixin.subapps.rxmail.engine.plugin.internet.MimeBodyPart;
import com.miveren.qixin.subapps.rxmail.engine.plugin.internet.MimeMessage;
import com.miveren.qixin.subapps.rxmail.engine.plugin.internet.MimeMultipart;
import com.miveren.qixin.subapps.rxmail.engine.plugin.internet.MimeUtility;
import com.miveren.qixin.subapps.rxmail.engine.plugin.internet.TextBody;
import com.miveren.qixin.subapps.rxmail.engine.plugin.internet.TextBodyBuilder;
import com.miveren.qixin.subapps.rxmail.engine.plugin.misc.Attachment;
import com.miveren.qixin.subapps.rxmail.engine.plugin.store.LocalKeyStore;
import com.miveren.qixin.subapps.rxmail.engine.plugin.store.LocalStore;
import com.miveren.qixin.subapps.rxmail.service.PollService;
import com.miveren.qixin.subapps.rxmail.service.RXMailPollReceiver;
import com.miveren.qixin.subapps.rxmail.utils.RMConstant;
import com.miveren.qixin.subapps.rxmail.utils.RMThreeDes;
import com.miveren.qixin.utils.StorageUtils;
import com.miveren.qixin.utils.constant.Constants;
import com.miveren.qixin.utils.global.UrlConfig;
import com.miveren.rfutils.utils.CacheUtils;
import com.miveren.rfutils.utils.LogUtils;

import io.rong.push.PushService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.io.IOUtils;
import org.apache.james.mime4j.codec.EncoderUtil;
import org.apache.james.mime4j.util.MimeUtil;
import org.greenrobot.eventbus.EventBus;

/**
 * Description : RXMailService的逻辑实现类
 * 主要实现一些rxmail内部处理的逻辑
 */
public class RXMailServiceEngine {

    /**
     * Eagerly created singleton, so every caller shares its fields, including the attachment list,
     * the pending alarms and both receivers.
     */
    private static final RXMailServiceEngine INSTANCE = new RXMailServiceEngine();

    /**
     * Static controller shared by every operation; its callbacks drive the persistence and event
     * steps in the methods below.
     */
    private static MessagingController mController = new MessagingController();

    /**
     * Holds the application context and is replaced on each getInstance call; methods that use it
     * throw a NullPointerException until getInstance has run once.
     */
    private static Context context = null;

    /**
     * Poll broadcast receiver registered by initMail and set back to null by cancelMail after it
     * is unregistered.
     */
    private RXMailPollReceiver mReceiver;

    /**
     * Incremented before use, so the first attachment gets loader id 1.
     */
    private int mMaxLoaderId = 0;
    private static final String FILENAME_PREFIX = "attachment";
    /**
     * addAttachment appends each prepared attachment here, even when copying it failed and its
     * state is CANCELLED.
     */
    private List<Attachment> mAttachments = new ArrayList<>();

    /**
     * Null means no connectivity receiver is registered; the register and unregister methods check
     * it so repeated calls do nothing.
     */
    private BroadcastReceiver accountHostChangedReceiver = null;

    /**
     * Alarms scheduled by initMail, kept so that cancelMail can cancel each one.
     */
    private List<PendingIntent> pendingIntents = new ArrayList<>();

    /**
     * Stores the application context rather than the one passed in, so the static field does not
     * keep a short-lived Activity alive.
     */
    public static RXMailServiceEngine getInstance(Context context1) {
        context = context1.getApplicationContext();
        return INSTANCE;
    }

    /**
     * Builds an Account from a config and falls back to the logged-in user's address and password
     * when userName or password is null. A null config yields an Account with only a context and
     * no server URIs. Port strings go through Integer.parseInt, so a non-numeric port throws
     * NumberFormatException. The config's sync count also overwrites the static FETCH_COUNT, which
     * every later fetch shares.
     */
    public Account getAccount(String userName, RMDBAccountConfig config, String password) {
        Account account = new Account(context);
        if (config == null) {
            LogUtils.e("when getAccount,config is null ");
            return account;
        }
        if (userName == null) {
            userName = RuixinApp.getInstance().getRmmail();
        }
        RXMailServiceConstants.FETCH_COUNT = Integer.valueOf(config.getSynCount());
        password = password != null ? password : RuixinApp.getInstance().getPassword();
        String[] emails = splitEmail(userName);
        String username = emails[0];// 先不使用
        AuthType authType = AuthType.PLAIN;
        ConnectionSecurity connectionSecurityIn = ConnectionSecurity.SSL_TLS_REQUIRED;
        ConnectionSecurity connectionSecurityOut = ConnectionSecurity.SSL_TLS_REQUIRED;
        account.setEmail( userName);
        account.setName(config.getAccountId());
        // Folder names come from string resources, so they follow the device language.
        account.setDraftsFolderName("" + context.getString(R.string.rm_mailbox_name_drafts));
        account.setTrashFolderName("" + context.getString(R.string.rm_mailbox_name_trash));
        account.setSentFolderName("" + context.getString(R.string.rm_mailbox_name_sent));
        account.setArchiveFolderName("" + context.getString(R.string.rm_mailbox_name_archive));
        String pop3NameString = "";
        String smtpNameString = "";
        // Network status 1 selects the outer host names; any other value selects the inner ones.
        if (RuixinApp.getInstance().getCurrentNetworkStatus() == 1) {
            pop3NameString = config.getPop3OuterName();
            smtpNameString = config.getSmtpOuterName();
            LogUtils.e("=========MAIL 外网=========:");
        } else {
            pop3NameString = config.getPop3Name();
            smtpNameString = config.getSmtpName();
            LogUtils.e("=========MAIL 内网=========:");
        }
        LogUtils.e("email:" + userName, "AccountId:" + config.getAccountId()
                , "pop3Name:" + pop3NameString + ",port：" + config.getPop3Port()
                , "smtpNameString:" + smtpNameString + ",port：" + config.getSmtpPort());
        // Only the exact string "NO" turns TLS off. Null or any other value keeps
        // SSL_TLS_REQUIRED, and calling equals on the constant keeps a null flag from throwing.
        connectionSecurityIn = "NO".equals(config.getPopSSL()) ? ConnectionSecurity.NONE : connectionSecurityIn;
        connectionSecurityOut = "NO".equals(config.getSmtpSSL()) ? ConnectionSecurity.NONE : connectionSecurityOut;
        // Both directions use the same user name, password and PLAIN auth; only the protocol,
        // host, port and security differ.
        ServerSettings serverSettingsIn = new ServerSettings("POP3", pop3NameString, Integer.parseInt(config.getPop3Port()), connectionSecurityIn, authType, userName, password, null);
        ServerSettings serverSettingsOut = new ServerSettings("SMTP", smtpNameString, Integer.parseInt(config.getSmtpPort()), connectionSecurityOut, authType, userName, password, null);
        // The settings are encoded into URI strings, the form that Account keeps and that
        // changeAccountHost later decodes.
        String storeUri = Store.createStoreUri(serverSettingsIn);
        String transportUri = Transport.createTransportUri(serverSettingsOut);
        account.setStoreUri(storeUri);
        account.setTransportUri(transportUri);
        // The automatic check interval is fixed at 1 minute whatever the config says.
        account.setAutomaticCheckIntervalMinutes(1);//同步设置的时候的功能
        return account;

    }

    /**
     * Builds the account the same way as the overload above, but every value comes from the
     * config. The stored password is decrypted with the account id as key. No null checks are
     * made, so the config, its account name and both SSL flags must be non-null.
     */
    public Account getAccount(RMDBAccountConfig config) {
        Account account = new Account(context);
        String userName = config.getAccountName();
        String password = RMThreeDes.getInstance().ruixinUtilDesDecrypt(config.getAccountId(),config.getPassword());
        RXMailServiceConstants.FETCH_COUNT = Integer.valueOf(config.getSynCount());
        String[] emails = splitEmail(userName);
        String username = emails[0];
        // 先不使用 userName
        AuthType authType = AuthType.PLAIN;
        ConnectionSecurity connectionSecurityIn;
        ConnectionSecurity connectionSecurityOut;
        account.setEmail( userName);
        account.setName(config.getAccountId());
        account.setDraftsFolderName(context.getString(R.string.rm_mailbox_name_drafts));
        account.setTrashFolderName(context.getString(R.string.rm_mailbox_name_trash));
        account.setSentFolderName(context.getString(R.string.rm_mailbox_name_sent));
        account.setArchiveFolderName(context.getString(R.string.rm_mailbox_name_archive));
        String pop3NameString = "";
        String smtpNameString = "";
        // Same host choice as the overload above: status 1 means the outer hosts.
        if (RuixinApp.getInstance().getCurrentNetworkStatus() == 1) {
            pop3NameString = config.getPop3OuterName();
            smtpNameString = config.getSmtpOuterName();
            LogUtils.e("=========MAIL 外网=========");
        } else {
            pop3NameString = config.getPop3Name();
            smtpNameString = config.getSmtpName();
            LogUtils.e("==========MAIL 内网==========");
        }
        LogUtils.e("pop3Name:" + pop3NameString + "，port：" + config.getPop3Port() + ", smtpNameString:" + smtpNameString + "port：" + config.getSmtpPort());
        connectionSecurityIn = ConnectionSecurity.SSL_TLS_REQUIRED;
        connectionSecurityOut = ConnectionSecurity.SSL_TLS_REQUIRED;
        connectionSecurityIn = config.getPopSSL().equals("NO") ? ConnectionSecurity.NONE : connectionSecurityIn;
        connectionSecurityOut = config.getSmtpSSL().equals("NO") ? ConnectionSecurity.NONE : connectionSecurityOut;
        ServerSettings serverSettingsIn = new ServerSettings("POP3", pop3NameString, Integer.parseInt(config.getPop3Port()), connectionSecurityIn, authType, userName, password, null);
        ServerSettings serverSettingsOut = new ServerSettings("SMTP", smtpNameString, Integer.parseInt(config.getSmtpPort()), connectionSecurityOut, authType, userName, password, null);
        String storeUri = Store.createStoreUri(serverSettingsIn);
        String transportUri = Transport.createTransportUri(serverSettingsOut );
        account.setStoreUri(storeUri);
        account.setTransportUri(transportUri);
        account.setAutomaticCheckIntervalMinutes(1);
        return account;

    }

    /**
     * 协议的验证以及本地的邮箱同步
     *
     * @param account
     * @param callback
     */
    public void verificationAndSyncEmail(final Account account, final RXMailVerifyCallback callback) {
        // Forwards every verification outcome to the caller. On certificate success it first
        // registers the account with RMConstant, makes it the current account and starts the
        // connectivity receiver, and only then starts the inbox sync. The current account has to
        // be set before the receiver exists, because a network change makes changeAccountHost read
        // it. The sync gets the caller's callback directly, and certifiSuccessful is forwarded
        // once the sync call returns.
        mController.checkCertification(account, new RXMailVerifyCallback() {

            @Override
            public void loginSuccessful() {
                LogUtils.e("RXMailServiceEngine", "verificationAndSyncEmail：loginSuccessful");
                callback.loginSuccessful();
            }

            @Override
            public void loginFailed(String mess) {
                LogUtils.e("RXMailServiceEngine", "verificationAndSyncEmail：loginFailed");
                callback.loginFailed(mess);
            }

            @Override
            public void certifiSuccessful() {
                LogUtils.e("RXMailServiceEngine", "verificationAndSyncEmail：certifiSuccessful");

                RMConstant.addAccount(account);
                RXMailServiceConstants.currentAccount = account;
                registerNetworkStateReceiver();
                mController.synchronizeMailboxForService(account, "INBOX", true, callback);
                callback.certifiSuccessful();
            }

            @Override
            public void certifiFailed(String mess) {
                LogUtils.e("RXMailServiceEngine", "verificationAndSyncEmail：certifiFailed");
                callback.certifiFailed(mess);
            }

            @Override
            public void noMail(String mess) {
                LogUtils.i("verificationAndSyncEmail：noMail");
                callback.noMail(mess);
            }

            @Override
            public void unexpectedError(String message) {
                LogUtils.i("verificationAndSyncEmail：unexpectedError");
                callback.unexpectedError(message);
            }
        });
    }

    /**
     * 协议的验证以及本地的邮箱同步
     *
     * @param account
     * @param callback
     */
    public void onlyAndSyncEmail(final Account account, final RXMailVerifyCallback callback) {
        // Unlike verificationAndSyncEmail, login success and login failure are only logged, and
        // certificate success is not forwarded. The account is also neither registered nor watched
        // for network changes. The caller hears back only through the sync, which is started with
        // false, or through the failure callbacks.
        mController.checkCertification(account, new RXMailVerifyCallback() {
            @Override
            public void loginSuccessful() {
                LogUtils.i("onlyAndSyncEmail：loginSuccessful");

            }
            @Override
            public void loginFailed(String mess) {
                LogUtils.i("onlyAndSyncEmail：loginFailed");
            }

            @Override
            public void certifiSuccessful() {
                LogUtils.i("onlyAndSyncEmail：certifiSuccessful");
                // Becomes the account that changeAccountHost rewrites, if a connectivity receiver
                // is already registered.
                RXMailServiceConstants.currentAccount = account;
                mController.synchronizeMailboxForService(account, "INBOX", false, callback);

            }

            @Override
            public void certifiFailed(String mess) {
                LogUtils.i("onlyAndSyncEmail：certifiFailed");
                callback.certifiFailed(mess);
            }

            @Override
            public void noMail(String mess) {
                LogUtils.i("onlyAndSyncEmail：noMail");
                callback.noMail(mess);
            }

            @Override
            public void unexpectedError(String message) {
                LogUtils.i("onlyAndSyncEmail：unexpectedError");
                callback.unexpectedError(message);
            }
        });
    }


    /**
     * 主动同步下载全部内容
     *
     * @param account
     * @param fromfolderString
     * @param fromuidsSting
     * @param callback
     */
    public void downLoadRemainderEmailWithRemoteSynchronous(Account account, String fromfolderString, String fromuidsSting, RXMailGetRemainderCallback callback) {
        // Loads the full remaining content of the given messages; when there is no controller, the
        // callback gets failure code 2.
        if (mController != null) {
            mController.loadMessageForViewRemote(account, fromfolderString, fromuidsSting, callback);
        } else {
            callback.getfailed(2);
        }
    }

    /**
     * 保存附件
     *
     * @param account
     * @param savePathParam
     * @param attach
     * @param callback
     */
    public void saveAttachment(Account account, String savePathParam, RMDBMailAttach attach, RXMailSaveAttachmentCallback callback) {
        String savePath = "";
        // A null or empty path selects the per-account encrypted mail attachment directory from
        // StorageUtils.
        if (savePathParam == null || savePathParam.equals("")) {
            savePath = StorageUtils.getStorageDir(RuixinApp.getInstance().getAccountName(), Constants.STORAGE_MODE_USER_ENCRYPT_UNDELETE, Constants.STORAGE_FUN_MAIL_ATTA);
        } else {
            savePath = savePathParam;
        }
        File file = new File(savePath);
        // Creates any missing parent directories before the controller writes into the directory.
        if (!file.exists()) {
            file.mkdirs();
        }
        mController.saveAttachmentForService(account, file, attach, callback);
    }

    /**
     * 重发/第一次发送邮件
     *
     * @param mailInfo
     */

    public void sendMail(Account account, final RMDBMailInfo mailInfo, final List<RMDBMailAttach> attachs) {
        // The original recipient strings are kept so every callback except loginFailed can restore
        // them before persisting; the normalised forms are used only to build the MIME message.
        final String receivers =  mailInfo.getMailReceiver();
        final String cc =  mailInfo.getMailCC();
        final String bcc =  mailInfo.getMailBCC();
        try {
            mailInfo.setMailReceiver( unifiedName(receivers));
            mailInfo.setMailCC(unifiedName(cc));
            mailInfo.setMailBCC(unifiedName(bcc));
            // A folder id of 2 marks a draft, which turns off the separator before the quoted text
            // in buildText.
            MimeMessage message = createMessage(mailInfo.getFolderId() == 2, account, mailInfo, attachs);
            mController.sendMessage(account, message, new RXMailSendMailCallback() {
                // When sending starts, the record is saved with its recipients restored. Its plain
                // and HTML bodies are encrypted with 3DES keyed by the account name, its send time
                // is set to now, and every attachment record is saved.
                @Override
                public void startSend() {

                    /**发件人*/
                    mailInfo.setMailReceiver( receivers);
                    mailInfo.setMailCC(cc);
                    mailInfo.setMailBCC(bcc);
                    // 邮件正文进行加密设置
                    mailInfo.setMailBody(RMThreeDes.getInstance().threeDesEncrypt(RuixinApp.getInstance().getAccountName(), mailInfo.getMailBody()));
                    mailInfo.setMailSummary(mailInfo.getMailSummary());
                    mailInfo.setMailSummaryHtml(mailInfo.getMailSummaryHtml());
                    mailInfo.setMailBodyHtml(RMThreeDes.getInstance().threeDesEncrypt(RuixinApp.getInstance().getAccountName(), mailInfo.getMailBodyHtml()));
                    mailInfo.setSendTime(System.currentTimeMillis());//updated Date
                    RMDBMailInfoManager.getInstance(context).addOrupdataRecordWithInsert(mailInfo);
                    for (RMDBMailAttach rec : attachs) {
                        RMDBMailAttachManager.getInstance(context).addOrupdataRecordWithInsert(rec);
                    }

                }

                // On a send failure, the record is saved with its original recipients and event
                // type 4 is posted.
                @Override
                public void sendfailed(String messsage) {
                    /**发件人*/
                    mailInfo.setMailReceiver(receivers);
                    mailInfo.setMailCC(cc);
                    mailInfo.setMailBCC(bcc);
                    RMDBMailInfoManager.getInstance(context).addOrupdataRecordWithInsert(mailInfo);
                    //事件通知
                    RXMailEventBus eventBus = new RXMailEventBus();
                    eventBus.setEventType(4);
                    EventBus.getDefault().post(eventBus);
                }


                // On success, the record moves to folder 3 with send status 1 and a fresh send
                // time, and then event type 3 is posted.
                @Override
                public void sendSuccessful() {
                    //更改状态（发送到已发送文件夹）
                    mailInfo.setSendStatus(1);
                    mailInfo.setFolderId(3);
                    mailInfo.setSendTime(System.currentTimeMillis());//updated Date
                    /**发件人*/
                     mailInfo.setMailReceiver( receivers);
                     mailInfo.setMailCC(cc);
                     mailInfo.setMailBCC(bcc);
                    RMDBMailInfoManager.getInstance(context).addOrupdataRecordWithInsert(mailInfo);
                    //事件通知
                    RXMailEventBus eventBus = new RXMailEventBus();
                    eventBus.setEventType(3);
                    EventBus.getDefault().post(eventBus);
                }


                // Any other error is handled like sendfailed: the record is saved and event type 4
                // is posted.
                @Override
                public void otherError(String message) {
                    /**发件人*/
                     mailInfo.setMailReceiver(receivers);
                     mailInfo.setMailCC(cc);
                     mailInfo.setMailBCC(bcc);
                    RMDBMailInfoManager.getInstance(context).addOrupdataRecordWithInsert(mailInfo);
                    //事件通知
                    RXMailEventBus eventBus = new RXMailEventBus();
                    eventBus.setEventType(4);
                    EventBus.getDefault().post(eventBus);

                }

                // A login failure only posts event type 5; the record is not saved here.
                @Override
                public void loginFailed(String mess) {
                    //事件通知
                    RXMailEventBus eventBus = new RXMailEventBus();
                    eventBus.setEventType(5);
                    EventBus.getDefault().post(eventBus);
                }
            });
        } catch (MessagingException e) {
            // A message that cannot be built never reaches the controller. The recipients are
            // restored on the object and event type 4 is posted, but nothing is saved to the
            // database.
            LogUtils.e(e);
            mailInfo.setMailReceiver(receivers);
            mailInfo.setMailCC(cc);
            mailInfo.setMailBCC(bcc);
            //事件通知
            RXMailEventBus eventBus = new RXMailEventBus();
            eventBus.setEventType(4);
            EventBus.getDefault().post(eventBus);
        }
    }

    /**
     * 轮询服务
     */
    public void startPollService() {
        // From Android 8.0 a start from the background must go through startForegroundService, and
        // the service must then call startForeground within a few seconds or the platform raises
        // an error.
        Intent i = new Intent(context, PollService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LogUtils.e("startForegroundService", "PollService");
            context.startForegroundService(i);
        } else {
            context.startService(i);
        }
    }

    /**
     * Builds the outgoing MIME message: headers come from the record, then a single text/html part
     * is wrapped in a multipart/alternative. With attachments, that multipart becomes the first
     * part of a root multipart and each attachment follows it. Without attachments, the
     * alternative multipart is the whole body.
     */
    private MimeMessage createMessage(boolean draft, Account account, RMDBMailInfo mailInfo, List<RMDBMailAttach> attachs) throws MessagingException {
        final String mailReceiver = mailInfo.getMailReceiver();
        final String mailCC = mailInfo.getMailCC();
        final String mailBCC = mailInfo.getMailBCC();
        final String mailName = mailInfo.getMailName();
        final String mailSenderNick = mailInfo.getMailSenderNick();
        final String mailTitle = mailInfo.getMailTitle();
        // A null list and an empty list both take the no-attachment path.
        boolean havaAttach = attachs != null && attachs.size() > 0;

        MimeMessage message = new MimeMessage();
        message.addSentDate(new Date());
        message.setFrom(new Address(mailName, mailSenderNick));
        // parseUnencoded reads the comma-joined lists produced by unifiedName.
        message.setRecipients(Message.RecipientType.TO, Address.parseUnencoded(mailReceiver));
        message.setRecipients(Message.RecipientType.CC, Address.parseUnencoded(mailCC));
        message.setRecipients(Message.RecipientType.BCC, Address.parseUnencoded(mailBCC));

        message.setSubject(mailTitle);
        TextBody body = buildText(mailInfo, draft, SimpleMessageFormat.HTML);
        MimeMultipart mp = new MimeMultipart();
        mp.setSubType("alternative");  //$NON-NLS-1$
        mp.addBodyPart(new MimeBodyPart(body, "text/html"));
        if (havaAttach) {
            //拥有附件的消息类型
            MimeMultipart mpRoot = new MimeMultipart();
            // The alternative multipart is nested as the first body part, so the HTML text comes
            // before every attachment.
            mpRoot.addBodyPart(new MimeBodyPart(mp));
            addAttachmentsToMessage(mpRoot, attachs);
            message.setBody(mpRoot);
        } else
            //不含附件的消息
            message.setBody(mp);
        return message;


    }

    private void addAttachment(Uri uri, String contentType) {
        {
            Attachment attachment = new Attachment();
            Uri pathUri = Uri.parse("content://media/external/images/media/5308");
            // Record the entry in our attachment list.
            attachment.state = Attachment.LoadingState.URI_ONLY;
            attachment.uri = pathUri;
            attachment.contentType = contentType;
            attachment.loaderId = ++mMaxLoaderId;
            attachment.filename = attachment.uri.toString();
            mAttachments.add(saveTmpAttachment(loadAttachmentInfo( attachment)));
        }
    }

    /**
     * Fetch information about a single attachment.
     *
     * @param attachment The attachment to load.  The URI will already be set in
     *                   the attachment. This call will fill in all of the pieces.
     */
    private Attachment loadAttachmentInfo(Attachment attachment) {
        Uri uri = attachment.uri;
        String contentType = attachment.contentType;

        long size = -1;
        String name = null;

        ContentResolver contentResolver = context.getContentResolver();

        // Asks the content provider for the display name and size. A null cursor or an empty
        // result leaves size at -1 and name at null for the fallbacks below.
        Cursor metadataCursor = contentResolver.query(
                uri,
                new String[]{
                        OpenableColumns.DISPLAY_NAME,
                        OpenableColumns.SIZE
                },
                null,
                null,
                null);

        if (metadataCursor != null) {
            try {
                if (metadataCursor.moveToFirst()) {
                    name = metadataCursor.getString(0);
                    // Size is read with getInt, so it is limited to int range.
                    size = metadataCursor.getInt(1);
                }
            } finally {
                metadataCursor.close();
            }
        }
        // When the name isn't available, use the last path segment
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        if (contentType == null || contentType.indexOf('*') != -1) {
            // We could not get a content type, or the content type is ambiguous
            contentResolver.getType(uri);
        }
        contentType = MimeUtility.getMimeTypeByExtension("aiqing.json");

        if (size <= 0) {
            String uriString = uri.toString();
            if (uriString.startsWith("file://")) {
                File f = new File(uriString.substring(7));
                size = f.length();
            }
        }

        // All clear.  Update the attachment
        attachment.contentType = contentType;
        attachment.name = name;
        attachment.size = size;
        attachment.state = Attachment.LoadingState.COMPLETE;

        return attachment;
    }

    /**
     * Add the body parts for each attachment into the passed-in multipart.
     *
     * @param message_root The root part of the message being created
     * @param mattachList  The attachments to add
     */
    private void addAttachmentsToMessage(MimeMultipart message_root, List<RMDBMailAttach> mattachList) throws MessagingException {

        // Each attachment record becomes one body part that streams from its stored address; the
        // content type is guessed from the extension of the attachment name.
        final int numAttachments = mattachList.size();

        for (int i = 0; i < numAttachments; i++) {
            RMDBMailAttach mrec = mattachList.get(i);
            final String contentType = MimeUtility.getMimeTypeByExtension(mrec.getAttachName());

            LocalStore.TempFileBody body;
            // Message content types such as message/rfc822 get the message-specific temp body; all
            // others get a plain TempFileBody.
            if (MimeUtil.isMessage(contentType)) {
                body = new LocalStore.TempFileMessageBody(mrec.getAttachAddress());
            } else {
                body = new LocalStore.TempFileBody(mrec.getAttachAddress());
            }

            final MimeBodyPart bp = new MimeBodyPart(body);
            // The name parameter is RFC 2047 encoded only when it holds characters that need it;
            // the 7 passed to encodeIfNecessary is the number of characters already used on the
            // header line.
            bp.addHeader("Content-Type",
                    String.format("%s;\r\n name=\"%s\"",
                            contentType,
                            //将Java String 转换为 Java String 字符很串,原串符合RFC 2045;RFC 2047格式.
                            EncoderUtil.encodeIfNecessary(mrec.getAttachName(),
                                    EncoderUtil.Usage.WORD_ENTITY, 7)
                    ));
            // The transfer encoding is chosen from the content type.
            bp.setEncoding(MimeUtility.getEncodingforType(contentType));
            // Locale.US keeps the size digits ASCII whatever the device locale. The filename here
            // is written as it is, without the encoding used for name above.
            bp.addHeader("Content-Disposition",
                    String.format(Locale.US,
                            "attachment;\r\n filename=\"%s\";\r\n size=%d",
                            mrec.getAttachName(),
                            Long.valueOf(mrec.getAttachSize())
                    ));

            message_root.addBodyPart(bp);
        }
    }

    /**
     * Input an attachment; write to a file on disk and return an updated attachment.
     */
    public Attachment saveTmpAttachment(Attachment attachment) {
        try {
            // The file is created in the app cache directory with prefix attachment and, because
            // the suffix is null, the default .tmp suffix.
            final File file = File.createTempFile(FILENAME_PREFIX, null, context.getCacheDir());
            file.deleteOnExit();

            InputStream in = null;
            // Streams are closed in reverse order of opening, output first, and each close still
            // runs if the copy throws.
            try {
                in = context.getContentResolver().openInputStream(attachment.uri);
                OutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    IOUtils.copy(in, out);
                } finally {
                    if (out != null) {
                        out.close();
                    }
                }
            } finally {
                if (in != null) {
                    in.close();
                }
            }

            attachment.filename = file.getAbsolutePath();
            attachment.state = Attachment.LoadingState.COMPLETE;
        } catch (IOException ioe) {
            LogUtils.e(ioe);
            attachment.filename = null;
            attachment.state = Attachment.LoadingState.CANCELLED;
        }
        return attachment;
    }

    /**
     * Chooses between buildTextHtml and buildTextPlain in buildText.
     */
    enum SimpleMessageFormat {
        TEXT, HTML
    }

    /**
     * @param isDraft 是否为草稿
     * @return
     */
    private TextBody buildText(RMDBMailInfo mailInfo, boolean isDraft, SimpleMessageFormat messageFormat) {
        // Puts the stored HTML body in as quoted content after an empty composed text, with the
        // signature, or an empty one when none is stored, placed before that quoted text.
        // getMailBodyHtml must be non-null, since the StringBuilder constructor throws on null.
        TextBodyBuilder composedMessage = new TextBodyBuilder(""); //$NON-NLS-1$
        composedMessage.setIncludeQuotedText(true);
        InsertableHtmlContent insertableHtmlContent = new InsertableHtmlContent();
        insertableHtmlContent.setQuotedContent(new StringBuilder(mailInfo.getMailBodyHtml()));
        composedMessage.setQuotedTextHtml(insertableHtmlContent);

        composedMessage.setInsertSeparator(!isDraft);
        composedMessage.setAppendSignature(true);
        composedMessage.setSignature(mailInfo.getMailSignature() != null ? mailInfo.getMailSignature(): "");
        composedMessage.setSignatureBeforeQuotedText(true);//默认在上
        return messageFormat == SimpleMessageFormat.HTML ? composedMessage.buildTextHtml() : composedMessage.buildTextPlain();
    }


    /**
     * 截取邮箱@前后的两端
     *
     * @param email
     * @return
     */
    private static String[] splitEmail(String email) {
        String[] result = new String[2];
        if (email.contains("@")) {
            String[] split = email.split("@");
            result[0] = split.length > 0 ? split[0] : "";
            result[1] = split.length > 1 ? split[1] : "";
        }
        return result;
    }

    private String unifiedName(String currentNameString){
        if(currentNameString == null || currentNameString.length() < 1){return null;}
        StringBuffer stringBuffer = new StringBuffer();
        for (String tempName : currentNameString.split(",")){
            if(tempName.contains(";") && tempName.split(";").length >1){
                stringBuffer.append(tempName.split(";")[0]+",");
            }else{
                stringBuffer.append(tempName+",");
            }
        }
        return stringBuffer.toString().substring(0,stringBuffer.toString().length() -1);
    }
    /**
     * Builds the connectivity receiver. When a network is connected, mobile data switches the
     * current account to "msg.mailhost.example" at once, while any other network type first checks
     * reachability in wifiIsInnerNetwork. A disconnected or absent network changes nothing.
     */
    private BroadcastReceiver accountHostChangedReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                    if (info != null && info.isConnected()) {
                        int type = info.getType();
                        if (ConnectivityManager.TYPE_MOBILE == type) {
                            changeAccountHost("msg.mailhost.example");
                        } else {
                            wifiIsInnerNetwork();
                        }
                    }
                }
            }
        };
    }

    private void registerNetworkStateReceiver() {
        // Registers only once: a repeated call while a receiver is held does nothing, and a failed
        // registration resets the field so a later call can try again.
        if (accountHostChangedReceiver == null) {
            try {
                accountHostChangedReceiver = accountHostChangedReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                // Registered at runtime because, from Android 7.0, receivers declared in the
                // manifest no longer get CONNECTIVITY_ACTION.
                context.registerReceiver(accountHostChangedReceiver, filter);
            } catch (Exception e) {
                accountHostChangedReceiver = null;
            }
        }
    }

    private void unRegisterNetworkStateReceiver() {
        // The field is cleared even when unregistering throws, so the next register call creates a
        // fresh receiver.
        if (accountHostChangedReceiver == null) {
            return;
        }
        try {
            context.unregisterReceiver(accountHostChangedReceiver);
            accountHostChangedReceiver = null;
        } catch (Exception e) {
            LogUtils.d("取消网络状态监听失败", e);
            accountHostChangedReceiver = null;
        }
    }

    /**
     * Picks the host by requesting a config URL with a 3-second connect timeout. Any HTTP
     * response, whatever its status, selects "mail.mailhost.example", and a failure such as a
     * timeout selects the mobile-data host. The request is asynchronous, so the host change
     * happens later on an OkHttp worker thread.
     */
    private void wifiIsInnerNetwork() {
        OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(3000L, TimeUnit.MILLISECONDS).build();
        final Request request = new Request.Builder()
                .url(UrlConfig.serverUrl("http://203.0.113.10/sdk/ruixin/v_2_1_0/config.json"))
                .get()//默认就是GET请求，可以不写
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // wifi 内网无法访问
                changeAccountHost("msg.mailhost.example");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // wifi 内网可以访问
                response.close();
                changeAccountHost("mail.mailhost.example");
            }
        });

    }

    /**
     * Rewrites only the host of the current account's store and transport URIs and keeps the type,
     * port, security, auth and credentials. RXMailServiceConstants.currentAccount must already be
     * set; verificationAndSyncEmail sets it before registering the receiver that leads here.
     */
    private void changeAccountHost(String host) {
        LogUtils.e("changeAccountHost(),host"+host);
        Account account = RXMailServiceConstants.currentAccount;
        String currentStore = account.getStoreUri();
        String currentTransport = account.getTransportUri();
        final ServerSettings currentStoreServer = Store.decodeStoreUri(currentStore);
        final ServerSettings currentTransportServer = Transport.decodeTransportUri(currentTransport);

        //update host
        final ServerSettings newStoreServer = new ServerSettings(currentStoreServer.type, host, currentStoreServer.port,
                currentStoreServer.connectionSecurity, currentStoreServer.authenticationType, currentStoreServer.username,
                currentStoreServer.password, currentStoreServer.clientCertificateAlias);
        final ServerSettings newTransportServer = new ServerSettings(currentTransportServer.type, host, currentTransportServer.port,
                currentTransportServer.connectionSecurity, currentTransportServer.authenticationType, currentTransportServer.username,
                currentTransportServer.password, currentTransportServer.clientCertificateAlias);
        String newStore = Store.createStoreUri(newStoreServer);
        String newTransport = Transport.createTransportUri(newTransportServer);
        // The same Account object is updated in place, so anything already holding it sees the new
        // URIs.
        account.setStoreUri(newStore);
        account.setTransportUri(newTransport);
        RXMailServiceConstants.currentAccount = account;
    }

    /**
     * 初始化邮件
     *
     */
    public synchronized void initMail() {
        // Registers the poll receiver for its custom action and prepares the database helper, the
        // keystore location and the temp directory. It then schedules one repeating alarm for each
        // account config whose update type is "0x200".
        mReceiver = new RXMailPollReceiver();
        IntentFilter filter = new IntentFilter("com.miveren.qixin.subapps.rxmail.broadcast.pollreceiver");
        RXMailServiceEngine.context.getApplicationContext().registerReceiver(mReceiver, filter);
        // getInstance is called for its setup side effect; its return value is not used.
        RMDBHelper.getInstance(context);

        //为LocalStore设置KeyStoreLocation
        LocalKeyStore.setKeyStoreLocation(context.getDir("KeyStore", Context.MODE_PRIVATE).toString());
        // Configure the temporary file provider
        BinaryTempFileBody.setTempDirectory(context.getCacheDir());

        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Configs are looked up by the user id cached under "account". A null list stops the
        // method before any alarm is scheduled, after the receiver and stores are already set up.
        String accountId = CacheUtils.getInstance("account").getString("userid");
        List<RMDBAccountConfig> configs = RMDBAccountConfigManager.getInstance(context).getRecordByAccountId(accountId);
        if (configs == null) return;
        long time = System.currentTimeMillis();
        int requestCode = 0;
        // Each alarm gets its own request code (0, 1, 2 and so on), so FLAG_UPDATE_CURRENT does
        // not merge them into one PendingIntent. The first alarm starts now and each later one
        // starts 5 seconds after the previous: three configs start at t, t+5000 and t+10000 ms.
        // Each then repeats every getObtainTime milliseconds. RTC alarms do not wake a sleeping
        // device.
        for (RMDBAccountConfig config : configs) {
            if (config.getUpdateType().equals("0x200")) {
                Intent i = new Intent(context.getApplicationContext(), PollService.class);
                i.putExtra("AccountId", config.getAccountId());
                PendingIntent pi = PendingIntent.getService(context.getApplicationContext(), requestCode++, i, PendingIntent.FLAG_UPDATE_CURRENT);
                alarmMgr.setRepeating(AlarmManager.RTC, time, config.getObtainTime(), pi);
                time += 5000;
                pendingIntents.add(pi);
            }
        }
    }

    /**
     * 取消邮箱
     */
    public synchronized void cancelMail() {
        // Undoes initMail and the connectivity watch in order: it cancels each stored alarm, stops
        // the poll service, unregisters the network receiver and then the poll receiver. Any
        // exception is logged and skips the remaining steps.
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (!pendingIntents.isEmpty()) {
            for (PendingIntent pi : pendingIntents) {
                alarmMgr.cancel(pi);
            }
        }
        try {
            Intent service = new Intent(context, PollService.class);
            context.stopService(service);
            unRegisterNetworkStateReceiver();
            // Without a poll receiver the method ends here, after the service has been stopped and
            // the network receiver removed.
            if (mReceiver == null) return;
            context.unregisterReceiver(mReceiver);
            mReceiver = null;
            if (RuixinInstance.getInstance().getRMMailManager().getCurrentUserLocalDefaultMailConfig() == null) return;
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

}
