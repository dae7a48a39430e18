/*
 * Keeps each account's subscribed sub-applications in the local greenDAO database, together with
 * their categories. A write stores the application row and, when one is attached, its
 * SubApplicationCategory. A read filters by account plus optional company, group or app id. It
 * then attaches categories using a single load of the whole category table in
 * setCategoryForSubApplications. queryWithCondition is the shared lookup behind queryFirst,
 * isAppRegisted, querySubAppById and querySubAppByCompanyId. The two update methods use those
 * lookups to find an existing row's TableId before overwriting that row.
 */
package com.miveren.qixin.storage.db.manager;

import android.content.Context;

import com.miveren.qixin.storage.db.entity.MySubApplication;
import com.miveren.qixin.storage.db.entity.SubApplicationCategory;
import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.dao.MySubApplicationDao;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class MySubAppDBManager {

    private DaoSession daoSession;
    /**
     * Holds the single instance that getInstance returns. After this is set, the Context passed on
     * later calls is not used.
     */
    private static MySubAppDBManager MY_SUBAPP_DB_MANAGER_INSTANCE = null;

    public MySubAppDBManager(Context context) {
        DaoManager.getInstance().init(context);
        daoSession = DaoManager.getInstance().getDaoSession();
    }

    public static MySubAppDBManager getInstance(Context context) {
        if (MY_SUBAPP_DB_MANAGER_INSTANCE == null) {
            MY_SUBAPP_DB_MANAGER_INSTANCE = new MySubAppDBManager(context);
        }
        return MY_SUBAPP_DB_MANAGER_INSTANCE;
    }

    /**
     * 为子应用添加分类信息
     */
    private MySubApplication setCategoryForSubApplication(MySubApplication application) {
        // Loads a category only when none is attached yet and an id exists, so an attached
        // category is never replaced. load returns null when no category has that id.
        if (application.getCategory() == null && application.getSubAppCategoryId() != null){
            application.setCategory(daoSession.getSubApplicationCategoryDao().load(application.getSubAppCategoryId()));
        }
        return application;
    }

    /**
     * 为多个子应用添加分类信息
     */
    private List<MySubApplication> setCategoryForSubApplications(List<MySubApplication> applications) {

        // 获取所有分类信息存储到map中
        List<SubApplicationCategory> categories = daoSession.queryBuilder(SubApplicationCategory.class).build().forCurrentThread().list();
        // One query loads every category, however many applications are passed in. The categories
        // are indexed by id, so each application is matched with a map lookup instead of its own
        // load.
        Map<Object, SubApplicationCategory> categoryMap = new HashMap<>();
        for (SubApplicationCategory category : categories){
            categoryMap.put(category.getSubAppCategoryId(), category);
        }

        // 在子应用中设置分类信息
        for (MySubApplication application : applications){
            // Every application's category is overwritten here. An id with no stored category sets
            // it to null, even if one was attached before. For example, id 3 gets null when only
            // categories 1 and 2 exist.
            application.setCategory(categoryMap.get(application.getSubAppCategoryId()));
        }

        return applications;
    }

    public void insertAll(List<MySubApplication> applications) {
        try {

            // insert catches its own exceptions. A row that fails to write is logged and skipped,
            // and the rest are still committed in this transaction.
            daoSession.runInTx(() -> {
                for (MySubApplication application : applications) {
                    insert(application);
                }
            });
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    public void insert(MySubApplication application) {
        try {
            if (application != null) {
                // insertOrReplace overwrites any row with the same key. The attached category is
                // written too, which puts it in the table that setCategoryForSubApplications reads
                // back.
                daoSession.insertOrReplace(application);

                if (application.getCategory() != null){
                    daoSession.insertOrReplace(application.getCategory());
                }
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    public void deleteByUserId(String account) {
        try {
            // Rows are read first, then removed in one transaction. A failure in either step is
            // only logged and the method returns normally, so the caller gets no signal.
            final List<MySubApplication> list = daoSession.queryBuilder(MySubApplication.class)
                    .where(MySubApplicationDao.Properties.Account.eq(account))
                    .build()
                    .forCurrentThread()
                    .list();
            try {
                daoSession.runInTx(() -> {
                    for (MySubApplication friendBean : list) {
                        daoSession.delete(friendBean);
                    }
                });
            } catch (Exception e) {
                LogUtils.e(e);
            }
        } catch (Exception e) {
            LogUtils.e(e);

        }
    }

    public void deleteByAppId(String account, String groupId, String appId) {
        try {
            // Conditions in one where call are ANDed. Only rows matching account, group and app id
            // are removed, so the same app under another group stays.
            final List<MySubApplication> list = daoSession.queryBuilder(MySubApplication.class)
                    .where(MySubApplicationDao.Properties.Account.eq(account), MySubApplicationDao.Properties.SubGroupId.eq(groupId), MySubApplicationDao.Properties.SubAppId.eq(appId))
                    .build()
                    .forCurrentThread()
                    .list();
            daoSession.runInTx(() -> {
                for (MySubApplication friendBean : list) {
                    daoSession.delete(friendBean);
                }
            });
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    public void deleteByTableId(long tableId) {
        try {
            // unique throws when more than one row has this TableId, and the catch below logs
            // that.
            MySubApplication friendBean = daoSession.queryBuilder(MySubApplication.class)
                    .where(MySubApplicationDao.Properties.TableId.eq(tableId))
                    .build()
                    .forCurrentThread()
                    .unique();
            daoSession.delete(friendBean);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }


    public void deleteByGroupId( String account, String groupId){
        try {
            // Removes every app of the account within the given group, whatever its company.
            final List<MySubApplication> list = daoSession.queryBuilder(MySubApplication.class)
                    .where(MySubApplicationDao.Properties.Account.eq(account), MySubApplicationDao.Properties.SubGroupId.eq(groupId))
                    .build()
                    .forCurrentThread()
                    .list();
            daoSession.runInTx(() -> {
                for (MySubApplication friendBean : list) {
                    daoSession.delete(friendBean);
                }
            });
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    public void deleteByCompanyId( String account, String groupId, String companyId) {
        try {
            // Narrows the group deletion further to the given company, so the group's apps from
            // other companies stay.
            final List<MySubApplication> list = daoSession.queryBuilder(MySubApplication.class)
                    .where(MySubApplicationDao.Properties.Account.eq(account), MySubApplicationDao.Properties.SubGroupId.eq(groupId), MySubApplicationDao.Properties.CompanyId.eq(companyId))
                    .build()
                    .forCurrentThread()
                    .list();
            daoSession.runInTx(() -> {
                for (MySubApplication friendBean : list) {
                    daoSession.delete(friendBean);
                }
            });
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }


    //查询出来我的应用
    public List<MySubApplication> queryAll(String accountId) {
        // An empty account id returns a new empty list without touching the database. Results are
        // sorted by SubAppManualIndex ascending, so an app with index 0 comes before one with
        // index 2.
        if (StringUtils.isEmpty(accountId)) {
            return new LinkedList<MySubApplication>();
        }
         List<MySubApplication> list = daoSession.queryBuilder(MySubApplication.class)
                .where(MySubApplicationDao.Properties.Account.eq(accountId))
                .orderAsc(MySubApplicationDao.Properties.SubAppManualIndex)
                .build()
                .forCurrentThread()
                .list();
        return setCategoryForSubApplications(list);
    }

    public List<MySubApplication> queryAllWithAccountAndCompany(String accountId, String companyId, String groupId) {
        // All three ids must be non-empty. If any one is empty, an empty list comes back without a
        // query.
        if (StringUtils.isEmpty(accountId) || StringUtils.isEmpty(companyId) || StringUtils.isEmpty(groupId)) {
            return new LinkedList<MySubApplication>();
        }
        List<MySubApplication> list = daoSession.queryBuilder(MySubApplication.class)
                .where(MySubApplicationDao.Properties.Account.eq(accountId), MySubApplicationDao.Properties.CompanyId.eq(companyId), MySubApplicationDao.Properties.SubGroupId.eq(groupId))
                .orderAsc(MySubApplicationDao.Properties.SubAppManualIndex)
                .build()
                .forCurrentThread()
                .list();
        return setCategoryForSubApplications(list);
    }

    public List<MySubApplication> queryAllByGroup(String accountId, String groupId) {
        // Only the account id is checked for emptiness. groupId goes straight into the condition.
        if (StringUtils.isEmpty(accountId)) {
            return new LinkedList<MySubApplication>();
        }
        List<MySubApplication> list = daoSession.queryBuilder(MySubApplication.class)
                .where(MySubApplicationDao.Properties.Account.eq(accountId), MySubApplicationDao.Properties.SubGroupId.eq(groupId))
                .orderAsc(MySubApplicationDao.Properties.SubAppManualIndex)
                .build()
                .forCurrentThread()
                .list();
        return setCategoryForSubApplications(list);
    }

    public MySubApplication queryFirstWhitSubAppId(String subappid) {
        try {
            List<WhereCondition> conditionList = new ArrayList<>();
            // This condition has no account, so the result can be a row belonging to any account.
            conditionList.add(MySubApplicationDao.Properties.SubAppId.eq(subappid));
            return queryFirst(conditionList);
        } catch (Exception e) {
            LogUtils.e(e);
        }

        return null;
    }

    public MySubApplication queryFirst(List<WhereCondition> conditionList) {
        try {
            // queryWithCondition applies no ordering, so the first row depends on the order the
            // database returns. Null means no match or a logged failure.
            List<MySubApplication> list = queryWithCondition(conditionList);
            if (list != null && list.size() > 0) {
                return list.get(0);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }

        return null;
    }


    public List<MySubApplication> queryWithCondition(List<WhereCondition> conditionList) {
        List<MySubApplication> list = null;
        QueryBuilder<MySubApplication> qb = daoSession.queryBuilder(MySubApplication.class);
        try {
            // Conditions added by separate where calls are ANDed. With no conditions, every
            // sub-application is returned.
            if (conditionList != null && conditionList.size() > 0) {
                for (int i = 0; i < conditionList.size(); i++) {
                    qb.where(conditionList.get(i));
                }
                list = qb
                        .build()
                        .forCurrentThread()
                        .list();
            } else {
                list = qb
                        .build()
                        .forCurrentThread()
                        .list();
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }

        // 设置子应用的分类信息
        return setCategoryForSubApplications(list);
    }

    /**
     * 是否已经注册了该应用
     */
    public boolean isAppRegisted(String account, String subAppId) {
        try {
            List<WhereCondition> conditionList = new ArrayList<>();
            conditionList.add(MySubApplicationDao.Properties.Account.eq(account));
            conditionList.add(MySubApplicationDao.Properties.SubAppId.eq(subAppId));

            List<MySubApplication> list = queryWithCondition(conditionList);
            // True when at least one row of this account has the app, whatever its company or
            // group.
            return list != null && list.size() > 0;
        } catch (Exception e) {
            LogUtils.e(e);
        }

        return false;
    }

    /**
     * 根据子应用id查询子应用
     */
    public MySubApplication querySubAppById(String account, String subAppId) {
        try {
            List<WhereCondition> conditionList = new ArrayList<>();
            conditionList.add(MySubApplicationDao.Properties.Account.eq(account));
            conditionList.add(MySubApplicationDao.Properties.SubAppId.eq(subAppId));

            // One account can hold the same SubAppId under several companies. Only the first
            // returned row is given back.
            List<MySubApplication> list = queryWithCondition(conditionList);
            if (list != null && list.size() > 0){
                return list.get(0);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }

        return null;
    }

    /**
     * 根据子应用id和公司id查询子应用
     */
    public MySubApplication querySubAppByCompanyId(String account, String subAppId, String companyId) {
        try {
            List<WhereCondition> conditionList = new ArrayList<>();
            conditionList.add(MySubApplicationDao.Properties.Account.eq(account));
            conditionList.add(MySubApplicationDao.Properties.SubAppId.eq(subAppId));
            conditionList.add(MySubApplicationDao.Properties.CompanyId.eq(companyId));

            List<MySubApplication> list = queryWithCondition(conditionList);
            if (list != null && list.size() > 0){
                return list.get(0);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }

        return null;
    }

    public void insertOrUpdateApp(MySubApplication subApplication){

        // A null argument is ignored.
        if (subApplication != null){
            // The lookup uses Account, SubAppId and CompanyId, so rows of other companies are kept.
            // Copying its TableId makes update() target that row.
            MySubApplication found = querySubAppByCompanyId(subApplication.getAccount(), subApplication.getSubAppId(), subApplication.getCompanyId());
            if (found != null){
                // 查询成功，更新
                subApplication.setTableId(found.getTableId());
                // Unlike insert, this update is not inside a try, so an exception reaches the
                // caller. The attached category is not written on this path.
                daoSession.update(subApplication);

            } else {
                // 查询失败，插入
                insert(subApplication);
            }
        }
    }

    public void updateApplication(MySubApplication subApplication){
        if (subApplication != null){
            // Matching ignores CompanyId. If the account has the app under two companies, only the
            // first returned row is overwritten. With no match nothing is written, whereas
            // insertOrUpdateApp would insert.
            MySubApplication found = querySubAppById(subApplication.getAccount(), subApplication.getSubAppId());
            if (found != null){
                // 查询成功，更新
                subApplication.setTableId(found.getTableId());
                daoSession.update(subApplication);
            }
        }
    }
}
