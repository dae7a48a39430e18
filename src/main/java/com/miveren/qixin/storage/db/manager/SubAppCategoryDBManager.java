/*
 * Persists sub-application categories through the shared greenDAO session and looks them up by
 * SubAppCategoryId. insertOrReplaceEntity finds an existing row with queryCategoryById, copies its
 * tableId onto the incoming entity and then writes with insertOrReplace, so a known category
 * overwrites its row instead of gaining a second one. Row ids are returned so callers can link
 * their own records to the category.
 */
package com.miveren.qixin.storage.db.manager;

import android.content.Context;

import com.miveren.qixin.storage.db.entity.SubApplicationCategory;
import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.dao.SubApplicationCategoryDao;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;
import com.miveren.rfutils.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class SubAppCategoryDBManager {

    private static SubAppCategoryDBManager instance;
    private DaoSession daoSession;

    public SubAppCategoryDBManager(Context context) {
        DaoManager.getInstance().init(context);
        daoSession = DaoManager.getInstance().getDaoSession();
    }

    public static SubAppCategoryDBManager getInstance(Context context) {
        if (instance == null) {
            instance = new SubAppCategoryDBManager(context);
        }

        return instance;
    }

    /**
     * Conditions are ANDed and the result is unsorted; when the query fails the error is logged
     * and null is returned.
     */
    public List<SubApplicationCategory> queryWithCondition(List<WhereCondition> whereList) {
        List<SubApplicationCategory> dataList = null;
        QueryBuilder<SubApplicationCategory> builder = daoSession.queryBuilder(SubApplicationCategory.class);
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

        return dataList;
    }

    /**
     * Takes the first match, or returns null when nothing matches or the lookup fails.
     */
    public SubApplicationCategory queryCategoryById(String subAppCategoryId) {
        try {
            List<WhereCondition> whereList = new ArrayList<>();
            whereList.add(SubApplicationCategoryDao.Properties.SubAppCategoryId.eq(subAppCategoryId));
            List<SubApplicationCategory> categoryList = queryWithCondition(whereList);
            if (categoryList != null && categoryList.size() > 0) {
                return categoryList.get(0);
            }
            return null;
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return null;
    }

    /**
     * 新增或者更新实体类
     *
     * @param entity
     */
    public long insertOrReplaceEntity(SubApplicationCategory entity) {
        // Returns the written row id, or -1 for a null entity. Example: an incoming category whose
        // SubAppCategoryId is already stored under tableId 7 is given tableId 7, so
        // insertOrReplace rewrites that row instead of adding one.
        if (entity != null) {
            SubApplicationCategory dbCategory = queryCategoryById(entity.getSubAppCategoryId());
            if (dbCategory != null) {
                // 保留tableId
                entity.setTableId(dbCategory.getTableId());
                // 更新
                return daoSession.insertOrReplace(entity);
            } else {
                // 插入 当前可以直接使用insertOrReplace方法
                return insert(entity);
            }
        } else {
            return -1;
        }
    }

    private long insert(SubApplicationCategory subApplicationCategory) {
        if (subApplicationCategory != null) {
            try {
                // Uses insertOrReplace as well; failures are logged and reported as -1.
                return daoSession.insertOrReplace(subApplicationCategory);
            } catch (Exception e) {
                LogUtils.e(e);
                return -1;
            }
        }
        return -1;
    }
}
