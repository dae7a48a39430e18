/*
 * Does all the network mail work for rxmail. Each public method that needs a server opens its own
 * POP3 store or SMTP transport from the Account's encoded URIs, does one job, closes the
 * connection, and reports through a callback or broadcast instead of throwing. When reading mail,
 * synchronizeMailbox or loadMessageForViewRemote find INBOX messages by POP3 UID. newMailInfo then
 * turns the headers into a row, and setContent adds the encrypted bodies and the attachment rows.
 * Stored rows are keyed by account name, mailbox address and UID, and findMail's check on that key
 * is what stops a message being stored twice. No connection or other state is kept between calls.
 */
package com.miveren.qixin.subapps.rxmail.engine.plugin.core;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;

import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.subapps.rxmail.database.manager.RMDBMailAttachManager;
import com.miveren.qixin.subapps.rxmail.database.manager.RMDBMailInfoManager;
import com.miveren.qixin.subapps.rxmail.database.provider.RMDBMailAttach;
import com.miveren.qixin.subapps.rxmail.database.provider.RMDBMailInfo;
import com.miveren.qixin.subapps.rxmail.engine.RXMailServiceConstants;
import com.miveren.qixin.subapps.rxmail.engine.listener.RXMailGetRemainderCallback;
import com.miveren.qixin.subapps.rxmail.engine.listener.RXMailSaveAttachmentCallback;
import com.miveren.qixin.subapps.rxmail.engine.listener.RXMailSendMailCallback;
import com.miveren.qixin.subapps.rxmail.engine.listener.RXMailVerifyCallback;
import com.miveren.qixin.subapps.rxmail.engine.plugin.Account;
import com.miveren.qixin.subapps.rxmail.engine.plugin.ConnectionSecurity;
import com.miveren.qixin.subapps.rxmail.engine.plugin.ServerSettings;
import com.miveren.qixin.subapps.rxmail.engine.plugin.Store;
import com.miveren.qixin.subapps.rxmail.engine.plugin.Transport;
import com.miveren.qixin.subapps.rxmail.engine.plugin.internet.MimeMessage;
import com.miveren.qixin.subapps.rxmail.utils.RMThreeDes;
import com.miveren.qixin.utils.global.UrlConfig;
import com.miveren.rfutils.utils.LogUtils;

import org.apache.commons.io.IOUtils;
import org.eclipse.angus.mail.pop3.POP3Folder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import jakarta.mail.Address;
import jakarta.mail.AuthenticationFailedException;
import jakarta.mail.FetchProfile;
import jakarta.mail.Folder;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.SendFailedException;
import jakarta.mail.Session;
import jakarta.mail.UIDFolder;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeUtility;

/**
 * 邮件的收发：收信服务器为 POP3（INBOX），发信服务器为 SMTP，收到的邮件存入 rxmail 的邮件表
 * 各方法在调用线程上同步完成，要在后台线程调用
 */
public class MessagingController {

    private static final String TAG = "MessagingController";

    /**
     * 由 RXMailPollReceiver 接收，broad_tag 为 1 时通知新邮件
     */
    private static final String ACTION_POLL = "com.miveren.qixin.subapps.rxmail.broadcast.pollreceiver";

    /**
     * Milliseconds, kept as a string because it goes into Properties. It sets both the connect and
     * the read timeout, so each step can wait up to 30 seconds.
     */
    private static final String TIMEOUT = "30000";

    /**
     * Written as folder_id for every fetched message, because only received mail is created here.
     */
    private static final int FOLDER_INBOX = 1;

    /**
     * For example, a 250-character plain body keeps characters 0 to 99 as its summary.
     */
    private static final int SUMMARY_LENGTH = 100;

    static {
        // 邮件头（含附件部分的头）可直接用 UTF-8，如发出的附件名：按 UTF-8 读，不按 ISO-8859-1
        System.setProperty("mail.mime.allowutf8", "true");
    }

    /**
     * 验证账号：先登录收信服务器（结果为 login*），再登录发信服务器（结果为 certifi*）
     */
    public void checkCertification(Account account, RXMailVerifyCallback callback) {
        // The connection is closed at once because only the login outcome matters. A store failure
        // returns before the transport is tried, so certifi* results only ever follow
        // loginSuccessful.
        try {
            connectStore(account).close();
        } catch (MessagingException e) {
            LogUtils.e(TAG, "checkCertification store", e);
            callback.loginFailed(e.getMessage());
            return;
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "checkCertification store", e);
            callback.unexpectedError(e.getMessage());
            return;
        }
        callback.loginSuccessful();
        try {
            connectTransport(account).close();
        } catch (MessagingException e) {
            LogUtils.e(TAG, "checkCertification transport", e);
            callback.certifiFailed(e.getMessage());
            return;
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "checkCertification transport", e);
            callback.unexpectedError(e.getMessage());
            return;
        }
        callback.certifiSuccessful();
    }

    /**
     * 从服务器收取最近的 RXMailServiceConstants.FETCH_COUNT 封邮件，本地没有的存入邮件表
     *
     * @param downloadComplete 是否下载邮件全部内容；否则只取邮件头（mailCompleteness 为 0），
     *                         正文在查看时由 loadMessageForViewRemote 下载
     */
    public void synchronizeMailboxForService(Account account, String folderName, boolean downloadComplete,
                                             RXMailVerifyCallback callback) {
        List<RMDBMailInfo> newMails;
        try {
            // Wrong credentials arrive as AuthenticationFailedException, a MessagingException
            // subclass caught ahead of the general clause. Only this case becomes loginFailed.
            newMails = synchronizeMailbox(account, folderName, downloadComplete);
        } catch (AuthenticationFailedException e) {
            LogUtils.e(TAG, "synchronizeMailboxForService", e);
            callback.loginFailed(e.getMessage());
            return;
        } catch (MessagingException | IOException | RuntimeException e) {
            LogUtils.e(TAG, "synchronizeMailboxForService", e);
            callback.unexpectedError(e.getMessage());
            return;
        }
        // Null means the folder was empty. A non-null list, even an empty one where every mail was
        // already stored, leaves the callback uncalled.
        if (newMails == null) {
            callback.noMail(folderName);
        }
    }

    /**
     * 定时收信：收取收件箱，每封新邮件发一条新邮件广播
     */
    public void checkMailForPoll(Account account) {
        try {
            // Always downloads the full content, so each announced mail already has its body and
            // attachment rows. All errors are only logged.
            List<RMDBMailInfo> newMails = synchronizeMailbox(account, "INBOX", true);
            if (newMails == null) {
                return;
            }
            Context context = account.getContext();
            for (RMDBMailInfo mailInfo : newMails) {
                Intent intent = new Intent(ACTION_POLL);
                intent.setPackage(context.getPackageName());
                intent.putExtra("broad_tag", 1);
                // Prefers the display name. When it is missing, the stored sender is the bare
                // address.
                intent.putExtra("broad_name", TextUtils.isEmpty(mailInfo.getMailSenderNick())
                        ? mailInfo.getMailSender() : mailInfo.getMailSenderNick());
                intent.putExtra("broad_title", mailInfo.getMailTitle());
                // Carries the account name, not the mail UID.
                intent.putExtra("broad_id", mailInfo.getAccountId());
                context.sendBroadcast(intent);
            }
        } catch (MessagingException | IOException | RuntimeException e) {
            LogUtils.e(TAG, "checkMailForPoll", e);
        }
    }

    /**
     * 下载一封邮件的全部内容，存入邮件表
     */
    public void loadMessageForViewRemote(Account account, String folderName, String uid,
                                         RXMailGetRemainderCallback callback) {
        // Declared outside the try so finally can close whatever was opened; both stay null if
        // connecting fails.
        jakarta.mail.Store store = null;
        Folder folder = null;
        try {
            store = connectStore(account);
            folder = openFolder(store, folderName);
            // Code 1 means no message in the folder has this UID any more.
            Message message = findMessage(folder, uid);
            if (message == null) {
                callback.getfailed(1);
                return;
            }
            // Reusing the stored row keeps its tableId and header fields, so the save updates that
            // row. A row is built from the headers only when none exists.
            RMDBMailInfo mailInfo = findMail(account, uid);
            if (mailInfo == null) {
                mailInfo = newMailInfo(account, uid, message);
            }
            setContent(account, mailInfo, message);
            RMDBMailInfoManager.getInstance(account.getContext()).addOrupdataRecordWithInsert(mailInfo);
        } catch (MessagingException | IOException | RuntimeException e) {
            LogUtils.e(TAG, "loadMessageForViewRemote", e);
            callback.getfailed(2);
            return;
        } finally {
            close(folder, store);
        }
        callback.getSuccessful();
    }

    /**
     * 把收到的邮件的附件保存到 dir 目录，附件记录的 attachAddress 改为保存的路径
     * 附件已在本地（发出的邮件的附件、已保存过的附件）时直接返回其路径
     */
    public void saveAttachmentForService(Account account, File dir, RMDBMailAttach attach,
                                         RXMailSaveAttachmentCallback callback) {
        // A stored path that still exists is returned without connecting, for example for an
        // attachment already saved once.
        if (attach.getAttachAddress() != null && new File(attach.getAttachAddress()).exists()) {
            callback.saveSuccessful(attach.getAttachAddress());
            return;
        }
        jakarta.mail.Store store = null;
        Folder folder = null;
        // Only the last path segment of the attachment name is used, so a name "a/b.pdf" is saved
        // as dir/b.pdf.
        File file = new File(dir, new File(attach.getAttachName()).getName());
        try {
            store = connectStore(account);
            // Always searches INBOX and treats the attachment's mailId as the POP3 UID.
            folder = openFolder(store, "INBOX");
            Message message = findMessage(folder, attach.getMailId());
            // Matched by decoded file name, so when two attachments share a name the first one
            // wins.
            Part part = message == null ? null : findAttachment(message, attach.getAttachName());
            if (part == null) {
                // Reports the attachment name, not an error text, when the message or the part is
                // gone.
                callback.saveFailed(attach.getAttachName());
                return;
            }
            // Both streams are closed by nested finally blocks even if the copy fails. An existing
            // file with the same name is overwritten.
            InputStream in = part.getInputStream();
            try {
                OutputStream out = new FileOutputStream(file);
                try {
                    IOUtils.copy(in, out);
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            // The path is stored only after a complete copy, so the next call takes the local
            // shortcut above.
            attach.setAttachAddress(file.getAbsolutePath());
            RMDBMailAttachManager.getInstance(account.getContext()).addOrupdataRecordWithInsert(attach);
        } catch (MessagingException | IOException | RuntimeException e) {
            LogUtils.e(TAG, "saveAttachmentForService", e);
            callback.saveFailed(e.getMessage());
            return;
        } finally {
            close(folder, store);
        }
        callback.saveSuccessful(file.getAbsolutePath());
    }

    /**
     * 经发信服务器发送邮件
     */
    public void sendMessage(Account account, MimeMessage message, RXMailSendMailCallback callback) {
        // Sent before connecting, so the caller gets it even when the connection then fails.
        callback.startSend();
        // Catch order matters: AuthenticationFailedException and SendFailedException extend
        // MessagingException, so they are caught first and map to loginFailed and sendfailed.
        // Everything else maps to otherError.
        try {
            jakarta.mail.Transport transport = connectTransport(account);
            try {
                jakarta.mail.internet.MimeMessage mimeMessage = message.getMimeMessage();
                // saveChanges fills derived headers such as MIME-Version and Message-ID before the
                // message is sent.
                mimeMessage.saveChanges();
                // Envelope recipients come from getAllRecipients, which includes BCC as well as TO
                // and CC.
                transport.sendMessage(mimeMessage, mimeMessage.getAllRecipients());
            } finally {
                transport.close();
            }
        } catch (AuthenticationFailedException e) {
            LogUtils.e(TAG, "sendMessage", e);
            callback.loginFailed(e.getMessage());
            return;
        } catch (SendFailedException e) {
            // 服务器拒收（没有收件人、收件人地址被拒等）
            LogUtils.e(TAG, "sendMessage", e);
            callback.sendfailed(e.getMessage());
            return;
        } catch (MessagingException | RuntimeException e) {
            LogUtils.e(TAG, "sendMessage", e);
            callback.otherError(e.getMessage());
            return;
        }
        callback.sendSuccessful();
    }

    /**
     * @return 新收到的邮件；服务器上没有邮件时为 null
     */
    private List<RMDBMailInfo> synchronizeMailbox(Account account, String folderName, boolean downloadComplete)
            throws MessagingException, IOException {
        // Connected outside the try, so a connect failure throws before there is anything to
        // close.
        jakarta.mail.Store store = connectStore(account);
        Folder folder = null;
        try {
            folder = openFolder(store, folderName);
            int count = folder.getMessageCount();
            // Returns null, which callers read as "no mail", as distinct from an empty list.
            if (count == 0) {
                return null;
            }
            // Takes the highest-numbered FETCH_COUNT messages. For example, count 50 with
            // FETCH_COUNT 20 gives 31..50, while count 5 gives 1..5 because of the max.
            Message[] messages = folder.getMessages(Math.max(1, count - RXMailServiceConstants.FETCH_COUNT + 1), count);
            FetchProfile profile = new FetchProfile();
            profile.add(UIDFolder.FetchProfileItem.UID);
            // UIDs for the whole window are fetched before the loop reads them with getUID.
            folder.fetch(messages, profile);
            List<RMDBMailInfo> newMails = new ArrayList<>();
            RMDBMailInfoManager manager = RMDBMailInfoManager.getInstance(account.getContext());
            // Walks from the highest number down, so newMails and the poll broadcasts follow that
            // order. A UID already stored for this account and mailbox is skipped.
            for (int i = messages.length - 1; i >= 0; i--) {
                // The cast holds because connectStore only opens pop3 or pop3s stores.
                String uid = ((POP3Folder) folder).getUID(messages[i]);
                if (findMail(account, uid) != null) {
                    continue;
                }
                RMDBMailInfo mailInfo = newMailInfo(account, uid, messages[i]);
                if (downloadComplete) {
                    setContent(account, mailInfo, messages[i]);
                }
                // Each mail is saved as soon as it is built, so rows written before a later
                // failure stay stored even though the method then throws.
                manager.addOrupdataRecordWithInsert(mailInfo);
                newMails.add(mailInfo);
            }
            return newMails;
        } finally {
            close(folder, store);
        }
    }

    /**
     * 由邮件头生成收件箱中的邮件记录（不含正文）
     */
    private RMDBMailInfo newMailInfo(Account account, String uid, Message message) throws MessagingException {
        RMDBMailInfo mailInfo = new RMDBMailInfo();
        // account_id is the account name and mail_name the mailbox address; findMail matches on
        // both plus the UID.
        mailInfo.setAccountId(account.getName());
        mailInfo.setMailId(uid);
        mailInfo.setMailName(account.getEmail());
        mailInfo.setFolderId(FOLDER_INBOX);
        mailInfo.setMailTitle(message.getSubject());
        Address[] from = message.getFrom();
        // Only the first From address is used, and only if it is an InternetAddress; otherwise the
        // sender fields stay unset.
        if (from != null && from.length > 0 && from[0] instanceof InternetAddress) {
            InternetAddress sender = (InternetAddress) from[0];
            // 有显示名时为 "地址;显示名"
            mailInfo.setMailSender(sender.getPersonal() == null ? sender.getAddress()
                    : sender.getAddress() + ";" + sender.getPersonal());
            mailInfo.setMailSenderNick(sender.getPersonal());
        }
        // TO and CC are stored as comma-joined bare addresses without display names, and BCC is
        // not stored. A missing header leaves the field null.
        mailInfo.setMailReceiver(addresses(message.getRecipients(Message.RecipientType.TO)));
        mailInfo.setMailCC(addresses(message.getRecipients(Message.RecipientType.CC)));
        Date sentDate = message.getSentDate();
        // Falls back to the local clock when the Date header is missing, so such mail sorts among
        // the newest.
        mailInfo.setSendTime(sentDate != null ? sentDate.getTime() : System.currentTimeMillis());
        // A header-only row: it shows no attachments and completeness 0 until setContent runs.
        mailInfo.setAttachId("false");
        mailInfo.setMailCompleteness(0);
        return mailInfo;
    }

    /**
     * 取邮件的正文（加密保存）、摘要和附件记录
     */
    private void setContent(Account account, RMDBMailInfo mailInfo, Message message)
            throws MessagingException, IOException {
        Map<String, String> texts = new HashMap<>();
        List<Part> attachments = new ArrayList<>();
        collectParts(message, texts, attachments);
        String text = texts.get("text/plain");
        String html = texts.get("text/html");
        // Each form is derived from the other when missing. HTML becomes plain text through
        // Html.fromHtml, and plain text becomes escaped HTML with line breaks turned into <br/>.
        // For example, "a<b\nc" gives "a&lt;b<br/>c". With neither form, both end up empty.
        if (text == null) {
            text = html == null ? "" : Html.fromHtml(html).toString();
        }
        if (html == null) {
            html = TextUtils.htmlEncode(text).replace("\n", "<br/>");
        }
        // Both bodies are stored encrypted by RMThreeDes with the app's current account name as
        // the key, so reading them back needs that same value. The summary stays in plain text.
        String key = RuixinApp.getInstance().getAccountName();
        mailInfo.setMailBody(RMThreeDes.getInstance().threeDesEncrypt(key, text));
        mailInfo.setMailBodyHtml(RMThreeDes.getInstance().threeDesEncrypt(key, html));
        mailInfo.setMailSummary(text.length() > SUMMARY_LENGTH ? text.substring(0, SUMMARY_LENGTH) : text);
        mailInfo.setAttachId(attachments.isEmpty() ? "false" : "true");
        mailInfo.setMailCompleteness(1);
        // Each attachment gets a record keyed by account and mail ID with no local path yet.
        // saveAttachmentForService fills in the path later.
        for (Part part : attachments) {
            RMDBMailAttach attach = new RMDBMailAttach();
            attach.setAccountId(mailInfo.getAccountId());
            attach.setMailId(mailInfo.getMailId());
            attach.setAttachName(MimeUtility.decodeText(part.getFileName()));
            // getSize returns -1 when the size is unknown, which is stored as 0.
            attach.setAttachSize(String.valueOf(Math.max(part.getSize(), 0)));
            RMDBMailAttachManager.getInstance(account.getContext()).addOrupdataRecordWithInsert(attach);
        }
    }

    /**
     * 找出第一段纯文本、第一段 HTML 正文和全部附件（带文件名的部分）
     */
    private static void collectParts(Part part, Map<String, String> texts, List<Part> attachments)
            throws MessagingException, IOException {
        // Recurses into every multipart, so nested parts are visited depth-first in order.
        if (part.isMimeType("multipart/*")) {
            Multipart multipart = (Multipart) part.getContent();
            for (int i = 0; i < multipart.getCount(); i++) {
                collectParts(multipart.getBodyPart(i), texts, attachments);
            }
        } else if (part.getFileName() != null) {
            // A named part counts as an attachment before its type is checked, so a named
            // text/plain part never becomes the body.
            attachments.add(part);
        } else if (part.isMimeType("text/plain") && !texts.containsKey("text/plain")) {
            texts.put("text/plain", (String) part.getContent());
        } else if (part.isMimeType("text/html") && !texts.containsKey("text/html")) {
            texts.put("text/html", (String) part.getContent());
        }
    }

    /**
     * Reuses collectParts with a throwaway text map. Returns the first attachment whose decoded
     * file name equals name, or null.
     */
    private static Part findAttachment(Part part, String name) throws MessagingException, IOException {
        List<Part> attachments = new ArrayList<>();
        collectParts(part, new HashMap<>(), attachments);
        for (Part attachment : attachments) {
            if (MimeUtility.decodeText(attachment.getFileName()).equals(name)) {
                return attachment;
            }
        }
        return null;
    }

    /**
     * 本地邮件表中该账号该邮箱 uid 对应的邮件
     */
    private static RMDBMailInfo findMail(Account account, String uid) {
        // Unlike getRecordByMailId, this also matches account and mailbox, so the same UID in
        // another mailbox is not mistaken for this mail.
        Map<String, Object> params = new HashMap<>();
        params.put("account_id", account.getName());
        params.put("mail_name", account.getEmail());
        params.put("mail_id", uid);
        List<RMDBMailInfo> mails = RMDBMailInfoManager.getInstance(account.getContext()).getRecordArrayWithSql(params);
        return mails.isEmpty() ? null : mails.get(0);
    }

    /**
     * Fetches UIDs for every message in the folder and scans them in order, returning null when
     * none matches.
     */
    private static Message findMessage(Folder folder, String uid) throws MessagingException {
        Message[] messages = folder.getMessages();
        FetchProfile profile = new FetchProfile();
        profile.add(UIDFolder.FetchProfileItem.UID);
        folder.fetch(messages, profile);
        for (Message message : messages) {
            if (uid.equals(((POP3Folder) folder).getUID(message))) {
                return message;
            }
        }
        return null;
    }

    /**
     * Null input gives null and an empty array gives "". Addresses that are not InternetAddress
     * fall back to toString.
     */
    private static String addresses(Address[] addresses) {
        if (addresses == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (Address address : addresses) {
            list.add(address instanceof InternetAddress ? ((InternetAddress) address).getAddress() : address.toString());
        }
        return TextUtils.join(",", list);
    }

    /**
     * Opened read-only, so nothing on the server is changed, and close(false) does not expunge.
     */
    private static Folder openFolder(jakarta.mail.Store store, String folderName) throws MessagingException {
        Folder folder = store.getFolder(folderName);
        folder.open(Folder.READ_ONLY);
        return folder;
    }

    /**
     * Accepts nulls and a folder that never opened. If closing the folder throws, the store is not
     * closed and the error is only logged.
     */
    private static void close(Folder folder, jakarta.mail.Store store) {
        try {
            if (folder != null && folder.isOpen()) {
                folder.close(false);
            }
            if (store != null) {
                store.close();
            }
        } catch (MessagingException e) {
            LogUtils.e(TAG, "close", e);
        }
    }

    /**
     * Uses a fresh Session per call, choosing pop3s when the stored URI carries the SSL suffix.
     */
    private static jakarta.mail.Store connectStore(Account account) throws MessagingException {
        ServerSettings server = Store.decodeStoreUri(account.getStoreUri());
        String protocol = server.connectionSecurity == ConnectionSecurity.SSL_TLS_REQUIRED ? "pop3s" : "pop3";
        jakarta.mail.Store store = Session.getInstance(properties(protocol)).getStore(protocol);
        // Connects to host(server), which can differ from the configured host, but always on the
        // configured port.
        store.connect(host(server), server.port, server.username, server.password);
        return store;
    }

    private static jakarta.mail.Transport connectTransport(Account account) throws MessagingException {
        ServerSettings server = Transport.decodeTransportUri(account.getTransportUri());
        String protocol = server.connectionSecurity == ConnectionSecurity.SSL_TLS_REQUIRED ? "smtps" : "smtp";
        Properties properties = properties(protocol);
        // Makes the transport authenticate with the stored user name and password when it
        // connects.
        properties.setProperty("mail." + protocol + ".auth", "true");
        jakarta.mail.Transport transport = Session.getInstance(properties).getTransport(protocol);
        transport.connect(host(server), server.port, server.username, server.password);
        return transport;
    }

    private static Properties properties(String protocol) {
        Properties properties = new Properties();
        properties.setProperty("mail." + protocol + ".connectiontimeout", TIMEOUT);
        properties.setProperty("mail." + protocol + ".timeout", TIMEOUT);
        return properties;
    }

    /**
     * 要连接的主机：服务器设置（UrlConfig.serverUrl，系统属性 mxcloud.server）有值时为其主机，
     * 否则为账号配置（或按网络切换后）的主机；端口总是账号配置的端口
     */
    private static String host(ServerSettings server) {
        return URI.create(UrlConfig.serverUrl("mail://" + server.host)).getHost();
    }
}
