/*
 * Reads and writes task rows through greenDAO. The shared instance is built from the first Context
 * given and keeps both the session and the task DAO. saveMissionList swaps one account's rows for
 * a new list inside one transaction. Reads filter by account, sorted newest first, or by tableId
 * for a single task.
 */
package com.miveren.qixin.subapps.TODO.db;

import android.content.Context;

import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.dao.MissionEntityDao;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;

import java.util.List;

/**
 * 任务表（mission）操作类。tableId 即任务的 task_id，account 为看到该任务的用户
 */
public class MissionDBManager {

    /**
     * 任务列表的查询类型
     */
    public enum QueryType {
        /**
         * 抄送给我的任务，列表中不显示完成状态
         */
        CARBON_COPY
    }

    private static MissionDBManager INSTANCE;
    private DaoSession daoSession;
    private MissionEntityDao dao;

    public MissionDBManager(Context context) {
        DaoManager daoManager = DaoManager.getInstance();
        daoManager.init(context);
        daoSession = daoManager.getDaoSession();
        dao = daoSession.getMissionEntityDao();
    }

    /**
     * Context 只在第一次调用时使用
     */
    public static MissionDBManager getInstance(Context context) {
        // Later calls ignore their Context and return the instance built on the first call.
        if (INSTANCE == null) {
            INSTANCE = new MissionDBManager(context);
        }
        return INSTANCE;
    }

    /**
     * 保存任务，已有同一 task_id 的任务时覆盖
     */
    public void insertOrReplaceMission(MissionEntity mission) {
        dao.insertOrReplace(mission);
    }

    /**
     * 用服务器返回的列表替换该用户的全部任务
     */
    public void saveMissionList(String account, List<MissionEntity> missions) {
        // The delete and the inserts share one transaction, so a failing insert also undoes the
        // delete.
        daoSession.runInTx(() -> {
            // The SQL delete leaves entities already loaded into the session cache attached, so
            // objects read earlier for removed rows can still be held in memory.
            dao.queryBuilder()
                    .where(MissionEntityDao.Properties.Account.eq(account))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
            // Rows missing from the new list stay deleted; an empty list leaves the account with
            // no tasks.
            for (MissionEntity mission : missions) {
                dao.insertOrReplace(mission);
            }
        });
    }

    /**
     * 该用户的任务，新建的在前
     */
    public List<MissionEntity> queryMissionList(String account) {
        // orderDesc puts the largest ctime first, e.g. a task with ctime 2000 comes before one
        // with ctime 1000.
        return dao.queryBuilder()
                .where(MissionEntityDao.Properties.Account.eq(account))
                .orderDesc(MissionEntityDao.Properties.Ctime)
                .build().forCurrentThread().list();
    }

    /**
     * @return 该 task_id 的任务，没有时为 null
     */
    public MissionEntity getMission(String taskId) {
        List<MissionEntity> missions = dao.queryBuilder()
                .where(MissionEntityDao.Properties.TableId.eq(taskId))
                .build().forCurrentThread().list();
        // An empty result gives null, so callers must check before use.
        return missions.size() > 0 ? missions.get(0) : null;
    }
}
