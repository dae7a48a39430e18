/*
 * Stores and queries roster rows, each scoped by the Account column, so rows of different accounts
 * are kept apart; within an account a row is found by its Username. Writes go either through the
 * session or through the RosterEntityDao fetched once in the constructor. The bulk operations wrap
 * their loops in runInTx so each batch commits as one transaction. insertRosters relies on
 * insertOrUpdateUser to reuse an existing row's TableId instead of adding a second row.
 * deleteSelfRosters and deleteByUserId read the current account from RuixinInstance instead of
 * taking it as an argument.
 */
package com.miveren.qixin.storage.db.manager;

import android.content.Context;

import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.RosterEntity;
import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.dao.RosterEntityDao;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 花名册相关本地存储操作类
 */
public class RosterDBManager {
    private DaoSession daoSession;
    private static RosterDBManager ROSTER_DB_MANAGER_INSTANCE;
    /**
     * DAO for roster rows, fetched from the session once at construction.
     */
    private RosterEntityDao dao;

    public RosterDBManager(Context context) {
        DaoManager daoManager = DaoManager.getInstance();
        daoManager.init(context);
        daoSession = daoManager.getDaoSession();
        dao = daoSession.getRosterEntityDao();
    }

    /**
     * Lazy single instance; only the first caller's Context reaches DaoManager.init.
     */
    public static RosterDBManager getInstance(Context context) {
        if (ROSTER_DB_MANAGER_INSTANCE == null) {
            ROSTER_DB_MANAGER_INSTANCE = new RosterDBManager(context);
        }
        return ROSTER_DB_MANAGER_INSTANCE;
    }

    /**
     * 查询花名册
     *
     * @param account 当前用户的账号
     * @return
     */
    public List<RosterEntity> queryAllRoster(String account) {
        WhereCondition whereCondition = RosterEntityDao.Properties.Account.eq(account);
        // Limited to the given account's rows and sorted by Alpha ascending.
        List<RosterEntity> results = daoSession.queryBuilder(RosterEntity.class)
                .orderAsc(RosterEntityDao.Properties.Alpha).where(whereCondition).build().forCurrentThread().list();
        return results;
    }

    /**
     * 搜索花名册
     *
     * @param account
     * @param condition
     * @return
     */
    public List<RosterEntity> searchRoster(String account, String condition) {
        List<RosterEntity> results;
        QueryBuilder<RosterEntity> queryBuilder = daoSession.queryBuilder(RosterEntity.class);
        // Gives a substring match: the condition is wrapped in % wildcards, so any % or _ inside
        // it also acts as a LIKE wildcard. A null condition becomes the text %null% through string
        // concatenation.
        String matcher = "%" + condition + "%";
        // The account must match and at least one of Username, Pinyin or Realname must contain the
        // text; no order is applied.
        results = queryBuilder.where(
                RosterEntityDao.Properties.Account.eq(account),
                queryBuilder.or(RosterEntityDao.Properties.Username.like(matcher),
                        RosterEntityDao.Properties.Pinyin.like(matcher),
                        RosterEntityDao.Properties.Realname.like(matcher))).build().forCurrentThread().list();
        return results;
    }

    /**
     * 根据用户id查询花名册
     *
     * @param account
     * @param userId
     * @return
     */
    public RosterEntity queryRosterByUserName(String account, String userId) {
        RosterEntity rosterEntity;
        QueryBuilder<RosterEntity> queryBuilder = daoSession.queryBuilder(RosterEntity.class);
        // uniqueOrThrow throws when no row matches instead of returning null; isRosterByUserName
        // answers the same question without throwing.
        rosterEntity = queryBuilder.where(RosterEntityDao.Properties.Account.eq(account),
                RosterEntityDao.Properties.Username.eq(userId)).build().forCurrentThread().uniqueOrThrow();
        return rosterEntity;
    }

    /**
     * 判断当前用户，是否是当前登陆账号花名册上的人员
     *
     * @param account
     * @param username
     * @return
     */
    public boolean isRosterByUserName(String account, String username) {
        QueryBuilder<RosterEntity> queryBuilder = daoSession.queryBuilder(RosterEntity.class);
        List<RosterEntity> results = queryBuilder.where(RosterEntityDao.Properties.Account.eq(account),
                RosterEntityDao.Properties.Username.eq(username)).build().forCurrentThread().list();
        // True when at least one row matches both the account and the username.
        return results != null && results.size() > 0;
    }

    public boolean insertEntity(RosterEntity entity) {
        long result = dao.insert(entity);
        // insert returns the row id, and only -1 is treated as failure.
        return result != -1 ? true : false;
    }

    public boolean updateEntity(RosterEntity entity) {
        try {
            dao.update(entity);
            return true;
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        }
    }

    public boolean insertOrUpdateUser(RosterEntity entity) {
        try {
            QueryBuilder<RosterEntity> builder = daoSession.queryBuilder(RosterEntity.class);
            RosterEntity dbEntity = builder.where(RosterEntityDao.Properties.Account.eq(entity.getAccount()),
                    RosterEntityDao.Properties.Username.eq(entity.getUsername())).build().forCurrentThread().unique();
            if (EmptyUtils.isNotEmpty(dbEntity)) {
                // Copying the stored TableId makes the update target the existing row.
                entity.setTableId(dbEntity.getTableId());
                return updateEntity(entity);
            } else {
                return insertEntity(entity);
            }
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        }
    }

    public boolean deleteRoster(RosterEntity rosterEntity) {
        try {
            // Removes every row for this account and username; returns true unless the delete
            // throws.
            deleteRosterByUserId(rosterEntity.getAccount(), rosterEntity.getUsername());
            return true;
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return false;
    }

    public void deleteRosterByUserId(String account, String userId) {
        QueryBuilder<RosterEntity> queryBuilder = daoSession.queryBuilder(RosterEntity.class);
        List<RosterEntity> results = queryBuilder.where(RosterEntityDao.Properties.Account.eq(account),
                RosterEntityDao.Properties.Username.eq(userId)).build().forCurrentThread().list();
        // Each match is deleted separately through the session, with no surrounding transaction.
        if (results != null && results.size() > 0) {
            for (RosterEntity rosterEntity : results) {
                daoSession.delete(rosterEntity);
            }
        }
    }

    /**
     * 清空当前用户的花名册信息，用于花名册的重新更新
     */
    public void deleteSelfRosters() {
        List<RosterEntity> results = daoSession.queryBuilder(RosterEntity.class)
                .where(RosterEntityDao.Properties.Account.eq(RuixinInstance.getInstance().getRuixinAccount().userId())).build().forCurrentThread().list();
        try {
            // All deletes run in one transaction, so either the current account's whole roster is
            // removed or none of it is.
            daoSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    for (RosterEntity rosterEntity : results) {
                        dao.delete(rosterEntity);
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    public void insertRosters(List<RosterEntity> rosterEntities) {
        // One transaction covers the whole batch. insertOrUpdateUser catches its own exceptions,
        // so a failing entity does not roll back the others.
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                for (RosterEntity entity : rosterEntities) {
                    insertOrUpdateUser(entity);
                }
            }
        });
    }

    /**
     * 判断当前用户有没有关系人或者群组
     *
     * @param account
     * @param username
     * @return
     */
    public boolean isHaveRoster(String account, String username) {
        QueryBuilder<RosterEntity> queryBuilder = daoSession.queryBuilder(RosterEntity.class);
        List<RosterEntity> results = queryBuilder.where(RosterEntityDao.Properties.Account.eq(account),
                RosterEntityDao.Properties.Username.eq(username)).build().forCurrentThread().list();
        // Performs the same check as isRosterByUserName.
        return results != null  && results.size() != 0;
    }

    public boolean deleteByUserId(String userId) {
        try {
            final List<RosterEntity> results = daoSession.queryBuilder(RosterEntity.class)
                    .where(RosterEntityDao.Properties.Account.eq(RuixinInstance.getInstance().getRuixinAccount().userId()), RosterEntityDao.Properties.Username.eq(userId)).build().forCurrentThread().list();
            try {
                daoSession.runInTx(new Runnable() {
                    @Override
                    public void run() {
                        for (RosterEntity rosterEntity : results) {
                            dao.delete(rosterEntity);
                        }
                    }
                });
                // Returns true once the transaction finishes, even when no row matched.
                return  true;
            } catch (Exception e) {
                LogUtils.e(e);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return false;
    }
}
