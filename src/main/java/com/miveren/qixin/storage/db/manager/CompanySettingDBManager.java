/*
 * Reads and writes per-user, per-company settings rows in greenDAO, matched in practice by the
 * pair of user id and company id. The constructor initializes the shared DaoManager and caches
 * both the session and the settings DAO. getInstance hands out one lazily created instance.
 * insertOrUpdateEntity looks the pair up first, then goes to updateEntity with the stored table id
 * or to insertEntity. insertOrUpdateEntity and updateEntity report failure as false instead of
 * throwing.
 */
package com.miveren.qixin.storage.db.manager;

import android.content.Context;

import com.miveren.qixin.storage.db.entity.CompanySetting;
import com.miveren.qixin.storage.db.greendao.dao.CompanySettingDao;
import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class CompanySettingDBManager {

    private DaoSession daoSession;
    private static CompanySettingDBManager COMPANY_SETTING_DB_MANAGER_INSTANCE;
    private CompanySettingDao dao;

    public CompanySettingDBManager(Context context) {
        DaoManager daoManager = DaoManager.getInstance();
        daoManager.init(context);
        daoSession = daoManager.getDaoSession();
        dao = daoSession.getCompanySettingDao();
    }

    /**
     * Only the context from the first call is used.
     */
    public static CompanySettingDBManager getInstance(Context context) {
        if (COMPANY_SETTING_DB_MANAGER_INSTANCE == null) {
            COMPANY_SETTING_DB_MANAGER_INSTANCE = new CompanySettingDBManager(context);
        }
        return COMPANY_SETTING_DB_MANAGER_INSTANCE;
    }

    public List<CompanySetting> queryAllCompanySettings(String userId) {
        WhereCondition userIdCondition = CompanySettingDao.Properties.UserId.eq(userId);
        QueryBuilder<CompanySetting> queryBuilder = daoSession.queryBuilder(CompanySetting.class);
        return queryBuilder.where(userIdCondition).build().forCurrentThread().list();
    }

    /**
     * Several rows may match the pair. The first row the query returns is used, and null means
     * there was no match.
     */
    public CompanySetting queryCompanySetting(String userId, String companyId) {
        QueryBuilder<CompanySetting> queryBuilder = daoSession.queryBuilder(CompanySetting.class);
        List<CompanySetting> companySettings = queryBuilder.where(
                CompanySettingDao.Properties.UserId.eq(userId),
                CompanySettingDao.Properties.Company_id.eq(companyId)
        ).build().forCurrentThread().list();
        if (null != companySettings && companySettings.size() > 0) {
            return companySettings.get(0);
        }
        return null;
    }

    /**
     * The row id from insert is compared with -1 to form the result. Exceptions from the insert
     * are not caught here.
     */
    public boolean insertEntity(CompanySetting entity) {
        long result = dao.insert(entity);
        return result != -1;
    }

    public boolean updateEntity(CompanySetting entity) {
        // update finds the row by the entity's table id, so that id must already be set. Any
        // failure is logged and reported as false.
        try {
            dao.update(entity);
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        }
        return true;
    }

    public boolean insertOrUpdateEntity(CompanySetting entity) {
        try {
            // unique returns null when no row matches and throws when more than one does. That
            // exception is caught below and turned into false.
            CompanySetting queryEntity = daoSession.queryBuilder(CompanySetting.class).where(
                    CompanySettingDao.Properties.UserId.eq(entity.getUserId()),
                    CompanySettingDao.Properties.Company_id.eq(entity.getCompany_id())
            ).build().forCurrentThread().unique();
            if (EmptyUtils.isNotEmpty(queryEntity)) {
                // Copying the stored key onto the incoming entity makes the update overwrite the
                // existing row instead of adding a new one.
                entity.setTableId(queryEntity.getTableId());
                return updateEntity(entity);
            } else {
                return insertEntity(entity);
            }
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        }
    }

    /**
     * Rows are deleted one at a time after a single query, with no transaction around them. An
     * empty result deletes nothing.
     */
    public void deleteSettingsByUserId(String userId) {
        List<CompanySetting> settingList = daoSession.queryBuilder(CompanySetting.class)
                .where(CompanySettingDao.Properties.UserId.eq(userId))
                .build().forCurrentThread().list();
        if (settingList != null && settingList.size() > 0) {
            for (CompanySetting item : settingList) {
                daoSession.delete(item);
            }
        }
    }
}
