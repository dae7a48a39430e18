/*
 * Keeps one shared greenDAO database connection for the app. getInstance returns a single manager,
 * getDaoMaster lazily opens the writable database under AppConfig.DB_NAME, and getDaoSession
 * builds one session on that master. The master, session and helpers are static, so every instance
 * shares them. CloseConnection closes the helper and drops the master and session, so the next
 * getDaoSession opens a new connection.
 */
package com.miveren.qixin.storage.db.greendao.manager;

import android.app.Application;
import android.content.Context;

import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.storage.db.entity.FileContent;
import com.miveren.qixin.storage.db.entity.PubSubItemContent;
import com.miveren.qixin.storage.db.entity.RecentMessage;
import com.miveren.qixin.storage.db.entity.TextContent;
import com.miveren.qixin.storage.db.greendao.dao.DaoMaster;
import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.helper.MyGreenDaoOpenHelper;
import com.miveren.qixin.utils.global.AppConfig;

import org.greenrobot.greendao.query.QueryBuilder;

public class DaoManager extends Application {

    private static final String TAG = "DaoManager";

    // 多线程访问时，需要注意单例模式的同步问题
    private static volatile DaoManager manager;

    private Context context;

    // 多线程访问时，需要注意单例模式的同步问题
    private static DaoSession daoSession;

    private static DaoMaster daoMaster;

    // 帮助类
    private static DaoMaster.DevOpenHelper helper;

    private static MyGreenDaoOpenHelper openHelper;

    /**
     * 初始化上下文
     *
     * @param context
     */
    public void init(Context context) {
        // Only stores the context; if init is never called, getDaoMaster falls back to
        // RuixinApp.getContext().
        this.context = context;
    }

    /**
     * Synchronized on the class, so two threads calling this for the first time still get the same
     * manager.
     */
    public static synchronized DaoManager getInstance() {
        if (null == manager) {
            manager = new DaoManager();
        }
        return manager;
    }

    /**
     * 使用单例模式获得操作数据库的对象
     */
    public DaoMaster getDaoMaster() {
        // The first call opens the database; later calls reuse daoMaster until CloseHelper sets it
        // back to null.
        if (null == daoMaster) {
            if (context == null) {
                context = RuixinApp.getContext();
            }
            MyGreenDaoOpenHelper devOpenHelper = new MyGreenDaoOpenHelper(context, AppConfig.DB_NAME, null);
            // Kept in a static field so CloseHelper can close the database later.
            openHelper = devOpenHelper;
            daoMaster = new DaoMaster(devOpenHelper.getWritableDatabase());
        }
        return daoMaster;
    }

    /**
     * 单例方式获得该数据库会话对象
     * daoSession不会轻易被释放，所以在系统的生命周期可以一直使用，不需要频繁的调用初始化
     */
    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster();
            }
            // One session per master, reused by all callers until ColseDaoSession drops it.
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    public void CloseConnection() {
        // The helper is closed before the session is cleared; afterwards getDaoSession rebuilds
        // both from scratch.
        CloseHelper();
        ColseDaoSession();
    }

    public void CloseHelper() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
        if (openHelper != null) {
            openHelper.close();
            openHelper = null;
            // Reset together with the helper, so the next getDaoMaster reopens the database
            // instead of returning a master on a closed connection.
            daoMaster = null;
        }
    }

    public void ColseDaoSession() {
        if (daoSession != null) {
            // clear() empties the session's cached entities before the reference is dropped.
            daoSession.clear();
            daoSession = null;
        }
    }

    /**
     * 开启SQL语句及参数日志
     */
    public void SetDebug() {
        // These are static greenDAO flags, so they log SQL and bound values for every query in the
        // process, not only this manager's.
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;
    }

    /**
     * Uses daoSession as it stands and does not create it, so getDaoSession must have run first.
     */
    public void clean() {
        // 快速清除数据
        daoSession.deleteAll(RecentMessage.class);
        daoSession.deleteAll(BaseChatMessage.class);
        daoSession.deleteAll(TextContent.class);
        daoSession.deleteAll(FileContent.class);
        daoSession.deleteAll(PubSubItemContent.class);
    }
}
