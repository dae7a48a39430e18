/*
 * Wraps greenDAO access to step-count rows through the shared DaoSession. Most lookups, inserts
 * and deletes route through queryWithCondition, which ANDs the given conditions and sorts by
 * CurDate descending. insertOrUpdateStepCount runs that lookup first to choose between update and
 * insert. DaoManager must be initialised before the session and DAO are taken from it, which the
 * constructor does.
 */
package com.miveren.qixin.storage.db.manager;

import android.content.Context;

import com.miveren.qixin.storage.db.entity.StepCountEntity;
import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.dao.StepCountEntityDao;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;
import com.miveren.rfutils.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class StepCountDBManager {

    /**
     * Created on the first getInstance call with the Context passed then, and reused afterwards;
     * later Context arguments are ignored.
     */
    private static StepCountDBManager instent;
    private DaoSession daoSession;
    private StepCountEntityDao dao;

    public StepCountDBManager(Context context) {
        DaoManager.getInstance().init(context);
        // init has to run before getDaoSession so that a session exists; the StepCountEntityDao is
        // kept only for its detachAll calls.
        daoSession = DaoManager.getInstance().getDaoSession();
        dao = daoSession.getStepCountEntityDao();
    }

    public static StepCountDBManager getInstance(Context context) {
        if (instent == null) {
            instent = new StepCountDBManager(context);
        }

        return instent;
    }

    public List<StepCountEntity> queryAllStepCountList() {
        QueryBuilder<StepCountEntity> qb = daoSession.queryBuilder(StepCountEntity.class).orderAsc(StepCountEntityDao.Properties.CurDate);
        return qb.build().forCurrentThread().list();
    }

    public StepCountEntity queryStepCountByDate(String currDate) {
        // Clearing the DAO identity scope makes the query build fresh objects instead of returning
        // cached instances. unique() yields null when nothing matches and throws when several rows
        // share the date, for example rows for two Jids on the same day.
        dao.detachAll();
        QueryBuilder<StepCountEntity> qb = daoSession.queryBuilder(StepCountEntity.class).where(StepCountEntityDao.Properties.CurDate.eq(currDate));
        return qb.build().forCurrentThread().unique();
    }

    /**
     * 根据当前日期以及用户id查找唯一对象
     *
     * @param jid
     * @param date
     * @return
     */
    public StepCountEntity queryStepCountByDateAndJid(String jid, String date) {
        List<WhereCondition> list = new ArrayList<>();
        WhereCondition condition1 = StepCountEntityDao.Properties.CurDate.eq(date);
        WhereCondition condition2 = StepCountEntityDao.Properties.Jid.eq(jid);
        list.add(condition1);
        list.add(condition2);

        // Both filters are equality matches, so any returned row has exactly this date and jid;
        // the first is taken, and null is returned when none exist.
        List<StepCountEntity> stepCountEntityList = queryWithCondition(list);
        if (stepCountEntityList != null && stepCountEntityList.size() > 0) {
            return stepCountEntityList.get(0);
        }
        return null;
    }

    public boolean insertStepCount(StepCountEntity entity) {
        LogUtils.e("-------------", entity.getTotalSteps());
        // insert returns the new row id, and the comparison with -1 turns it into a success flag;
        // exceptions propagate to the caller.
        return daoSession.insert(entity) != -1;
    }

    public boolean updateStepCount(StepCountEntity entity) {
        boolean flag = false;
        try {
            // update targets the row whose key the entity already carries; any exception is
            // printed and reported as false.
            daoSession.update(entity);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public boolean insertOrUpdateStepCount(StepCountEntity entity) {
        boolean flag = false;
        try {
            List<WhereCondition> whereList = new ArrayList<>();
            // The existence check uses the date, and also the Jid when the entity has one.
            whereList.add(StepCountEntityDao.Properties.CurDate.eq(entity.getCurDate()));
            if (entity.getJid() != null) {
                whereList.add(StepCountEntityDao.Properties.Jid.eq(entity.getJid()));
            }
            List<StepCountEntity> stepCountList = queryWithCondition(whereList);
            // A match on date (and Jid) selects update, otherwise insert; an exception from the
            // lookup leaves flag false.
            if (stepCountList != null && stepCountList.size() > 0) {
                // The flag reflects the boolean result of the update or insert.
                flag = updateStepCount(entity);
            } else {
                flag = insertStepCount(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public List<StepCountEntity> queryWithCondition(List<WhereCondition> whereList) {
        // Detaching first makes the returned entities fresh reads. Both branches run the same
        // sorted query, and with no conditions every row comes back. On a query failure the error
        // is logged and null is returned.
        dao.detachAll();
        List<StepCountEntity> dataList = null;
        QueryBuilder<StepCountEntity> builder = daoSession.queryBuilder(StepCountEntity.class);
        try {
            if (whereList != null && whereList.size() > 0) {
                for (int i = 0; i < whereList.size(); i++) {
                    builder.where(whereList.get(i));
                }
                dataList = builder.orderDesc(StepCountEntityDao.Properties.CurDate).build().forCurrentThread().list();
            } else {
                dataList = builder.orderDesc(StepCountEntityDao.Properties.CurDate).build().forCurrentThread().list();
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }

        return dataList;
    }

    public boolean deleteStepCount(StepCountEntity entity) {
        boolean flag = false;
        try {
            List<WhereCondition> whereList = new ArrayList<>();
            whereList.add(StepCountEntityDao.Properties.CurDate.eq(entity.getCurDate()));
            List<StepCountEntity> stepCountList = queryWithCondition(whereList);
            // Removes every row with the entity's date, whatever its Jid; true means the loop
            // finished, even when nothing matched.
            for (StepCountEntity stepCountEntity : stepCountList) {
                daoSession.delete(stepCountEntity);
            }
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public boolean deleteStepCount(String date) {
        boolean flag = false;
        try {
            List<WhereCondition> whereList = new ArrayList<>();
            whereList.add(StepCountEntityDao.Properties.CurDate.eq(date));
            List<StepCountEntity> stepCountList = queryWithCondition(whereList);
            for (StepCountEntity stepCountEntity : stepCountList) {
                daoSession.delete(stepCountEntity);
            }
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }
}
