/*
 * Manages default-department rows for a user account in greenDAO. Each row carries a company id,
 * an org id and a major flag. Lookups filter on the account jid combined with the org id, the
 * company id or the major flag. The two upsert methods differ only in which columns identify an
 * existing row before its id is copied onto the incoming entity and update runs. The two deletion
 * methods gather matching rows first and remove them inside one transaction, and getInstance
 * creates one instance lazily from the first context it is given.
 */
package com.miveren.qixin.storage.db.manager;

import android.content.Context;

import com.miveren.qixin.storage.db.entity.DefaultDepartmentEntity;
import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.dao.DefaultDepartmentEntityDao;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class DefaultDepartmentsDBManager {

    /**
     * Initializes DaoManager and keeps its session. The fields this assigns are declared below the
     * constructor.
     */
    public DefaultDepartmentsDBManager(Context context) {
        DaoManager daoManager = DaoManager.getInstance();
        daoManager.init(context);
        daoSession = daoManager.getDaoSession();
    }

    private static DefaultDepartmentsDBManager INSTANCE;
    private DaoSession daoSession;

    public static DefaultDepartmentsDBManager getInstance(Context context) {
        if (null == INSTANCE) {
            INSTANCE = new DefaultDepartmentsDBManager(context);
        }
        return INSTANCE;
    }

    /**
     * 获取指定主键的默认部门
     */
    public List<DefaultDepartmentEntity> getDefaultDepts(String jid) {
        // Matches every row of the account across all companies. The result is empty when none
        // exist.
        WhereCondition jidCondition = DefaultDepartmentEntityDao.Properties.ACCOUNT_JID.eq(jid);
        return daoSession.queryBuilder(DefaultDepartmentEntity.class).where(jidCondition).build().forCurrentThread().list();
    }

    /**
     * 更新默认部门信息
     */
    private void updateDefaultDept(DefaultDepartmentEntity deptEntity) {
        // The entity's id must match a stored row, and both upsert methods set it before calling
        // this.
        daoSession.update(deptEntity);
    }

    private void insertDefaultDept(DefaultDepartmentEntity entity) {
        daoSession.insert(entity);
    }

    /**
     * 插入或者替换默认部门
     */
    public void insertOrReplaceDefaultDept(DefaultDepartmentEntity entity) {
        // Matches on account and org id only, ignoring the company, and the first match is used
        // when several exist. Copying its id turns the save into an overwrite of that row.
        DefaultDepartmentEntity deps = queryDefaultDept(entity.getACCOUNT_JID(), entity.getORG_ID());
        if (deps != null) {
            entity.setId(deps.getId());
            updateDefaultDept(entity);
        } else {
            insertDefaultDept(entity);
        }
    }

    /**
     * 插入或者替换默认部门(多公司更改默认部门使用)
     */
    public void insertOrReplaceMultiCoDefaultDept(DefaultDepartmentEntity entity) {
        // Adding the company id to the match means the same org id under another company gets its
        // own row instead of overwriting the existing one.
        WhereCondition userIdCondition = DefaultDepartmentEntityDao.Properties.ACCOUNT_JID.eq(entity.getACCOUNT_JID());
        WhereCondition companyIdCondition = DefaultDepartmentEntityDao.Properties.CompanyId.eq(entity.getCompanyId());
        WhereCondition deptIdCondition = DefaultDepartmentEntityDao.Properties.ORG_ID.eq(entity.getORG_ID());
        List<DefaultDepartmentEntity> singleList = daoSession.queryBuilder(DefaultDepartmentEntity.class).where(userIdCondition,
                companyIdCondition, deptIdCondition).build().forCurrentThread().list();
        if (null != singleList && singleList.size() > 0) {
            DefaultDepartmentEntity target = singleList.get(0);
            entity.setId(target.getId());
            updateDefaultDept(entity);
        } else {
            insertDefaultDept(entity);
        }
    }

    /**
     * 根据组织机构id以及用户id 来查询默认部门
     *
     * @param jid   用户id
     * @param orgId 组织机构id
     */
    @Deprecated
    public DefaultDepartmentEntity queryDefaultDept(String jid, String orgId) {
        // Returns the first row for the account and org id, or null when none exist.
        WhereCondition jidCondition = DefaultDepartmentEntityDao.Properties.ACCOUNT_JID.eq(jid);
        WhereCondition orgIdCondition = DefaultDepartmentEntityDao.Properties.ORG_ID.eq(orgId);
        List<DefaultDepartmentEntity> lists = daoSession.queryBuilder(DefaultDepartmentEntity.class).where(jidCondition, orgIdCondition)
                .build().forCurrentThread().list();
        return lists != null && lists.size() > 0 ? lists.get(0) : null;
    }

    /**
     * 带主键的查询所有默认部门
     */
    public List<DefaultDepartmentEntity> queryAllDefaultDepts(String jid) {
        // Uses the same filter as getDefaultDepts and returns every row of the account.
        WhereCondition jidCondition = DefaultDepartmentEntityDao.Properties.ACCOUNT_JID.eq(jid);
        return daoSession.queryBuilder(DefaultDepartmentEntity.class).where(jidCondition).build().forCurrentThread().list();
    }

    /**
     * 查询当前用户的主部门
     *
     * @param jid       当前用户
     * @param companyId 当前用户公司id
     */
    public DefaultDepartmentEntity queryMajorDept(String jid, String companyId) {
        WhereCondition jidCondition = DefaultDepartmentEntityDao.Properties.ACCOUNT_JID.eq(jid);
        WhereCondition companyIdCondition = DefaultDepartmentEntityDao.Properties.CompanyId.eq(companyId);
        // Major.eq(true) keeps only rows flagged as major. If several match, the first returned is
        // used, and null means no major row is stored for that company.
        WhereCondition majorCondition = DefaultDepartmentEntityDao.Properties.Major.eq(true);
        List<DefaultDepartmentEntity> majorDeptList = daoSession.queryBuilder(DefaultDepartmentEntity.class)
                .where(jidCondition, companyIdCondition, majorCondition)
                .build().forCurrentThread().list();
        return majorDeptList != null && majorDeptList.size() > 0 ? majorDeptList.get(0) : null;
    }

    /**
     * 查询当前用户其他公司的非主部门
     *
     * @param jid       用户id
     * @param companyId 要排除的公司id
     */
    public List<DefaultDepartmentEntity> queryNoMajorDept(String jid, String companyId) {
        WhereCondition jidCondition = DefaultDepartmentEntityDao.Properties.ACCOUNT_JID.eq(jid);
        // notEq drops rows of the given company, and Major.eq(false) drops major rows. A company
        // id with no stored rows leaves every non-major row of the account.
        WhereCondition companyIdCondition = DefaultDepartmentEntityDao.Properties.CompanyId.notEq(companyId);
        WhereCondition majorCondition = DefaultDepartmentEntityDao.Properties.Major.eq(false);
        return daoSession.queryBuilder(DefaultDepartmentEntity.class)
                .where(jidCondition, companyIdCondition, majorCondition)
                .build().forCurrentThread().list();
    }

    /**
     * 根据主键删除指定的默认部门
     */
    public void deleteAllDefaultDept(String jid) {
        // The query runs before the transaction. runInTx then deletes all collected rows together,
        // so if one delete fails, the earlier deletes are rolled back with it.
        WhereCondition jidCondition = DefaultDepartmentEntityDao.Properties.ACCOUNT_JID.eq(jid);
        List<DefaultDepartmentEntity> lists = daoSession.queryBuilder(DefaultDepartmentEntity.class).where(jidCondition)
                .build().forCurrentThread().list();
        daoSession.runInTx(() -> {
            if (lists != null && !lists.isEmpty()) {
                for (DefaultDepartmentEntity item : lists) {
                    daoSession.delete(item);
                }
            }
        });
    }


    /**
     * 删除某用户指定公司的默认部门
     *
     * @param jid       当前用户
     * @param companyId 公司id
     */
    public void removeMutilCoDefaultDepts(String jid, String companyId) {
        // Follows the same pattern as deleteAllDefaultDept but narrows it to one company, so the
        // account's rows for other companies stay stored.
        WhereCondition jid1Condition = DefaultDepartmentEntityDao.Properties.ACCOUNT_JID.eq(jid);
        WhereCondition companyIdCondition = DefaultDepartmentEntityDao.Properties.CompanyId.eq(companyId);
        List<DefaultDepartmentEntity> lists = daoSession.queryBuilder(DefaultDepartmentEntity.class)
                .where(jid1Condition, companyIdCondition)
                .build().forCurrentThread().list();
        daoSession.runInTx(() -> {
            if (lists != null && !lists.isEmpty()) {
                for (DefaultDepartmentEntity item : lists) {
                    daoSession.delete(item);
                }
            }
        });
    }
}
