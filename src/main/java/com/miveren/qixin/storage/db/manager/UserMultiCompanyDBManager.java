/*
 * Reads and writes a user's company records through one greenDAO session. The constructor
 * initialises the shared DaoManager with the application context and keeps its session. Queries
 * filter by account, and the major lookup also requires Major to be true. Inserts and deletes each
 * run as one transaction.
 */
package com.miveren.qixin.storage.db.manager;

import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.storage.db.entity.UserMultiCompany;
import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.dao.UserMultiCompanyDao;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;

import java.util.List;

/**
 * 用户所属单位的本地存储
 */
public class UserMultiCompanyDBManager {

    /**
     * The shared instance gets its Context from RuixinApp, so no caller has to pass one.
     */
    private static UserMultiCompanyDBManager INSTANCE;
    private DaoSession daoSession;

    public UserMultiCompanyDBManager() {
        DaoManager daoManager = DaoManager.getInstance();
        daoManager.init(RuixinApp.getContext());
        daoSession = daoManager.getDaoSession();
    }

    /**
     * Builds the instance on the first call and returns that same one afterwards.
     */
    public static UserMultiCompanyDBManager getInstance() {
        if (null == INSTANCE) {
            INSTANCE = new UserMultiCompanyDBManager();
        }
        return INSTANCE;
    }

    /**
     * 查询用户的全部单位
     */
    public List<UserMultiCompany> queryEntitiesWithJid(String jid) {
        // forCurrentThread returns a copy of the query bound to the calling thread, so the list is
        // read for the thread that asks.
        return daoSession.queryBuilder(UserMultiCompany.class)
                .where(UserMultiCompanyDao.Properties.Account.eq(jid))
                .build().forCurrentThread().list();
    }

    /**
     * 查询用户的主单位，没有时返回 null
     */
    public UserMultiCompany queryMajorEntityWithJid(String jid) {
        List<UserMultiCompany> list = daoSession.queryBuilder(UserMultiCompany.class)
                .where(UserMultiCompanyDao.Properties.Account.eq(jid), UserMultiCompanyDao.Properties.Major.eq(true))
                .build().forCurrentThread().list();
        // With no major row the result is null; with several, the first row listed wins, and no
        // sort order is set to decide which.
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    /**
     * 保存单位，已带主键的单位覆盖原有记录
     */
    public void insertEntities(List<UserMultiCompany> companies) {
        // runInTx wraps the loop in one transaction, so a failing insert rolls back the whole
        // batch; an empty list commits nothing.
        daoSession.runInTx(() -> {
            for (UserMultiCompany company : companies) {
                daoSession.insertOrReplace(company);
            }
        });
    }

    /**
     * 删除用户的全部单位
     */
    public void deleteEntitiesByJid(String jid) {
        // Rows are read first, outside the transaction, then deleted one entity at a time inside
        // it.
        List<UserMultiCompany> list = queryEntitiesWithJid(jid);
        daoSession.runInTx(() -> {
            for (UserMultiCompany company : list) {
                daoSession.delete(company);
            }
        });
    }
}
