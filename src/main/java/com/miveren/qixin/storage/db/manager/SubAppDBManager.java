/*
 * Stores each account's sub-applications, plus the click statistics and recent-use rows kept about
 * them, through the shared greenDAO session. Writes go through insert, which first saves an
 * attached category via SubAppCategoryDBManager and stores the returned row id as the app's
 * SubAppCategoryTableId. Reads go through queryWithCondition or direct query builders and then
 * attach categories by that id in one pass. The frequent, recent and click-ordered lists read
 * SubApplicationStatistics or SubApplicationRecent rows and map each subAppId back to a
 * SubApplication.
 */
package com.miveren.qixin.storage.db.manager;

import android.content.Context;

import com.miveren.qixin.storage.db.entity.SubApplication;
import com.miveren.qixin.storage.db.entity.SubApplicationCategory;
import com.miveren.qixin.storage.db.entity.SubApplicationRecent;
import com.miveren.qixin.storage.db.entity.SubApplicationStatistics;
import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.dao.SubApplicationDao;
import com.miveren.qixin.storage.db.greendao.dao.SubApplicationRecentDao;
import com.miveren.qixin.storage.db.greendao.dao.SubApplicationStatisticsDao;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class SubAppDBManager {

    /**
     * Created on the first getInstance call and reused; later Context arguments are ignored.
     */
    private static SubAppDBManager SUBAPP_DB_MANAGER_INSTANCE;

    private DaoSession daoSession;
    private SubAppCategoryDBManager categoryDBManager;

    public SubAppDBManager(Context context) {
        // The category manager is fetched before DaoManager.init here; its own constructor calls
        // DaoManager init as well.
        categoryDBManager = SubAppCategoryDBManager.getInstance(context);
        DaoManager.getInstance().init(context);
        daoSession = DaoManager.getInstance().getDaoSession();
    }

    public static SubAppDBManager getInstance(Context context) {
        if (SUBAPP_DB_MANAGER_INSTANCE == null) {
            SUBAPP_DB_MANAGER_INSTANCE = new SubAppDBManager(context);
        }

        return SUBAPP_DB_MANAGER_INSTANCE;
    }

    private SubApplication setCategoryForSubApplication(SubApplication subApplication) {
        // Loads the category by primary key only when none is attached yet and a category table id
        // is set, so a category already present is never replaced.
        if (subApplication.getCategory() == null && subApplication.getSubAppCategoryTableId() != null) {
            // 获取所属的分组信息
            SubApplicationCategory category = daoSession.getSubApplicationCategoryDao().load(subApplication.getSubAppCategoryTableId());
            subApplication.setCategory(category);
        }
        return subApplication;
    }

    private List<SubApplication> setCategoryForSubApplications(List<SubApplication> subApplicationList) {
        // Reads the whole category table once into a map keyed by tableId instead of loading per
        // app. An app whose SubAppCategoryTableId is null or has no matching row is given a null
        // category, overwriting any category set before.
        List<SubApplicationCategory> categoryList = daoSession.queryBuilder(SubApplicationCategory.class).list();
        Map<Long, SubApplicationCategory> categoryMap = new HashMap<>(categoryList.size());
        for (SubApplicationCategory category : categoryList) {
            categoryMap.put(category.getTableId(), category);
        }
        for (SubApplication subApplication : subApplicationList) {
            subApplication.setCategory(categoryMap.get(subApplication.getSubAppCategoryTableId()));
        }
        return subApplicationList;
    }

    public void insertAll(final List<SubApplication> subAppList) {
        try {
            // runInTx puts all writes in one transaction; insert logs and swallows its own
            // exceptions, so one failing item does not abort the rest. Each item may also write a
            // category row.
            daoSession.runInTx(() -> {
                for (SubApplication subApplication : subAppList) {
                    insert(subApplication);
                }
            });
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    public void insert(SubApplication subApplication) {
        if (subApplication != null) {
            try {
                if (subApplication.getCategory() != null) {
                    // 生成分组信息
                    long categoryTableId = categoryDBManager.insertOrReplaceEntity(subApplication.getCategory());
                    // The row id returned by the category manager becomes the app's category link
                    // before the app itself is written.
                    subApplication.setSubAppCategoryTableId(categoryTableId);
                }
                // insertOrReplace replaces a row with the same primary key, if there is one,
                // instead of failing.
                daoSession.insertOrReplace(subApplication);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    public void deleteByUserId(String userId) {
        try {
            // The rows are read before the transaction and deleted one by one inside it, so the
            // deletes commit together or roll back together.
            List<SubApplication> deleteList = daoSession.queryBuilder(SubApplication.class).where(SubApplicationDao.Properties.Account.eq(userId)).build().forCurrentThread().list();
            daoSession.runInTx(() -> {
                for (SubApplication app : deleteList) {
                    daoSession.delete(app);
                }
            });
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    public void deleteThisTable() {
        try {
            // Empties the SubApplication table for every account; category, statistics and recent
            // rows are left as they are.
            daoSession.deleteAll(SubApplication.class);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    public List<SubApplication> queryAll(String account) {
        // An empty account returns an empty list without touching the database. Rows are ordered
        // by SubAppIndex, with ties broken by SubAppId, both ascending.
        if (StringUtils.isEmpty(account)) {
            return new LinkedList<>();
        }
        List<SubApplication> subAppList = daoSession.queryBuilder(SubApplication.class).where(SubApplicationDao.Properties.Account.eq(account)).orderAsc(SubApplicationDao.Properties.SubAppIndex)
                .orderAsc(SubApplicationDao.Properties.SubAppId).build().forCurrentThread().list();
        return setCategoryForSubApplications(subAppList);
    }

    /**
     * 更新点击时间及点击次数
     *
     * @param subapp
     */
    public void updateSubAppClickNum(SubApplication subapp) {
        // unique() returns null when the account has no row for this app and throws if several
        // exist; that exception is not caught here.
        SubApplicationStatistics s = daoSession.queryBuilder(SubApplicationStatistics.class).
                where(SubApplicationStatisticsDao.Properties.Account.eq(subapp.getAccount()),
                        SubApplicationStatisticsDao.Properties.SubAppId.eq(subapp.getSubAppId())).build().forCurrentThread().unique();
        if (s == null) {
            // A first click creates a row with count 1 and the current time in milliseconds.
            SubApplicationStatistics createSubapp = new SubApplicationStatistics();
            // 用户id
            createSubapp.setAccount(subapp.getAccount());
            // 微应用主键id
            createSubapp.setSubAppId(subapp.getSubAppId());
            // 点击次数
            createSubapp.setClickNum(1);
            // 点击时间
            createSubapp.setClickTime(new Date().getTime());
            daoSession.insert(createSubapp);
        } else {
            Integer clickNum = s.getClickNum();
            // A stored null count is treated as 0, so it becomes 1 after this click.
            if (clickNum == null) {
                clickNum = 0;
            }
            s.setClickNum(clickNum + 1);
            s.setClickTime(new Date().getTime());

            daoSession.update(s);
        }
    }

    /**
     * 应用最近使用
     *
     * @param subapp
     */
    public void saveSubAppRecentList(SubApplication subapp) {
        SubApplicationRecent s = daoSession.queryBuilder(SubApplicationRecent.class).
                where(SubApplicationRecentDao.Properties.Account.eq(subapp.getAccount()),
                        SubApplicationRecentDao.Properties.SubAppId.eq(subapp.getSubAppId())).build().forCurrentThread().unique();
        // Deleting before inserting keeps a single row per account and app. The reinserted row
        // gets whatever TableId the insert assigns, and queryRecentlyUsedSubApps orders by that
        // column.
        if (s != null) {
            daoSession.delete(s);
        }
        SubApplicationRecent createSubapp = new SubApplicationRecent();
        // 用户id
        createSubapp.setAccount(subapp.getAccount());
        // 微应用主键id
        createSubapp.setSubAppId(subapp.getSubAppId());
        daoSession.insert(createSubapp);
    }

    /**
     * 应用最常使用
     *
     * @return
     */
    public List<SubApplication> queryFrequentUsedSubApps(String account, String curCompanyId) {
        List<SubApplication> subAppList = new ArrayList<>();
        if (StringUtils.isEmpty(account)) {
            return subAppList;
        }
        // Statistics rows come most-clicked first. Each is mapped to its app by account and
        // subAppId, and also by company when curCompanyId is non-empty. Apps with no matching row,
        // such as those of another company, are skipped, so the list keeps click order but may be
        // shorter than dbList.
        List<SubApplicationStatistics> dbList = daoSession.queryBuilder(SubApplicationStatistics.class).
                where(SubApplicationStatisticsDao.Properties.Account.eq(account)).orderDesc(SubApplicationStatisticsDao.Properties.ClickNum)
                .build().forCurrentThread().list();
        if (dbList != null && !dbList.isEmpty()) {
            for (SubApplicationStatistics thisClick : dbList) {
                SubApplication subapp;
                // 如果公司id为空则直接获取当前应用，如果不为空则将公司id添加进去
                if (EmptyUtils.isEmpty(curCompanyId)) {
                    subapp = daoSession.queryBuilder(SubApplication.class).where(SubApplicationDao.Properties.Account.eq(account),
                            SubApplicationDao.Properties.SubAppId.eq(thisClick.getSubAppId())).build().forCurrentThread().unique();
                } else {
                    subapp = daoSession.queryBuilder(SubApplication.class).where(SubApplicationDao.Properties.Account.eq(account),
                            SubApplicationDao.Properties.SubAppId.eq(thisClick.getSubAppId()),
                            SubApplicationDao.Properties.CompanyId.eq(curCompanyId)).build().forCurrentThread().unique();
                }
                if (subapp != null) {
                    subAppList.add(subapp);
                }
            }
        }
        return setCategoryForSubApplications(subAppList);
    }

    /**
     * 获取最近使用应用
     *
     * @param account
     * @return
     */
    public List<SubApplication> queryRecentlyUsedSubApps(String account, String curCompanyId) {
        List<SubApplication> subAppList = new ArrayList<>();
        if (StringUtils.isEmpty(account)) {
            return subAppList;
        }
        // Uses the same mapping as queryFrequentUsedSubApps, but orders by descending TableId of
        // the recent rows.
        List<SubApplicationRecent> dbList = daoSession.queryBuilder(SubApplicationRecent.class).
                where(SubApplicationRecentDao.Properties.Account.eq(account)).orderDesc(SubApplicationRecentDao.Properties.TableId)
                .build().forCurrentThread().list();
        if (dbList != null && !dbList.isEmpty()) {
            for (SubApplicationRecent thisClick : dbList) {
                SubApplication subapp;
                // 如果公司id为空则直接获取当前应用，如果不为空则将公司id添加进去
                if (EmptyUtils.isEmpty(curCompanyId)) {
                    subapp = daoSession.queryBuilder(SubApplication.class).where(SubApplicationDao.Properties.Account.eq(account),
                            SubApplicationDao.Properties.SubAppId.eq(thisClick.getSubAppId())).build().forCurrentThread().unique();
                } else {
                    subapp = daoSession.queryBuilder(SubApplication.class).where(SubApplicationDao.Properties.Account.eq(account),
                            SubApplicationDao.Properties.SubAppId.eq(thisClick.getSubAppId()),
                            SubApplicationDao.Properties.CompanyId.eq(curCompanyId)).build().forCurrentThread().unique();
                }
                if (subapp != null) {
                    subAppList.add(subapp);
                }
            }
        }
        return setCategoryForSubApplications(subAppList);
    }

    /**
     * 应用按照点击频率排序
     */
    public List<SubApplication> queryAllSubAppsOrderByClickFrequency(String account, String curCompanyId) {
        // Statistics are read in ascending click order and each matching app is moved to the
        // front, so the last one moved, the most clicked, ends up first. Example: apps [A, B, C]
        // with clicks A=2 and C=5 are processed A then C, giving [A, B, C] and then [C, A, B].
        // Apps without statistics keep their queryAll order behind them. An account with no apps
        // returns null, not an empty list.
        List<SubApplication> subapp_db_list = this.queryAll(account);
        if (subapp_db_list == null || subapp_db_list.size() == 0) {
            return null;
        }
        List<SubApplicationStatistics> clickNum_db_list = daoSession.queryBuilder(SubApplicationStatistics.class).
                where(SubApplicationStatisticsDao.Properties.Account.eq(account)).orderAsc(SubApplicationStatisticsDao.Properties.ClickNum)
                .build().forCurrentThread().list();

        for (int i = 0; i < clickNum_db_list.size(); i++) {
            for (int j = 0; j < subapp_db_list.size(); j++) {
                if (subapp_db_list.get(j).getSubAppId().equals(clickNum_db_list.get(i).getSubAppId())) {
                    // remove(j) shortens the list before add(0, ...) reinserts the app, so the
                    // size stays constant, and break ends the search once the app is found.
                    subapp_db_list.add(0, subapp_db_list.remove(j));
                    break;
                }
            }
        }
        return subapp_db_list;
    }

    /**
     * 应用按照远程点击次数排序
     */
    public List<SubApplication> querySubAppsOrderByRemoteClickFrequency(String account, String companyId) {
        // The two where calls are ANDed. Unlike queryAll, the account is not checked for emptiness
        // and categories are not attached.
        List<SubApplication> subapp_remote_list = daoSession.queryBuilder(SubApplication.class).where(SubApplicationDao.Properties.Account.eq(account))
                .where(SubApplicationDao.Properties.CompanyId.eq(companyId))
                .orderDesc(SubApplicationDao.Properties.RemoteClickNum)
                .build().forCurrentThread().list();
        return subapp_remote_list;
    }

    /**
     * 应用按照时间戳排序
     */
    public List<SubApplication> queryAllSubAppsOrderByClickTimes(String account, String curCompanyId) {
        // Uses the same move-to-front scheme as queryAllSubAppsOrderByClickFrequency but with
        // ascending ClickTime, so the most recently clicked app ends up first. An empty account
        // yields an empty list here rather than null.
        List<SubApplication> list = this.queryAll(account);
        if (list == null) {
            return null;
        }
        List<SubApplicationStatistics> clickTime_db_list = daoSession.queryBuilder(SubApplicationStatistics.class).
                where(SubApplicationStatisticsDao.Properties.Account.eq(account)).orderAsc(SubApplicationStatisticsDao.Properties.ClickTime)
                .build().forCurrentThread().list();
        for (int i = 0; i < clickTime_db_list.size(); i++) {
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).getSubAppId().equals(clickTime_db_list.get(i).getSubAppId())) {
                    list.add(0, list.remove(j));
                    break;
                }
            }
        }
        return list;
    }

    public SubApplication queryFirstWhitSubAppId(String account, String subAppId) {
        try {
            List<WhereCondition> conds = new ArrayList<>();
            conds.add(SubApplicationDao.Properties.Account.eq(account));
            conds.add(SubApplicationDao.Properties.SubAppId.eq(subAppId));
            // queryFirst takes the first match from an unsorted list, so when rows exist for
            // several companies the database decides which one is returned.
            return queryFirst(conds);
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        }
    }

    public SubApplication queryFirst(List<WhereCondition> whereList) {
        try {
            List<SubApplication> subAppList = queryWithCondition(whereList);
            if (subAppList != null && subAppList.size() > 0) {
                return subAppList.get(0);
            } else {
                return null;
            }
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        }
    }

    /**
     * Conditions are ANDed and no sort is applied. On a query failure the error is logged, and
     * dataList stays null when it is passed to setCategoryForSubApplications.
     */
    public List<SubApplication> queryWithCondition(List<WhereCondition> whereList) {
        List<SubApplication> dataList = null;
        QueryBuilder<SubApplication> builder = daoSession.queryBuilder(SubApplication.class);
        try {
            if (whereList != null && whereList.size() > 0) {
                for (int i = 0; i < whereList.size(); i++) {
                    builder.where(whereList.get(i));
                }
                dataList = builder.build().forCurrentThread().list();
            } else {
                dataList = builder.build().forCurrentThread().list();
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return setCategoryForSubApplications(dataList);
    }

    public boolean isAppRegisted(String account, String subAppId) {
        try {
            List<WhereCondition> conds = new ArrayList<>();
            conds.add(SubApplicationDao.Properties.Account.eq(account));
            conds.add(SubApplicationDao.Properties.SubAppId.eq(subAppId));
            List<SubApplication> subAppList = queryWithCondition(conds);
            // True when at least one row exists for the account and app in any company; lookup
            // errors are logged and read as false.
            return subAppList != null && subAppList.size() > 0;
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        }
    }

    public SubApplication querySubAppById(String account, String subAppId) {
        try {
            List<WhereCondition> conds = new ArrayList<>();
            conds.add(SubApplicationDao.Properties.Account.eq(account));
            conds.add(SubApplicationDao.Properties.SubAppId.eq(subAppId));
            List<SubApplication> subAppList = queryWithCondition(conds);
            if (subAppList != null && subAppList.size() > 0) {
                return subAppList.get(0);
            }
            return null;
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        }
    }

    public SubApplication querySubAppByIdAndCompany(String account, String subAppId, String companyId) {
        try {
            List<WhereCondition> conds = new ArrayList<>();
            conds.add(SubApplicationDao.Properties.Account.eq(account));
            conds.add(SubApplicationDao.Properties.SubAppId.eq(subAppId));
            conds.add(SubApplicationDao.Properties.CompanyId.eq(companyId));
            List<SubApplication> subAppList = queryWithCondition(conds);
            if (subAppList != null && subAppList.size() > 0) {
                return subAppList.get(0);
            }
            return null;
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        }
    }

    public void insertOrUpdateApp(SubApplication application) {
        if (application != null) {
            // Matched by account, subAppId and companyId, so rows of other companies are kept. The
            // copied tableId lets update target the existing row.
            SubApplication dbApplication = querySubAppByIdAndCompany(application.getAccount(), application.getSubAppId(), application.getCompanyId());
            if (dbApplication != null) {
                // 保留数据库本地id
                application.setTableId(dbApplication.getTableId());
                // 更新
                daoSession.update(application);
            } else {
                insert(application);
            }
        }
    }

    public void updateApplication(SubApplication application) {
        if (application != null) {
            // Matches on account and subAppId only, so the first row found in any company supplies
            // the tableId; when nothing matches, no row is written.
            SubApplication dbApplication = querySubAppById(application.getAccount(), application.getSubAppId());
            if (dbApplication != null) {
                application.setTableId(dbApplication.getTableId());
                daoSession.update(application);
            }
        }
    }
}
