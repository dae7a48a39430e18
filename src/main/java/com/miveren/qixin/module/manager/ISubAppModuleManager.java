/*
 * Declares the operations on per-account sub-applications and their categories: local and cached
 * lookups, remote loads delivered through result callbacks, unread-message clearing, and
 * comparators for ordering apps and categories. getAllSubAppsOrderByClickFrequency returns
 * LiveData so observers see later changes, while the other queries return plain lists or sets.
 */
package com.miveren.qixin.module.manager;

import androidx.lifecycle.LiveData;

import com.miveren.qixin.storage.db.entity.SubApplication;
import com.miveren.qixin.storage.db.entity.SubApplicationCategory;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface ISubAppModuleManager {

    void clearSubAppUnreadMessage(String account);

    /**
     * 获取所有应用集合
     * @return 应用集合
     */
    LiveData<List<SubApplication>> getAllSubAppsOrderByClickFrequency(String accountName);

    /**
     * 获取分组信息
     * @param accountName
     * @return
     */
    List<SubApplicationCategory> getCategoriesByGroup(String accountName, String groupId);

    /**
     * 根据分类Id获取应用集合
     * @param accountName
     * @param categoryId
     * @return
     */
    List<SubApplication> getSubAppsByCategoryId(String accountName, String categoryId);

    /**
     * 判断是不是我的应用
     * @param appId
     * @return
     */
    boolean isMySubapps(String appId);

    /**
     * Overload that takes the account explicitly; the single-argument form takes only the appId.
     */
    boolean isMySubapps(String account, String appId);

    /**
     * Unlike the other loaders, takes no account argument.
     */
    List<SubApplication> loadAllLocalSubapps();

    /**
     * The cache loaders return Sets, so SubApplication entries that are equal collapse into one.
     */
    Set<SubApplication> loadCacheMySubappList(String account);

    Set<SubApplication> loadCacheShowSubappList(String account, String groupId);

    Set<SubApplication> loadCacheSubappList(String account, String groupId);

    /**
     * 从远程加载分类信息
     * @param groupId
     * @param callback
     */
    void loadRemoteSubAppGroupMap(String account, String groupId, IResultCallback<Map<SubApplicationCategory, List<SubApplication>>> callback);

    /**
     * Unlike loadRemoteSubAppGroupMap, results are keyed by String rather than by a
     * SubApplicationCategory object.
     */
    void loadRemoteSubappList(String account, String groupId, IResultCallback<Map<String, List<SubApplication>>> callback);

    Comparator<SubApplication> getSubApplicationComparator();

    Comparator<SubApplicationCategory> getSubApplicationCategoryComparator();
}
