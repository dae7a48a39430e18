/*
 * Clears the whole database through the shared DaoManager instance; it runs no migration steps.
 */
package com.miveren.qixin.utils.global.migrate;

import com.miveren.qixin.storage.db.greendao.manager.DaoManager;

/**
 * 数据库迁移
 */

public class DBMigrate {

    /**
     * 清空数据库
     */
    public static void drop() {
        DaoManager.getInstance().clean();
    }
}
