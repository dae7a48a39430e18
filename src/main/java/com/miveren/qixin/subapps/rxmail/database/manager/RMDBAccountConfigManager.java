/*
 * Reads and writes mail account config rows through the shared RMDBHelper. It turns
 * column-to-value maps into equality queries and fills RMDBAccountConfig objects from the cursor.
 * The lookups by user and by the user's default config are both built on getRecordArrayWithSql.
 * Saving first looks for a row with the same user and address, so that insertOrReplace updates
 * that row instead of adding a second one.
 */
package com.miveren.qixin.subapps.rxmail.database.manager;

import android.content.Context;
import android.database.Cursor;

import com.miveren.qixin.storage.db.greendao.dao.MailAccountConfigEntityDao;
import com.miveren.qixin.subapps.rxmail.database.provider.RMDBAccountConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邮箱账号配置表（mail_account_config）的读写
 */
public class RMDBAccountConfigManager {

    private static RMDBAccountConfigManager instance;

    private final RMDBHelper helper;

    private final MailAccountConfigEntityDao dao;

    /**
     * The constructor is public, so callers can create objects besides the cached one. Each of
     * them still uses the single RMDBHelper and its DAO session.
     */
    public RMDBAccountConfigManager(Context context) {
        helper = RMDBHelper.getInstance(context);
        dao = helper.getDaoSession().getMailAccountConfigEntityDao();
    }

    public static synchronized RMDBAccountConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new RMDBAccountConfigManager(context);
        }
        return instance;
    }

    /**
     * 用户的全部邮箱配置
     */
    public List<RMDBAccountConfig> getRecordByAccountId(String accountId) {
        Map<String, Object> params = new HashMap<>();
        params.put("account_id", accountId);
        return getRecordArrayWithSql(params);
    }

    /**
     * 用户的默认邮箱配置，没有时为 null
     */
    public RMDBAccountConfig getDefaultRecordByAccountId(String accountId) {
        Map<String, Object> params = new HashMap<>();
        params.put("account_id", accountId);
        // RMDBHelper binds every value with String.valueOf, so 1 is bound as the text 1. SQLite
        // applies the column's numeric affinity when comparing, so the text still matches the
        // stored integer.
        params.put("is_default", 1);
        List<RMDBAccountConfig> configs = getRecordArrayWithSql(params);
        // If several default rows exist, the first one the cursor returns is used. If none exists,
        // the result is null.
        return configs.isEmpty() ? null : configs.get(0);
    }

    /**
     * 用户默认邮箱的地址，没有默认邮箱时为 null
     */
    public String getDefaultMailAccountName(String accountId) {
        RMDBAccountConfig config = getDefaultRecordByAccountId(accountId);
        return config == null ? null : config.getAccountName();
    }

    public List<RMDBAccountConfig> getRecordArrayWithSql(Map<String, Object> params) {
        List<RMDBAccountConfig> configs = new ArrayList<>();
        Cursor cursor = helper.query(dao, params, null);
        try {
            while (cursor.moveToNext()) {
                RMDBAccountConfig config = new RMDBAccountConfig();
                // Offset 0 works because RMDBHelper.query selects the DAO's columns in entity
                // order.
                dao.readEntity(cursor, config, 0);
                configs.add(config);
            }
        } finally {
            cursor.close();
        }
        return configs;
    }

    /**
     * 保存配置：同一用户同一邮箱地址的配置已存在时更新它，否则新增
     */
    public void addOrupdataRecordWithInsert(RMDBAccountConfig config) {
        // Only a config without a table id is matched against existing rows. A config that already
        // has an id goes straight to insertOrReplace, which replaces the row with that key.
        if (config.getTableId() == null) {
            Map<String, Object> params = new HashMap<>();
            params.put("account_id", config.getAccountId());
            params.put("account_name", config.getAccountName());
            List<RMDBAccountConfig> records = getRecordArrayWithSql(params);
            if (!records.isEmpty()) {
                // Taking the existing row's id makes insertOrReplace overwrite that row, so saving
                // the same address twice for one user leaves one row.
                config.setTableId(records.get(0).getTableId());
            }
        }
        dao.insertOrReplace(config);
    }
}
