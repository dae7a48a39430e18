/*
 * Opens the shared database on init and closes it on destroy, through the DaoManager singleton.
 * Other managers such as VCardManager get their sessions from that same singleton, so init must
 * run before they touch the database.
 */
package com.miveren.qixin.module.manager.dbmanager;

import android.content.Context;

import com.miveren.qixin.service.im.engine.interfaces.IRuixinIM;
import com.miveren.qixin.service.manager.module.RuixinBaseModuleManager;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;

/**
 * 核心数据库管理：最先初始化，打开数据库（必要时建表、升级），销毁时最后关闭
 */
public class DbManager extends RuixinBaseModuleManager {

    @Override
    public void init(Context context, IRuixinIM im) {
        super.init(context, im);
        DaoManager.getInstance().init(context);
        // 打开数据库会话，其它 manager 的数据库操作都走这个会话
        DaoManager.getInstance().getDaoSession();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The connection is closed only after the base class teardown has run.
        DaoManager.getInstance().CloseConnection();
    }
}
