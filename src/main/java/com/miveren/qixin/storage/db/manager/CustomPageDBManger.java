/*
 * Keeps per-account, per-company workbench layout data in greenDAO: the sub-application display
 * type, the icon and frame configuration, the custom page list and the banner list. Every query
 * filters on the account jid and the company id together. The singleton takes no context argument
 * and initializes DaoManager with the application context. Reads that return a number parse a
 * stored string and fall back to AppConfig defaults when no row exists. Writes either find an
 * existing row by account and company, copy selected fields onto it and update it, or insert the
 * given entity.
 */
package com.miveren.qixin.storage.db.manager;

import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.storage.db.entity.CustomIconInfoEntity;
import com.miveren.qixin.storage.db.entity.CustomPageEntity;
import com.miveren.qixin.storage.db.entity.WorkBenchBannerEntity;
import com.miveren.qixin.storage.db.entity.WorkBenchEntity;
import com.miveren.qixin.storage.db.greendao.dao.CustomIconInfoEntityDao;
import com.miveren.qixin.storage.db.greendao.dao.CustomPageEntityDao;
import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.dao.WorkBenchBannerEntityDao;
import com.miveren.qixin.storage.db.greendao.dao.WorkBenchEntityDao;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;
import com.miveren.qixin.utils.global.AppConfig;
import com.miveren.rfutils.utils.EmptyUtils;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * 自定义页面管理类
 *
 */

public class CustomPageDBManger {

    private static CustomPageDBManger INSTANCE;
    private DaoSession daoSession;

    public CustomPageDBManger() {
        DaoManager daoManager = DaoManager.getInstance();
        daoManager.init(RuixinApp.getContext());
        daoSession = daoManager.getDaoSession();
    }

    /**
     * The first call creates the instance, and later calls reuse it.
     */
    public static CustomPageDBManger getInstance() {
        if (null == INSTANCE) {
            INSTANCE = new CustomPageDBManger();
        }
        return INSTANCE;
    }

    /**
     * unique yields null when nothing matches, which gives the default, and it throws when more
     * than one row matches. A stored value of "2" returns 2. A null or non-integer value makes
     * parseInt throw NumberFormatException.
     */
    public int getSubApplicationType(String jid, String companyId) {
        WhereCondition jidCondition = WorkBenchEntityDao.Properties.Account.eq(jid);
        WhereCondition companyIdCondition = WorkBenchEntityDao.Properties.CompanyId.eq(companyId);
        WorkBenchEntity workBenchTypeEntity = daoSession.queryBuilder(WorkBenchEntity.class).where(jidCondition, companyIdCondition)
                .build().forCurrentThread().unique();
        if (null != workBenchTypeEntity) {
            return Integer.parseInt(workBenchTypeEntity.getSubappShowType());
        } else {
            return AppConfig.DEFAULT_SUBAPP_TYPE;
        }
    }

    /**
     * Follows the same lookup pattern as getSubApplicationType, but on the icon configuration
     * table. The stored frame type string is parsed, and AppConfig.DEFAULT_FRAME_TYPE is returned
     * when no row exists.
     */
    public int queryFrameTypeByCompanyId(String jid, String companyId) {
        WhereCondition jidCondition = CustomIconInfoEntityDao.Properties.Account.eq(jid);
        WhereCondition companyIdCondition = CustomIconInfoEntityDao.Properties.CompanyId.eq(companyId);
        CustomIconInfoEntity customIconInfoEntity = daoSession.queryBuilder(CustomIconInfoEntity.class).where(jidCondition, companyIdCondition).build()
                .forCurrentThread().unique();
        if (null != customIconInfoEntity) {
            return Integer.parseInt(customIconInfoEntity.getFrameType());
        } else {
            return AppConfig.DEFAULT_FRAME_TYPE;
        }
    }

    /**
     * Returns null when the account has no icon configuration for that company.
     * insertOrUpdateCompanyIdConfigInfo relies on this to choose between update and insert.
     */
    public CustomIconInfoEntity queryCustomInfo(String jid, String companyId) {
        WhereCondition jidCondition = CustomIconInfoEntityDao.Properties.Account.eq(jid);
        WhereCondition companyIdCondition = CustomIconInfoEntityDao.Properties.CompanyId.eq(companyId);
        CustomIconInfoEntity customIconInfoEntity = daoSession.queryBuilder(CustomIconInfoEntity.class).where(jidCondition, companyIdCondition).build()
                .forCurrentThread().unique();
        return customIconInfoEntity;
    }

    /**
     * Returns all page rows for the pair in the order the query gives them, or an empty list when
     * none are stored.
     */
    public List<CustomPageEntity> queryCustomPageList(String jid, String companyId) {
        WhereCondition jidCondition = CustomPageEntityDao.Properties.Account.eq(jid);
        WhereCondition companyIdCondition = CustomPageEntityDao.Properties.CompanyId.eq(companyId);
        return daoSession.queryBuilder(CustomPageEntity.class).where(jidCondition, companyIdCondition).build()
                .forCurrentThread().list();
    }

    /**
     * 查询当前用户的轮播图配置信息
     *
     * @param jid       当前用户
     * @param companyId 当前公司id
     */
    public List<WorkBenchBannerEntity> queryBanner(String jid, String companyId) {
        WhereCondition jidCondition = WorkBenchBannerEntityDao.Properties.Account.eq(jid);
        WhereCondition companyIdCondition = WorkBenchBannerEntityDao.Properties.CompanyId.eq(companyId);
        return daoSession.queryBuilder(WorkBenchBannerEntity.class).where(jidCondition, companyIdCondition).build()
                .forCurrentThread().list();
    }

    /**
     * 插入公司配置信息
     */
    public void insertCompanyIdConfigInfo(CustomIconInfoEntity entity) {
        daoSession.insert(entity);
    }

    /**
     * 更新公司配置信息
     */
    public void updateCompanyIdConfigInfo(CustomIconInfoEntity entity) {

        // update matches the row by its key, so the entity must carry the key of a stored row, as
        // the queried row in insertOrUpdateCompanyIdConfigInfo does.
        daoSession.update(entity);
    }

    /**
     * 插入或者更新公司配置信息
     */
    public void insertOrUpdateCompanyIdConfigInfo(CustomIconInfoEntity o) {
        //判断信息的正确性
        if (o != null) {
            // When a row exists, only the two icon URLs, the frame type, the org id and the org
            // alias are copied onto the stored row, so its key and every other column keep their
            // stored values. When no row exists, the incoming entity is inserted as given.
            CustomIconInfoEntity customIconInfo = queryCustomInfo(o.getAccount(), o.getCompanyId());
            if (null != customIconInfo) {
                customIconInfo.setUnSelectedIconUrl(o.getUnSelectedIconUrl());
                customIconInfo.setSelectedIconUrl(o.getSelectedIconUrl());
                customIconInfo.setFrameType(o.getFrameType());
                customIconInfo.setOrgId(o.getOrgId());
                customIconInfo.setOrgAlias(o.getOrgAlias());
                updateCompanyIdConfigInfo(customIconInfo);
            } else {
                insertCompanyIdConfigInfo(o);
            }
        }
    }

    /**
     * 插入或者更新公司的页面配置信息
     */
    public void insertOrUpdateCompanyPageConfigInfo(CustomPageEntity o) {
        //判断信息的正确性
        if (o != null) {
            // The choice depends on whether the entity already carries a table id, not on a query.
            // A page without an id is therefore inserted as a new row even if a page with the same
            // content is already stored.
            if (EmptyUtils.isNotEmpty(o.getTableId())) {
                daoSession.update(o);
            } else {
                daoSession.insert(o);
            }
        }
    }

    /**
     * 插入公司的页面配置信息
     */
    public void insertCompanyPageConfigInfo(CustomPageEntity o) {
        // The entity is inserted as is, with no lookup, so calling this twice with unsaved pages
        // adds two rows.
        daoSession.insert(o);
    }

    /**
     * 删除指定用户和公司下的所有页面配置信息
     *
     * @param jid       当前用户
     * @param companyId 公司id
     */
    public void deleteAllPageArray(String jid, String companyId) {
        // Deletes every page row of the pair one by one, and an empty result deletes nothing.
        // Calling this and then insertCompanyPageConfigInfo for each new page replaces the whole
        // page list.
        WhereCondition userIdCondition = CustomPageEntityDao.Properties.Account.eq(jid);
        WhereCondition companyIdCondition = CustomPageEntityDao.Properties.CompanyId.eq(companyId);
        List<CustomPageEntity> customPages = daoSession.queryBuilder(CustomPageEntity.class).where(userIdCondition, companyIdCondition)
                .build().forCurrentThread().list();
        if (customPages != null && customPages.size() > 0) {
            for (CustomPageEntity item : customPages) {
                daoSession.delete(item);
            }
        }
    }

    /**
     * 插入或者更新各公司的工作台配置信息
     */
    public void insertOrUpdateWorkBenchTypeConfigInfo(WorkBenchEntity o) {
        //判断信息的正确性
        if (o != null) {
            WhereCondition jidCondition = WorkBenchEntityDao.Properties.Account.eq(o.getAccount());
            WhereCondition companyIdCondition = WorkBenchEntityDao.Properties.CompanyId.eq(o.getCompanyId());
            // Only the sub-application display type is copied onto an existing row. The other
            // fields of the incoming entity are used only when a new row is inserted.
            WorkBenchEntity workBenchTypeEntity = daoSession.queryBuilder(WorkBenchEntity.class).where(jidCondition, companyIdCondition)
                    .build().forCurrentThread().unique();
            if (null != workBenchTypeEntity) {
                workBenchTypeEntity.setSubappShowType(o.getSubappShowType());
                daoSession.update(workBenchTypeEntity);
            } else {
                daoSession.insert(o);
            }
        }
    }

    /**
     * 删除指定用户的工作台轮播图配置信息
     *
     * @param jid       当前所用用户
     * @param companyId 当前公司id
     */
    public void deleteAllWorkBannerConfigInfo(String jid, String companyId) {
        WhereCondition account = WorkBenchBannerEntityDao.Properties.Account.eq(jid);
        WhereCondition companyIdCondition = WorkBenchBannerEntityDao.Properties.CompanyId.eq(companyId);
        // Removes each banner row of the pair one at a time, outside any transaction.
        List<WorkBenchBannerEntity> entityList = daoSession.queryBuilder(WorkBenchBannerEntity.class).where(account, companyIdCondition)
                .build().forCurrentThread().list();
        if (entityList != null && !entityList.isEmpty()) {
            for (WorkBenchBannerEntity item : entityList) {
                daoSession.delete(item);
            }
        }
    }

    /**
     * 插入工作台轮播图配置
     */
    public void insertBannerConfigInfo(List<WorkBenchBannerEntity> bannerList) {
        // insertOrReplace overwrites a stored row that has the same key and inserts otherwise. A
        // null or empty list writes nothing.
        if (bannerList != null && !bannerList.isEmpty()) {
            for (WorkBenchBannerEntity item : bannerList) {
                daoSession.insertOrReplace(item);
            }
        }
    }
}
