/*
 * Keeps the file transfer configuration for each account in the FileTransferConfig table through
 * the shared greenDAO DaoSession, with lookup, insert and delete all keyed by the account column.
 */
package com.miveren.qixin.storage.db.manager;

import android.content.Context;

import com.miveren.qixin.storage.db.entity.FileTransferConfig;
import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.dao.FileTransferConfigDao;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;
import com.miveren.rfutils.utils.LogUtils;

import java.util.List;

/**
 * 文件传输服务配置的本地存储，每个账号一条
 */
public class FileTransferConfigDBManager {

    private static FileTransferConfigDBManager INSTANCE;
    private DaoSession daoSession;

    public FileTransferConfigDBManager(Context context) {
        DaoManager daoManager = DaoManager.getInstance();
        daoManager.init(context);
        daoSession = daoManager.getDaoSession();
    }

    /**
     * The Context is used only on the first call, which builds the shared instance.
     */
    public static FileTransferConfigDBManager getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new FileTransferConfigDBManager(context);
        }
        return INSTANCE;
    }

    /**
     * 查询账号的配置，没有时返回 null
     */
    public FileTransferConfig queryFileTransferConfig(String account) {
        List<FileTransferConfig> list = daoSession.queryBuilder(FileTransferConfig.class)
                .where(FileTransferConfigDao.Properties.Account.eq(account))
                .build().forCurrentThread().list();
        // If several rows share the account, the first one returned is used.
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    public boolean insertEntity(FileTransferConfig config) {
        try {
            // greenDAO's insert returns the new row id, so the -1 test turns it into a success
            // flag; a thrown error is logged and gives false.
            return daoSession.insert(config) != -1;
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        }
    }

    /**
     * 删除账号的配置
     */
    public void deleteEntity(String account) {
        // The rows are loaded outside the transaction and then deleted together inside it; with no
        // matching rows the transaction does nothing.
        List<FileTransferConfig> list = daoSession.queryBuilder(FileTransferConfig.class)
                .where(FileTransferConfigDao.Properties.Account.eq(account))
                .build().forCurrentThread().list();
        daoSession.runInTx(() -> {
            for (FileTransferConfig config : list) {
                daoSession.delete(config);
            }
        });
    }
}
