/*
 * Reads and writes mail attachment rows through RMDBHelper. When a user's attachments are cleared,
 * it removes their downloaded files and then their rows, and reports the outcome to a
 * ClearCacheListener. Saving reuses the table id of any row with the same user, mail id and
 * attachment name, so insertOrReplace updates that row in place.
 */
package com.miveren.qixin.subapps.rxmail.database.manager;

import android.content.Context;
import android.database.Cursor;

import com.miveren.qixin.service.listener.ClearCacheListener;
import com.miveren.qixin.storage.db.greendao.dao.MailAttachEntityDao;
import com.miveren.qixin.subapps.rxmail.database.provider.RMDBMailAttach;
import com.miveren.qixin.utils.StorageUtils;
import com.miveren.qixin.utils.constant.Constants;
import com.miveren.rfutils.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邮件附件表（mail_attach）的读写；attachAddress 为附件文件的本地路径，未下载时为空
 */
public class RMDBMailAttachManager {

    private static RMDBMailAttachManager instance;

    private final RMDBHelper helper;

    private final MailAttachEntityDao dao;

    /**
     * The constructor is private, so getInstance is the only way to get an object, and it shares
     * RMDBHelper's single session.
     */
    private RMDBMailAttachManager(Context context) {
        helper = RMDBHelper.getInstance(context);
        dao = helper.getDaoSession().getMailAttachEntityDao();
    }

    public static synchronized RMDBMailAttachManager getInstance(Context context) {
        if (instance == null) {
            instance = new RMDBMailAttachManager(context);
        }
        return instance;
    }

    /**
     * 保存附件记录：同一用户同一邮件同名的附件已存在时更新它，否则新增
     */
    public void addOrupdataRecordWithInsert(RMDBMailAttach attach) {
        // A record that already has a table id skips the lookup and is written straight through
        // insertOrReplace.
        if (attach.getTableId() == null) {
            Map<String, Object> params = new HashMap<>();
            params.put("account_id", attach.getAccountId());
            params.put("mail_id", attach.getMailId());
            params.put("attach_name", attach.getAttachName());
            List<RMDBMailAttach> records = getRecordArrayWithSql(params);
            if (!records.isEmpty()) {
                attach.setTableId(records.get(0).getTableId());
            }
        }
        dao.insertOrReplace(attach);
    }

    public List<RMDBMailAttach> getRecordArrayWithSql(Map<String, Object> params) {
        List<RMDBMailAttach> attachs = new ArrayList<>();
        Cursor cursor = helper.query(dao, params, null);
        try {
            while (cursor.moveToNext()) {
                RMDBMailAttach attach = new RMDBMailAttach();
                dao.readEntity(cursor, attach, 0);
                attachs.add(attach);
            }
        } finally {
            cursor.close();
        }
        return attachs;
    }

    /**
     * 删除用户的全部附件记录，以及下载到邮件附件目录中的附件文件
     */
    public void deleteAttachInfoWithAccount(String accountId, ClearCacheListener listener) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("account_id", accountId);
            // The attachment directory is worked out per user. Only files whose stored path starts
            // with it are removed, and files outside it stay on disk.
            String attachmentDir = StorageUtils.getStorageDir(accountId, Constants.STORAGE_MODE_USER_ENCRYPT_UNDELETE, Constants.STORAGE_FUN_MAIL_ATTA);
            for (RMDBMailAttach attach : getRecordArrayWithSql(params)) {
                String address = attach.getAttachAddress();
                // A null address is skipped. When the directory string is empty, no file is
                // removed, because startsWith with an empty prefix would match every path.
                if (address != null && !attachmentDir.isEmpty() && address.startsWith(attachmentDir)) {
                    // The boolean returned by delete is ignored, so a file that cannot be removed
                    // does not stop the loop or the row deletion.
                    new File(address).delete();
                }
            }
            // Rows are deleted only after the file loop, because the loop reads their stored
            // paths.
            helper.delete(dao, params);
            listener.onSuccess();
        } catch (Exception e) {
            LogUtils.e("RMDBMailAttachManager", "deleteAttachInfoWithAccount", e);
            listener.onFailed(e.getMessage());
        }
    }
}
