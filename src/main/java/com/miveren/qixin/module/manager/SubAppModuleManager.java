package com.miveren.qixin.module.manager;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.miveren.qixin.service.manager.module.RuixinBaseModuleManager;
import com.miveren.qixin.service.network.httpapi.interfaces.ISubApplication;
import com.miveren.qixin.storage.db.entity.MySubApplication;
import com.miveren.qixin.storage.db.entity.SubApplication;
import com.miveren.qixin.storage.db.entity.SubApplicationCategory;
import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.dao.SubApplicationDao;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;
import com.miveren.qixin.storage.db.manager.MySubAppDBManager;
import com.miveren.qixin.storage.db.manager.SubAppCategoryDBManager;
import com.miveren.qixin.storage.db.manager.SubAppDBManager;
import com.miveren.qixin.subapps.MySubApplicationManager;
import com.miveren.qixin.subapps.api.SubApplicationManager;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * 子应用模块：应用列表从服务器按单位和分组获取，保存在本地（应用、分类、我的应用），
 * 并在子应用管理类中注册对应的实现。
 * 接口中的 account / accountName 参数为单位ID，账号取当前登录用户
 */
public class SubAppModuleManager extends RuixinBaseModuleManager implements ISubAppModuleManager {

    /**
     * 应用排序方式
     */
    public enum SubAppOrderType {
        /**
         * 按服务器给出的序号排序
         */
        NORMAL
    }

    private ISubApplication api;

    /**
     * 远程加载的结果在主线程回调，调用方直接更新界面
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 每个单位最近一次 getAllSubAppsOrderByClickFrequency 返回的数据，远程加载完成后刷新
     */
    private Map<String, MutableLiveData<List<SubApplication>>> clickFrequencyData = new ConcurrentHashMap<>();

    private final Comparator<SubApplication> subApplicationComparator = (a, b) -> {
        int index = Integer.compare(index(a.getSubAppIndex()), index(b.getSubAppIndex()));
        if (index != 0) {
            return index;
        }
        return String.valueOf(a.getSubAppId()).compareTo(String.valueOf(b.getSubAppId()));
    };

    private final Comparator<SubApplicationCategory> subApplicationCategoryComparator =
            (a, b) -> Integer.compare(index(a.getSubAppCategoryIndex()), index(b.getSubAppCategoryIndex()));

    public SubAppModuleManager(ISubApplication api) {
        super();
        this.api = api;
    }

    /**
     * 登录后把本地已有的应用注册到子应用管理类
     */
    @Override
    public void onLogin(String userId, String token) {
        super.onLogin(userId, token);
        asyncOnModuleThread(() -> SubApplicationManager.getInstance().createSubApplicationImplements(SubAppDBManager.getInstance(mContext).queryAll(userId)));
    }

    @Override
    public void onLogout(String userId) {
        super.onLogout(userId);
        SubApplicationManager.getInstance().onUserLogout(userId);
        clickFrequencyData.clear();
    }

    @Override
    public void clearSubAppUnreadMessage(String account) {
        List<SubApplication> apps = queryCompanyApps(account, null);
        for (SubApplication app : apps) {
            app.setUnReadCount(0);
            app.setUnReadMsg(null);
            SubAppDBManager.getInstance(mContext).updateApplication(app);
        }
    }

    @Override
    public LiveData<List<SubApplication>> getAllSubAppsOrderByClickFrequency(String accountName) {
        MutableLiveData<List<SubApplication>> data = new MutableLiveData<>();
        if (accountName != null) {
            clickFrequencyData.put(accountName, data);
        }
        asyncOnModuleThread(() -> {
            List<SubApplication> apps = queryOrderByClickFrequency(accountName);
            data.postValue(apps);
            // 本地还没有该单位的应用（首次登录）时从服务器加载应用分组 "app"，保存后刷新 data
            if (apps.isEmpty() && accountName != null) {
                loadRemote(accountName, "app", new IResultCallback<Map<SubApplicationCategory, List<SubApplication>>>() {
                    @Override
                    public void onResult(Map<SubApplicationCategory, List<SubApplication>> map) {
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        LogUtils.e(errorMsg);
                    }
                });
            }
        });
        return data;
    }

    @Override
    public List<SubApplicationCategory> getCategoriesByGroup(String accountName, String groupId) {
        List<SubApplicationCategory> categories = new ArrayList<>();
        Set<String> categoryIds = new HashSet<>();
        for (SubApplication app : queryCompanyApps(accountName, groupId)) {
            SubApplicationCategory category = app.getCategory();
            if (category != null && categoryIds.add(category.getSubAppCategoryId())) {
                categories.add(category);
            }
        }
        Collections.sort(categories, subApplicationCategoryComparator);
        return categories;
    }

    @Override
    public List<SubApplication> getSubAppsByCategoryId(String accountName, String categoryId) {
        List<SubApplication> apps = new ArrayList<>();
        SubApplicationCategory category = SubAppCategoryDBManager.getInstance(mContext).queryCategoryById(categoryId);
        if (category == null || userId() == null) {
            return apps;
        }
        List<WhereCondition> conditions = new ArrayList<>();
        conditions.add(SubApplicationDao.Properties.Account.eq(userId()));
        conditions.add(SubApplicationDao.Properties.CompanyId.eq(accountName));
        conditions.add(SubApplicationDao.Properties.SubAppCategoryTableId.eq(category.getTableId()));
        List<SubApplication> result = SubAppDBManager.getInstance(mContext).queryWithCondition(conditions);
        if (result != null) {
            apps.addAll(result);
        }
        Collections.sort(apps, subApplicationComparator);
        return apps;
    }

    @Override
    public boolean isMySubapps(String appId) {
        return MySubAppDBManager.getInstance(mContext).isAppRegisted(userId(), appId);
    }

    @Override
    public boolean isMySubapps(String account, String appId) {
        return MySubAppDBManager.getInstance(mContext).querySubAppByCompanyId(userId(), appId, account) != null;
    }

    @Override
    public List<SubApplication> loadAllLocalSubapps() {
        return SubAppDBManager.getInstance(mContext).queryAll(userId());
    }

    /**
     * 该单位下的我的应用（各分组），按手动排序
     */
    @Override
    public Set<SubApplication> loadCacheMySubappList(String account) {
        Set<SubApplication> apps = new LinkedHashSet<>();
        for (MySubApplication mySubApp : MySubAppDBManager.getInstance(mContext).queryAll(userId())) {
            if (account == null || account.equals(mySubApp.getCompanyId())) {
                SubApplication app = SubAppDBManager.getInstance(mContext).querySubAppByIdAndCompany(userId(), mySubApp.getSubAppId(), mySubApp.getCompanyId());
                if (app != null) {
                    apps.add(app);
                }
            }
        }
        return apps;
    }

    /**
     * 该单位该分组下显示在常用区的我的应用，按手动排序
     */
    @Override
    public Set<SubApplication> loadCacheShowSubappList(String account, String groupId) {
        Set<SubApplication> apps = new LinkedHashSet<>();
        List<MySubApplication> mySubApps = MySubAppDBManager.getInstance(mContext).queryAllWithAccountAndCompany(userId(), account, groupId);
        for (MySubApplication mySubApp : mySubApps) {
            SubApplication app = SubAppDBManager.getInstance(mContext).querySubAppByIdAndCompany(userId(), mySubApp.getSubAppId(), account);
            if (app != null) {
                apps.add(app);
            }
        }
        return apps;
    }

    /**
     * 该单位该分组下的全部应用
     */
    @Override
    public Set<SubApplication> loadCacheSubappList(String account, String groupId) {
        List<SubApplication> apps = queryCompanyApps(account, groupId);
        Collections.sort(apps, subApplicationComparator);
        return new LinkedHashSet<>(apps);
    }

    /**
     * 从服务器加载该单位该分组的应用（按分类），保存到本地后在主线程回调，分类和应用都已排序
     */
    @Override
    public void loadRemoteSubAppGroupMap(String account, String groupId, IResultCallback<Map<SubApplicationCategory, List<SubApplication>>> callback) {
        loadRemote(account, groupId, new IResultCallback<Map<SubApplicationCategory, List<SubApplication>>>() {
            @Override
            public void onResult(Map<SubApplicationCategory, List<SubApplication>> map) {
                mainHandler.post(() -> callback.onResult(map));
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                mainHandler.post(() -> callback.onError(errorCode, errorMsg));
            }
        });
    }

    /**
     * 同 loadRemoteSubAppGroupMap，结果按分类ID给出
     */
    @Override
    public void loadRemoteSubappList(String account, String groupId, IResultCallback<Map<String, List<SubApplication>>> callback) {
        loadRemote(account, groupId, new IResultCallback<Map<SubApplicationCategory, List<SubApplication>>>() {
            @Override
            public void onResult(Map<SubApplicationCategory, List<SubApplication>> map) {
                Map<String, List<SubApplication>> result = new LinkedHashMap<>();
                for (Map.Entry<SubApplicationCategory, List<SubApplication>> entry : map.entrySet()) {
                    result.put(entry.getKey().getSubAppCategoryId(), entry.getValue());
                }
                mainHandler.post(() -> callback.onResult(result));
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                mainHandler.post(() -> callback.onError(errorCode, errorMsg));
            }
        });
    }

    @Override
    public Comparator<SubApplication> getSubApplicationComparator() {
        return subApplicationComparator;
    }

    @Override
    public Comparator<SubApplicationCategory> getSubApplicationCategoryComparator() {
        return subApplicationCategoryComparator;
    }

    /**
     * 请求服务器，结果在模块线程上保存并排序后交给 callback（不在主线程）
     */
    private void loadRemote(String companyId, String groupId, IResultCallback<Map<SubApplicationCategory, List<SubApplication>>> callback) {
        if (userId() == null) {
            callback.onError(1, "尚未登陆");
            return;
        }
        api.getSubAppList(userId(), companyId, groupId, new IResultCallback<Map<SubApplicationCategory, List<SubApplication>>>() {
            @Override
            public void onResult(Map<SubApplicationCategory, List<SubApplication>> map) {
                asyncOnModuleThread(() -> callback.onResult(saveRemoteSubApps(companyId, groupId, map)));
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * 用服务器的应用替换本地该单位该分组的应用；该分组还没有我的应用时，
     * 服务器置顶的应用作为我的应用。然后注册应用实现，返回排好序的分类和应用
     */
    private Map<SubApplicationCategory, List<SubApplication>> saveRemoteSubApps(String companyId, String groupId,
                                                                                Map<SubApplicationCategory, List<SubApplication>> map) {
        String account = userId();
        List<SubApplicationCategory> categories = new ArrayList<>(map.keySet());
        Collections.sort(categories, subApplicationCategoryComparator);
        Map<SubApplicationCategory, List<SubApplication>> sorted = new LinkedHashMap<>();
        List<SubApplication> apps = new ArrayList<>();
        for (SubApplicationCategory category : categories) {
            if (category.getSubAppGroupId() == null) {
                category.setSubAppGroupId(groupId);
            }
            List<SubApplication> categoryApps = new ArrayList<>(map.get(category));
            for (SubApplication app : categoryApps) {
                app.setTableId(null);
                app.setAccount(account);
                app.setCompanyId(companyId);
                app.setSubGroupId(groupId);
                app.setCategory(category);
            }
            Collections.sort(categoryApps, subApplicationComparator);
            sorted.put(category, categoryApps);
            apps.addAll(categoryApps);
        }

        DaoSession daoSession = DaoManager.getInstance().getDaoSession();
        for (SubApplication old : queryCompanyApps(companyId, groupId)) {
            // 未读数只在本地（SubApplicationUnreadManager），替换时保留
            for (SubApplication app : apps) {
                if (app.getSubAppId() != null && app.getSubAppId().equals(old.getSubAppId())) {
                    app.setUnReadCount(old.getUnReadCount());
                    app.setUnReadMsg(old.getUnReadMsg());
                    app.setDisplayType(old.getDisplayType());
                }
            }
            daoSession.delete(old);
        }
        SubAppDBManager.getInstance(mContext).insertAll(apps);

        if (MySubAppDBManager.getInstance(mContext).queryAllWithAccountAndCompany(account, companyId, groupId).isEmpty()) {
            List<SubApplication> topApps = new ArrayList<>();
            for (SubApplication app : apps) {
                if ("1".equals(app.getSubAppIsTop()) || "true".equalsIgnoreCase(app.getSubAppIsTop())) {
                    topApps.add(app);
                }
            }
            if (!topApps.isEmpty()) {
                MySubApplicationManager.getInstance().updateMySubapps(mContext, topApps, groupId, companyId);
            }
        }

        SubApplicationManager.getInstance().createSubApplicationImplements(apps);

        MutableLiveData<List<SubApplication>> data = companyId != null ? clickFrequencyData.get(companyId) : null;
        if (data != null) {
            data.postValue(queryOrderByClickFrequency(companyId));
        }
        return sorted;
    }

    /**
     * 当前用户在该单位（和分组，groupId 为 null 时不限）下的本地应用
     */
    private List<SubApplication> queryCompanyApps(String companyId, String groupId) {
        List<SubApplication> apps = new ArrayList<>();
        if (userId() == null || companyId == null) {
            return apps;
        }
        List<WhereCondition> conditions = new ArrayList<>();
        conditions.add(SubApplicationDao.Properties.Account.eq(userId()));
        conditions.add(SubApplicationDao.Properties.CompanyId.eq(companyId));
        if (groupId != null) {
            conditions.add(SubApplicationDao.Properties.SubGroupId.eq(groupId));
        }
        List<SubApplication> result = SubAppDBManager.getInstance(mContext).queryWithCondition(conditions);
        if (result != null) {
            apps.addAll(result);
        }
        return apps;
    }

    /**
     * 该单位的应用按点击次数从多到少，同一应用只出现一次
     */
    private List<SubApplication> queryOrderByClickFrequency(String companyId) {
        List<SubApplication> result = new ArrayList<>();
        List<SubApplication> apps = SubAppDBManager.getInstance(mContext).queryAllSubAppsOrderByClickFrequency(userId(), companyId);
        if (apps == null) {
            return result;
        }
        Set<String> appIds = new HashSet<>();
        for (SubApplication app : apps) {
            if ((companyId == null || companyId.equals(app.getCompanyId())) && EmptyUtils.isNotEmpty(app.getSubAppId())
                    && appIds.add(app.getSubAppId())) {
                result.add(app);
            }
        }
        return result;
    }

    private static int index(Integer index) {
        return index == null ? Integer.MAX_VALUE : index;
    }
}
