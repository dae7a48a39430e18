/*
 * Stores and looks up per-account department records (DepartmentsEntity rows) through a greenDAO
 * DaoSession taken from the shared DaoManager. Writes are keyed either by account JID plus ORG_ID,
 * or by account JID, CompanyId and ORG_ID. The insert-or-replace methods query for an existing row
 * with that key, reuse its id and update it, or insert a new row when none exists. Removal methods
 * first query the matching rows and then delete each one inside a session transaction. The
 * instance is created lazily by getInstance, and every method runs on the caller's thread.
 */
package com.miveren.qixin.storage.db.manager;

import android.content.Context;

import com.miveren.qixin.storage.db.entity.DepartmentsEntity;
import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.dao.DepartmentsEntityDao;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class DepartmentsDBManager {

    /**
     * Created on the first getInstance call; later calls return this same object and ignore the
     * Context they pass.
     */
    private static DepartmentsDBManager INSTANCE;
    private DaoSession daoSession;

    /**
     * DaoManager is initialised with the given context before its session is read, so the session
     * exists before any query below runs.
     */
    public DepartmentsDBManager(Context context) {
        DaoManager daoManager = DaoManager.getInstance();
        daoManager.init(context);
        daoSession = daoManager.getDaoSession();
    }

    public static DepartmentsDBManager getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new DepartmentsDBManager(context);
        }
        return INSTANCE;
    }

    private void insertCollectDepartment(DepartmentsEntity departmentsEntity) {
        daoSession.insert(departmentsEntity);
    }

    private void updateCollectDepartment(DepartmentsEntity departmentsEntity) {
        daoSession.update(departmentsEntity);
    }

    @Deprecated
    public void insertOrReplaceCollectDept(DepartmentsEntity departmentsEntity) {
        // Both conditions go into one where call, which greenDAO joins with AND, so a row matches
        // only when its account and ORG_ID are both equal.
        WhereCondition whereCondition_account = DepartmentsEntityDao.Properties.ACCOUNT_JID.eq(departmentsEntity.getACCOUNT_JID());
        WhereCondition whereCondition__orgid = DepartmentsEntityDao.Properties.ORG_ID.eq(departmentsEntity.getORG_ID());

        List<DepartmentsEntity> departmentsEntities = daoSession.queryBuilder(DepartmentsEntity.class)
                .where(whereCondition_account, whereCondition__orgid).build().forCurrentThread().list();

        // When several rows share the key, only the first one's id is reused, so just that row is
        // overwritten; e.g. with rows 4 and 9 for the same account and org, row 4 is replaced and
        // row 9 is left as it is.
        if (departmentsEntities != null && departmentsEntities.size() > 0) {
            // Copying the stored id onto the incoming entity makes update write the whole new
            // entity over the existing row rather than adding a second row.
            departmentsEntity.setId(departmentsEntities.get(0).getId());
            updateCollectDepartment(departmentsEntity);
        } else {
            insertCollectDepartment(departmentsEntity);
        }
    }

    /**
     * Same insert-or-update flow as the method above, but the key also includes CompanyId, so the
     * same ORG_ID under two companies gives two separate rows.
     */
    public void insertOrRepleaceMultiCoCollectDept(DepartmentsEntity departmentsEntity) {
        WhereCondition whereCondition_account = DepartmentsEntityDao.Properties.ACCOUNT_JID.eq(departmentsEntity.getACCOUNT_JID());
        WhereCondition whereCondition_CompanyId = DepartmentsEntityDao.Properties.CompanyId.eq(departmentsEntity.getCompanyId());
        WhereCondition whereCondition__orgid = DepartmentsEntityDao.Properties.ORG_ID.eq(departmentsEntity.getORG_ID());

        List<DepartmentsEntity> departmentsEntities = daoSession.queryBuilder(DepartmentsEntity.class)
                .where(whereCondition_account, whereCondition_CompanyId, whereCondition__orgid).build().forCurrentThread().list();

        if (departmentsEntities != null && departmentsEntities.size() > 0) {
            departmentsEntity.setId(departmentsEntities.get(0).getId());
            updateCollectDepartment(departmentsEntity);
        } else {
            insertCollectDepartment(departmentsEntity);
        }
    }

    public void removeCollectDept(final String orgId, final String accountJid) {
        // The lookup runs inside the outer transaction and the deletes run in a nested one, so the
        // query and the deletions belong to the same outer transaction.
        daoSession.runInTx(() -> {
            WhereCondition whereCondition_account = DepartmentsEntityDao.Properties.ACCOUNT_JID.eq(accountJid);
            WhereCondition whereCondition_orgid = DepartmentsEntityDao.Properties.ORG_ID.eq(orgId);

            List<DepartmentsEntity> departmentsEntities = daoSession.queryBuilder(DepartmentsEntity.class)
                    .where(whereCondition_account, whereCondition_orgid).build().forCurrentThread().list();

            daoSession.runInTx(() -> {
                for (DepartmentsEntity departmentsEntity : departmentsEntities) {
                    daoSession.delete(departmentsEntity);
                }
            });
        });
    }

    /**
     * Deletes rows that match account, ORG_ID and CompanyId together; with no match the list is
     * empty and nothing is deleted.
     */
    public void removeMultiCoCollectDept(final String CompanyId, final String orgId, final String accountJid) {
        daoSession.runInTx(() -> {
            WhereCondition whereCondition_account = DepartmentsEntityDao.Properties.ACCOUNT_JID.eq(accountJid);
            WhereCondition whereCondition_orgid = DepartmentsEntityDao.Properties.ORG_ID.eq(orgId);
            WhereCondition whereCondition_company = DepartmentsEntityDao.Properties.CompanyId.eq(CompanyId);

            List<DepartmentsEntity> departmentsEntities = daoSession.queryBuilder(DepartmentsEntity.class)
                    .where(whereCondition_account, whereCondition_orgid, whereCondition_company).build().forCurrentThread().list();

            daoSession.runInTx(() -> {
                for (DepartmentsEntity departmentsEntity : departmentsEntities) {
                    daoSession.delete(departmentsEntity);
                }
            });
        });
    }


    /**
     * Removes every record of the account, whatever its company or org; the query runs before the
     * transaction and only the deletes run inside it.
     */
    public void removeAllCollectDeptByUser(final String accountJid) {
        WhereCondition whereCondition_account = DepartmentsEntityDao.Properties.ACCOUNT_JID.eq(accountJid);

        List<DepartmentsEntity> departmentsEntities = daoSession.queryBuilder(DepartmentsEntity.class)
                .where(whereCondition_account).build().forCurrentThread().list();

        daoSession.runInTx(() -> {
            for (DepartmentsEntity departmentsEntity : departmentsEntities) {
                daoSession.delete(departmentsEntity);
            }
        });
    }

    //删除
    public void removeMutilCollectDepts(String account, String companyId) {

        // Matches by account and CompanyId, so every org recorded for that company under the
        // account is removed.
        WhereCondition whereCondition_account = DepartmentsEntityDao.Properties.ACCOUNT_JID.eq(account);
        WhereCondition whereCondition_companyId = DepartmentsEntityDao.Properties.CompanyId.eq(companyId);
        List<DepartmentsEntity> departmentsEntities = daoSession.queryBuilder(DepartmentsEntity.class).where(whereCondition_account, whereCondition_companyId).build().forCurrentThread().list();

        daoSession.runInTx(() -> {
            for (DepartmentsEntity departmentsEntity : departmentsEntities) {
                daoSession.delete(departmentsEntity);
            }
        });
    }

    public List<DepartmentsEntity> queryCollectDeptsByUser(String accountJid) {
        WhereCondition whereCondition_account = DepartmentsEntityDao.Properties.ACCOUNT_JID.eq(accountJid);
        // Results are sorted by Order_num ascending, so callers get the stored order value rather
        // than insertion order.
        List<DepartmentsEntity> departmentsEntities = daoSession.queryBuilder(DepartmentsEntity.class)
                .where(whereCondition_account).orderAsc(DepartmentsEntityDao.Properties.Order_num).build().forCurrentThread().list();
        return departmentsEntities;
    }

    @Deprecated
    public DepartmentsEntity queryCollectDept(String orgId, String accountJid) {
        WhereCondition whereCondition_account = DepartmentsEntityDao.Properties.ACCOUNT_JID.eq(accountJid);
        WhereCondition whereCondition_orgid = DepartmentsEntityDao.Properties.ORG_ID.eq(orgId);

        List<DepartmentsEntity> departmentsEntities = daoSession.queryBuilder(DepartmentsEntity.class)
                .where(whereCondition_account, whereCondition_orgid).build().forCurrentThread().list();
        // Returns the first match when the key has several rows, and null when there are none.
        if (departmentsEntities != null && departmentsEntities.size() > 0) {
            return departmentsEntities.get(0);
        }
        return null;
    }

    public List<DepartmentsEntity> queryAllCollectDeptsbyDOrgId(String accountJid, String companyId) {
        WhereCondition whereCondition_account = DepartmentsEntityDao.Properties.ACCOUNT_JID.eq(accountJid);
        // Filters on the account and CompanyId columns with no ordering, so row order is whatever
        // the database returns.
        WhereCondition whereCondition_org = DepartmentsEntityDao.Properties.CompanyId.eq(companyId);
        List<DepartmentsEntity> mEntities = daoSession.queryBuilder(DepartmentsEntity.class)
                .where(whereCondition_account, whereCondition_org).build().forCurrentThread().list();

        return mEntities;
    }

}
