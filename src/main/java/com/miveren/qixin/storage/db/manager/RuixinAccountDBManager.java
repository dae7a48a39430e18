/*
 * Manages locally stored login accounts, mostly keyed by LoginName: lookups, password and company
 * updates, and replacement of an account row. insertOrUpdateAccount replaces rather than updates:
 * it clears the session cache, deletes every row with the same LoginName and inserts the entity
 * under a fresh key. updateAccountSafely keeps the existing key instead, borrowing TableId from
 * the stored row when the entity lacks one, and writes nothing when no such row exists. The delete
 * methods collect rows through queryWithCondition and remove them one at a time.
 */
package com.miveren.qixin.storage.db.manager;

import android.content.Context;

import com.miveren.qixin.storage.db.entity.RuixinAccount;
import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.dao.RuixinAccountDao;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 登陆的账号操作数据库的类
 */
public class RuixinAccountDBManager {
    private DaoSession daoSession;
    private static RuixinAccountDBManager RUIXIN_ACCOUNT_DB_MANAGER_INSTANCE;

    public RuixinAccountDBManager(Context context) {
        DaoManager daoManager = DaoManager.getInstance();
        daoManager.init(context);
        daoSession = daoManager.getDaoSession();
    }

    public static RuixinAccountDBManager getInstance(Context context) {
        // Lazy single instance; Context arguments after the first call are ignored.
        if (RUIXIN_ACCOUNT_DB_MANAGER_INSTANCE == null) {
            RUIXIN_ACCOUNT_DB_MANAGER_INSTANCE = new RuixinAccountDBManager(context);
        }
        return RUIXIN_ACCOUNT_DB_MANAGER_INSTANCE;
    }

    public RuixinAccount queryLoginAccount(String loginid) {
        // unique returns null when no row has this UniqName.
        WhereCondition whereCondition = RuixinAccountDao.Properties.UniqName.eq(loginid);
        RuixinAccount ruixinAccount = daoSession.queryBuilder(RuixinAccount.class)
                .where(whereCondition).build().forCurrentThread().unique();
        return ruixinAccount;
    }

    public RuixinAccount queryAutoLoginAccount() {
        RuixinAccount ruixinAccount = daoSession.queryBuilder(RuixinAccount.class)
                .where(RuixinAccountDao.Properties.IsLogined.eq(1))
                .limit(1)
                .build().forCurrentThread().unique();
        return ruixinAccount;
    }

    public List<RuixinAccount> queryAllAccount() {
        // Unfiltered and unordered.
        List<RuixinAccount> results = daoSession.queryBuilder(RuixinAccount.class)
                .build().forCurrentThread().list();
        return results;
    }

    public List<RuixinAccount> queryWithCondition(List<WhereCondition> whereConditions) {
        List<RuixinAccount> entitys;
        QueryBuilder queryBuilder = daoSession.queryBuilder(RuixinAccount.class);
        try {
            // Conditions accumulate with AND; a null or empty list returns every account, and both
            // branches put the highest TableId first.
            if (whereConditions != null && whereConditions.size() > 0) {
                for (int i = 0; i < whereConditions.size(); i++) {
                    queryBuilder.where(whereConditions.get(i));
                }

                entitys = queryBuilder.orderDesc(RuixinAccountDao.Properties.TableId)
                        .build().forCurrentThread().list();
            } else {
                entitys = queryBuilder.orderDesc(RuixinAccountDao.Properties.TableId)
                        .build().forCurrentThread().list();
            }
        } catch (Exception e) {
            // Errors are logged and yield null, not an empty list.
            LogUtils.e(e);
            entitys = null;
        }
        return entitys;
    }

    /**
     * 插入一个账号
     *
     * @param ruixinAccount
     * @return
     */
    public long insertAccount(RuixinAccount ruixinAccount) {
        // Returns the row id assigned by the insert.
        return daoSession.insert(ruixinAccount);
    }

    /**
     * 更新一个账号
     *
     * @param ruixinAccount
     */
    public void updateAccount(RuixinAccount ruixinAccount) {
        daoSession.update(ruixinAccount);
    }

    /**
     * 更新用户的密码
     *
     * @param id
     * @param password
     */
    public void updateAccountPsw(Long id, String password) {
        // Does nothing when id is empty; otherwise it loads the row with that TableId, replaces
        // its password and writes the whole entity back.
        if (EmptyUtils.isNotEmpty(id)) {
            // The log names only the action, not the password value.
            LogUtils.d("password", "changePassword");
            WhereCondition condition = RuixinAccountDao.Properties.TableId.eq(id);
            RuixinAccount user = daoSession.queryBuilder(RuixinAccount.class).where(condition).build().forCurrentThread().unique();
            user.setPassword(password);
            updateAccount(user);
        }
    }

    /**
     * 更新用户的主帐套
     *
     * @param id
     * @param companyId
     * @param companyName
     */
    public void updateAccountMajorCompany(Long id, String companyId, String companyName) {
        // Follows the same load-modify-update pattern as updateAccountPsw and sets both company
        // fields before a single update.
        if (EmptyUtils.isNotEmpty(id)) {
            WhereCondition condition = RuixinAccountDao.Properties.TableId.eq(id);
            RuixinAccount user = daoSession.queryBuilder(RuixinAccount.class).where(condition).build().forCurrentThread().unique();
            user.setCompanyId(companyId);
            user.setCompanyName(companyName);
            updateAccount(user);
        }
    }


    /**
     * 如果没有当前账号，那么就插入，有就删除后重新插入
     *
     * @param ruixinAccount
     * @return
     */
    public long insertOrUpdateAccount(RuixinAccount ruixinAccount) {
        WhereCondition loginidCondition = RuixinAccountDao.Properties.LoginName.eq(ruixinAccount.getLoginName());
        RuixinAccount oldAccont = null;
        // Clearing the session's cached entities makes the next query read the stored row instead
        // of returning a cached instance.
        daoSession.clear();
        oldAccont = daoSession.queryBuilder(RuixinAccount.class).where(loginidCondition).build().forCurrentThread().unique();
        if (oldAccont != null) {
            // deleteAccount removes every row with this LoginName, not only the one found here.
            deleteAccount(oldAccont);
        }
        // Clearing the key makes insert assign a new TableId, so the replacement row does not
        // reuse the caller's old id.
        ruixinAccount.setTableId(null);
        return insertAccount(ruixinAccount);
    }

    /**
     * 删除一个用户
     *
     * @param ruixinAccount
     * @return
     */
    public boolean deleteAccount(RuixinAccount ruixinAccount) {
        try {
            List<WhereCondition> whereConditions = new ArrayList<>();
            whereConditions.add(RuixinAccountDao.Properties.LoginName.eq(ruixinAccount.getLoginName()));
            // A null list from a failed query throws in the loop and ends in false; an empty list
            // gives true.
            List<RuixinAccount> accountList = queryWithCondition(whereConditions);

            for (RuixinAccount account : accountList) {
                daoSession.delete(account);
            }

            return true;
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return false;
    }

    /**
     * 删除除了指定账号之外的其他账号
     *
     * @param loginName
     * @return 是否删除成功
     */
    public boolean deleteRedundancyAccount(String loginName) {
        try {
            List<WhereCondition> whereConditions = new ArrayList<>();
            // SQL's <> never matches NULL, so rows whose LoginName is null are kept.
            whereConditions.add(RuixinAccountDao.Properties.LoginName.notEq(loginName));
            List<RuixinAccount> accountList = queryWithCondition(whereConditions);

            for (RuixinAccount account : accountList) {
                daoSession.delete(account);
            }

            return true;
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return false;
    }

    /**
     * 安全更新用户!也就是判断当前这个user是否存在,如存在,那么就将他的tableId存入,调用update默认使用tableid = account.getTableId()
     * 这个条件更新所以是安全的,同时不会不存在就提示错误行没有的坑爹问题
     *
     * @param ruixinAccount 要更新的用户
     */
    public void updateAccountSafely(RuixinAccount ruixinAccount) {
        if (ruixinAccount == null || ruixinAccount.getLoginName() == null) {
            return;
        }
        // Without a TableId the stored row is looked up by LoginName; if none exists, nothing is
        // written and nothing is inserted.
        if (ruixinAccount.getTableId() == null) {
            WhereCondition loginidCondition = RuixinAccountDao.Properties.LoginName.eq(ruixinAccount.getLoginName());
            RuixinAccount oldAccount = daoSession.queryBuilder(RuixinAccount.class).where(loginidCondition).build().forCurrentThread().unique();
            if (oldAccount != null) {
                ruixinAccount.setTableId(oldAccount.getTableId());
                daoSession.update(ruixinAccount);
            }
        } else {
            daoSession.update(ruixinAccount);
        }
    }
}
