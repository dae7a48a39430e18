/*
 * Reads and writes the mail_info table through the greenDAO MailInfoEntityDao and the shared
 * RMDBHelper. Lookups pass a map of column names to values to the helper and read each cursor row
 * into an RMDBMailInfo. Saving runs such a lookup first, so insertOrReplace can land on an
 * existing row.
 */
package com.miveren.qixin.subapps.rxmail.database.manager;

import android.content.Context;
import android.database.Cursor;

import com.miveren.qixin.service.listener.ClearCacheListener;
import com.miveren.qixin.storage.db.greendao.dao.MailInfoEntityDao;
import com.miveren.qixin.subapps.rxmail.database.provider.RMDBMailInfo;
import com.miveren.rfutils.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 邮件表（mail_info）的读写
 * folder_id：1 收件箱，2 草稿箱，3 已发送；delete_status：1 为已删除
 */
public class RMDBMailInfoManager {

    /**
     * Created once: the first caller's context is kept and later contexts are ignored.
     */
    private static RMDBMailInfoManager instance;

    private final RMDBHelper helper;

    private final MailInfoEntityDao dao;

    private RMDBMailInfoManager(Context context) {
        helper = RMDBHelper.getInstance(context);
        dao = helper.getDaoSession().getMailInfoEntityDao();
    }

    public static synchronized RMDBMailInfoManager getInstance(Context context) {
        if (instance == null) {
            instance = new RMDBMailInfoManager(context);
        }
        return instance;
    }

    /**
     * 保存邮件：同一用户同一邮箱同一 mailId 的邮件已存在时更新它，否则新增
     * 本地写的邮件（草稿、发件）没有 mailId 时取一个 UUID
     */
    public void addOrupdataRecordWithInsert(RMDBMailInfo mailInfo) {
        // A missing mailId gets a random UUID and skips the lookup, so the record is stored as a
        // new mail unless it already carries a tableId.
        if (mailInfo.getMailId() == null) {
            mailInfo.setMailId(UUID.randomUUID().toString());
        } else if (mailInfo.getTableId() == null) {
            Map<String, Object> params = new HashMap<>();
            params.put("account_id", mailInfo.getAccountId());
            // Without a mailbox address the match covers every mailbox of the account. For
            // example, account 7 with UID "u1" in two mailboxes matches both rows, and the newest
            // one is taken.
            if (mailInfo.getMailName() != null) {
                params.put("mail_name", mailInfo.getMailName());
            }
            params.put("mail_id", mailInfo.getMailId());
            List<RMDBMailInfo> records = getRecordArrayWithSql(params);
            if (!records.isEmpty()) {
                // Reusing the stored tableId makes insertOrReplace overwrite that row instead of
                // adding a second copy of the mail.
                mailInfo.setTableId(records.get(0).getTableId());
            }
        }
        dao.insertOrReplace(mailInfo);
    }

    /**
     * 删除用户的全部邮件
     */
    public void clearMailInfoWithAccount(String accountId, ClearCacheListener listener) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("account_id", accountId);
            helper.delete(dao, params);
            listener.onSuccess();
        } catch (Exception e) {
            LogUtils.e("RMDBMailInfoManager", "clearMailInfoWithAccount", e);
            listener.onFailed(e.getMessage());
        }
    }

    public long countWithSql(Map<String, Object> params) {
        return helper.count(dao, params);
    }

    /**
     * 符合条件的邮件，新的在前
     */
    public List<RMDBMailInfo> getRecordArrayWithSql(Map<String, Object> params) {
        List<RMDBMailInfo> mails = new ArrayList<>();
        Cursor cursor = helper.query(dao, params, "SEND_TIME DESC");
        try {
            while (cursor.moveToNext()) {
                RMDBMailInfo mailInfo = new RMDBMailInfo();
                // Fills each fresh entity from column 0 of the row. An empty result gives an empty
                // list, never null.
                dao.readEntity(cursor, mailInfo, 0);
                mails.add(mailInfo);
            }
        } finally {
            cursor.close();
        }
        return mails;
    }

    /**
     * @return mailId 对应的邮件，没有时为 null
     */
    public RMDBMailInfo getRecordByMailId(String mailId) {
        Map<String, Object> params = new HashMap<>();
        // Matches on mail_id alone across all accounts and mailboxes, so with duplicates the row
        // with the latest send time is returned.
        params.put("mail_id", mailId);
        List<RMDBMailInfo> mails = getRecordArrayWithSql(params);
        return mails.isEmpty() ? null : mails.get(0);
    }
}
