/*
 * Fetches user cards from the contact API, fills in missing fields, and stores them in an
 * in-memory map keyed by username and in the user_info table scoped to an account. The synchronous
 * getUserInfo is the only fetch path; the Rx and async variants call it. It ends in updateCaches,
 * which writes both stores and keeps an existing row's primary key. The async getUserInfo prefers
 * the cache, then the database, and goes to the server only when forced or when the record is
 * older than VCARD_VALID_TIME, falling back to the old record if the fetch fails. The expiry
 * methods zero lastUpdateTime to force the next async read to the server, and two JSON helpers
 * filter a card's company and login lists against known values.
 */
package com.miveren.qixin.module.manager.contact;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.module.manager.TimeManager;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.manager.UserMultiCompanyManager;
import com.miveren.qixin.service.manager.module.RuixinBaseModuleManager;
import com.miveren.qixin.service.network.httpapi.interfaces.IContact;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.storage.db.entity.UserMultiCompany;
import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.dao.UserInfoDao;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;
import com.miveren.qixin.utils.global.RuiXinEnum;
import com.miveren.qixin.utils.util.PinYinUtil;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 电子名片（用户信息）管理：从服务器获取，保存在 user_info 表（属于当前账号）和内存缓存中
 */
public class VCardManager extends RuixinBaseModuleManager {
    /**
     * Request tag for the one-argument getUserInfo and for avatar updates.
     */
    private final static String mTag = "vcard";

    /**
     * 本地名片的有效期：2 * 60 * 60 * 1000 毫秒，超过后重新从服务器获取
     */
    private static final long VCARD_VALID_TIME = 2 * 60 * 60 * 1000;

    private IContact api;

    /**
     * 内存中的名片，按用户ID
     */
    private Map<String, UserInfo> userCache = new ConcurrentHashMap<>();

    public VCardManager(IContact api) {
        super();
        this.api = api;
    }

    /**
     * 从服务器获取用户名片并保存到本地（同步）
     *
     * @param userId 要获取的用户ID
     */
    public UserInfo getUserInfo(String userId) throws IOException, ServiceErrorException {
        return getUserInfo(mTag, userId);
    }

    /**
     * 从服务器获取用户名片并保存到本地（同步）
     *
     * @param tag    请求 tag，可用于取消请求
     * @param userId 要获取的用户ID
     */
    public UserInfo getUserInfo(String tag, String userId) throws IOException, ServiceErrorException {
        // Throws instead of returning null. Not being logged in and an empty server reply are both
        // reported as ServiceErrorException with code 1.
        if (userId() == null) {
            throw new ServiceErrorException(1, "尚未登陆");
        }
        UserInfo userInfo = api.getVCard(tag, userId(), userId);
        if (userInfo == null) {
            throw new ServiceErrorException(1, "获取用户信息失败");
        }
        // An empty username or loginid falls back to the requested ID. This keeps the card
        // cacheable, since updateCaches ignores cards without a username.
        if (EmptyUtils.isEmpty(userInfo.getUsername())) {
            userInfo.setUsername(userId);
        }
        if (EmptyUtils.isEmpty(userInfo.getLoginid())) {
            userInfo.setLoginid(userId);
        }
        String name = userInfo.getRealName();
        // The pinyin fields are always recomputed from the real name, overwriting server values;
        // roster saving, by contrast, fills only blanks.
        if (EmptyUtils.isNotEmpty(name)) {
            userInfo.setPinyin(PinYinUtil.getPinYin(name));
            userInfo.setSortKey(PinYinUtil.getSortKey(name));
            userInfo.setAlpha(PinYinUtil.getAlpha(name));
        }
        // Stamps the fetch time that the freshness check in the async getUserInfo compares
        // against.
        userInfo.setLastUpdateTime(TimeManager.getInstance().getCurrentTimeMillis());
        updateCaches(userInfo);
        return userInfo;
    }

    /**
     * 异步获取用户名片，在模块线程上执行。
     * 本地名片未过期且不要求刷新时直接返回本地名片；服务器获取失败时有本地名片就返回本地名片
     *
     * @param userId  要获取的用户ID
     * @param refresh true 时总是从服务器获取
     */
    public void getUserInfo(String userId, boolean refresh, IResultCallback<UserInfo> callback) {
        asyncOnModuleThread(() -> {
            // A null userId skips the cache. getUserFromDB then also returns null, so the request
            // goes straight to the server.
            UserInfo local = userId != null ? userCache.get(userId) : null;
            if (local == null) {
                local = getUserFromDB(userId);
            }
            // The window is 7,200,000 ms. A record updated 7,000,000 ms ago is returned as is. One
            // updated 7,300,000 ms ago, or one whose time was zeroed by expiry, triggers a server
            // fetch.
            if (!refresh && local != null
                    && TimeManager.getInstance().getCurrentTimeMillis() - local.getLastUpdateTime() < VCARD_VALID_TIME) {
                callback.onResult(local);
                return;
            }
            try {
                // Calls the one-argument overload, so this path always uses the default tag.
                callback.onResult(getUserInfo(userId));
            } catch (IOException e) {
                LogUtils.e(e);
                // A stale local record is preferred over an error. Only when nothing is stored
                // locally does the callback get an error: -1 for I/O failures, or the service's
                // own code otherwise.
                if (local != null) {
                    callback.onResult(local);
                } else {
                    callback.onError(-1, e.getMessage());
                }
            } catch (ServiceErrorException e) {
                LogUtils.e(e);
                if (local != null) {
                    callback.onResult(local);
                } else {
                    callback.onError(e.getCode(), e.getMessage());
                }
            }
        });
    }

    /**
     * 从服务器获取用户名片，订阅后在 io 线程执行
     */
    public Observable<UserInfo> getUserInfoServerRx(String userId) {
        // Nothing runs until subscription, and checked exceptions from the fetch reach subscribers
        // as onError.
        return Observable.fromCallable(() -> getUserInfo(userId)).subscribeOn(Schedulers.io());
    }

    /**
     * 本地保存的用户名片，没有时返回 null
     */
    public UserInfo getUserFromDB(String userId) {
        // Returns null without querying when either the account or the requested ID is null. If
        // several rows match, the first is returned.
        if (userId() == null || userId == null) {
            return null;
        }
        List<UserInfo> users = daoSession().queryBuilder(UserInfo.class)
                .where(UserInfoDao.Properties.Account.eq(userId()), UserInfoDao.Properties.Username.eq(userId))
                .build().forCurrentThread().list();
        return users != null && users.size() > 0 ? users.get(0) : null;
    }

    /**
     * 当前账号本地保存的全部用户名片
     */
    public void getUsersFromDB(IResultCallback<List<UserInfo>> callback) {
        // The callback runs synchronously on the calling thread; when not logged in it receives
        // error code 1.
        if (userId() == null) {
            callback.onError(1, "尚未登陆");
            return;
        }
        List<UserInfo> users = daoSession().queryBuilder(UserInfo.class)
                .where(UserInfoDao.Properties.Account.eq(userId()))
                .build().forCurrentThread().list();
        callback.onResult(users != null ? users : new ArrayList<>());
    }

    /**
     * 更新内存和本地数据库中的名片（按账号和用户ID）
     */
    public void updateCaches(UserInfo userInfo) {
        // Cards without a username are ignored, because the username is the key for both the map
        // and the row lookup.
        if (userInfo == null || userInfo.getUsername() == null) {
            return;
        }
        // An account already set on the card is kept, so a card can be stored under an account
        // other than the current one.
        if (userInfo.getAccount() == null) {
            userInfo.setAccount(userId());
        }
        // The memory cache is updated first and stays updated even if the database write below
        // fails; such failures are only logged.
        userCache.put(userInfo.getUsername(), userInfo);
        try {
            List<UserInfo> users = daoSession().queryBuilder(UserInfo.class)
                    .where(UserInfoDao.Properties.Account.eq(userInfo.getAccount()), UserInfoDao.Properties.Username.eq(userInfo.getUsername()))
                    .build().forCurrentThread().list();
            // 保留已有行的主键，更新而不是新增
            userInfo.setTableId(users != null && users.size() > 0 ? users.get(0).getTableId() : null);
            // With a reused table ID the existing row is overwritten; with null a new row is
            // inserted.
            daoSession().insertOrReplace(userInfo);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * 修改头像：上传新的头像后更新本地名片
     *
     * @param avatar   头像图片数据（JPEG）
     * @param userInfo 当前的名片
     */
    public void updatevcard(byte[] avatar, UserInfo userInfo, IResultCallback<UserInfo> callback) {
        JSONArray fields = new JSONArray();
        JSONObject field = new JSONObject();
        field.put("field", "avatar");
        // The image bytes are sent as one Base64 field without line wrapping.
        field.put("value", Base64.encodeToString(avatar, Base64.NO_WRAP));
        fields.add(field);
        api.updateVCard(mTag, userId(), "avatar", fields, new IResultCallback<UserInfo>() {
            @Override
            public void onResult(UserInfo result) {
                // If the server returns no card, the caller's card is updated and cached instead.
                // Either way the raw avatar bytes are stored on it and it is stamped as fresh.
                UserInfo updated = result != null ? result : userInfo;
                if (EmptyUtils.isEmpty(updated.getUsername())) {
                    updated.setUsername(userInfo.getUsername());
                }
                updated.setAccount(userId());
                updated.setAvatarBlob(avatar);
                updated.setLastUpdateTime(TimeManager.getInstance().getCurrentTimeMillis());
                updateCaches(updated);
                callback.onResult(updated);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * 让该账号的本地名片全部过期，下次获取时从服务器刷新
     */
    public void clearLastUpdateTime(String account) {
        // Clears the whole memory cache, not just this account's entries, so later async reads
        // fall through to the expired database rows.
        userCache.clear();
        List<UserInfo> users = daoSession().queryBuilder(UserInfo.class)
                .where(UserInfoDao.Properties.Account.eq(account))
                .build().forCurrentThread().list();
        expire(users);
    }

    /**
     * 让所有本地名片过期
     */
    public void clearAllLastUpdateTime() {
        userCache.clear();
        // The query has no conditions, so it matches every account's rows.
        expire(daoSession().queryBuilder(UserInfo.class).build().forCurrentThread().list());
    }

    /**
     * 清空内存中的名片
     */
    public void clearCache() {
        userCache.clear();
    }

    /**
     * 名片中的多单位任职（JSON 数组，每项含 company_id、company_name 和 multi_roles，
     * multi_roles 每项含 role_department、role_position），只保留当前用户所在的单位
     */
    public LinkedList<VcardMultiCompany> intersectionMultiCompany(String multiCompanyList) {
        LinkedList<VcardMultiCompany> result = new LinkedList<>();
        if (EmptyUtils.isEmpty(multiCompanyList)) {
            return result;
        }
        // Example: a user in companies A and B, given JSON entries for A and C, gets only the A
        // entry. With no company manager the set stays empty and every entry is skipped.
        Set<String> companyIds = new HashSet<>();
        UserMultiCompanyManager companyManager = RuixinInstance.getInstance().getUserMultiCompanyManager();
        if (companyManager != null && companyManager.getCompanies() != null) {
            for (UserMultiCompany company : companyManager.getCompanies()) {
                companyIds.add(company.getCompanyId());
            }
        }
        try {
            JSONArray companies = JSON.parseArray(multiCompanyList);
            for (int i = 0; i < companies.size(); i++) {
                JSONObject object = companies.getJSONObject(i);
                if (object == null || !companyIds.contains(object.getString("company_id"))) {
                    continue;
                }
                VcardMultiCompany company = new VcardMultiCompany();
                company.companyId = object.getString("company_id");
                company.companyName = object.getString("company_name");
                JSONArray roles = object.getJSONArray("multi_roles");
                // multiRoles stays null when an entry has no multi_roles array, so callers see
                // either null or a list.
                if (roles != null) {
                    company.multiRoles = new ArrayList<>();
                    for (int j = 0; j < roles.size(); j++) {
                        JSONObject roleObject = roles.getJSONObject(j);
                        VcardMultiRole role = new VcardMultiRole();
                        role.roleDepartment = roleObject.getString("role_department");
                        role.rolePosition = roleObject.getString("role_position");
                        company.multiRoles.add(role);
                    }
                }
                result.add(company);
            }
        } catch (Exception e) {
            // Any parsing error ends the loop; the list built so far is returned and no exception
            // is thrown.
            LogUtils.e(e);
        }
        return result;
    }

    /**
     * 名片中的登录方式（JSON 数组，每项含 im_id 和 domain_id），只保留已知登录域的项
     */
    public List<RuixinLoginInfo> intersectionLoginInfo(String loginInfoList) {
        List<RuixinLoginInfo> result = new ArrayList<>();
        if (EmptyUtils.isEmpty(loginInfoList)) {
            return result;
        }
        Set<Integer> domains = new HashSet<>();
        for (RuiXinEnum.LoginDomain domain : RuiXinEnum.LoginDomain.values()) {
            domains.add(domain.index());
        }
        try {
            JSONArray infos = JSON.parseArray(loginInfoList);
            for (int i = 0; i < infos.size(); i++) {
                JSONObject object = infos.getJSONObject(i);
                // getIntValue yields 0 when domain_id is missing, so such entries are kept only if
                // some LoginDomain has index 0.
                if (object == null || !domains.contains(object.getIntValue("domain_id"))) {
                    continue;
                }
                RuixinLoginInfo info = new RuixinLoginInfo();
                info.domainId = object.getIntValue("domain_id");
                info.imId = object.getString("im_id");
                result.add(info);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return result;
    }

    private void expire(List<UserInfo> users) {
        if (users == null) {
            return;
        }
        for (UserInfo user : users) {
            // A zero time makes the age check in the async getUserInfo exceed the window, which
            // forces a server fetch.
            user.setLastUpdateTime(0);
            daoSession().update(user);
        }
    }

    /**
     * Each call fetches the session from the DaoManager singleton, whose session DbManager opens
     * during init.
     */
    private DaoSession daoSession() {
        return DaoManager.getInstance().getDaoSession();
    }

    /**
     * 一种登录方式：登录域和该域下的账号
     */
    public static class RuixinLoginInfo {
        private int domainId;
        private String imId;

        public int getDomainId() {
            return domainId;
        }

        public String getImId() {
            return imId;
        }
    }

    /**
     * 在一个单位中的任职
     */
    public static class VcardMultiCompany {
        private String companyId;
        private String companyName;
        private List<VcardMultiRole> multiRoles;

        public String getCompanyName() {
            return companyName;
        }

        public List<VcardMultiRole> getMultiRoles() {
            return multiRoles;
        }
    }

    /**
     * 一个职务：部门和职位
     */
    public static class VcardMultiRole {
        private String roleDepartment;
        private String rolePosition;

        public String getRoleDepartment() {
            return roleDepartment;
        }

        public String getRolePosition() {
            return rolePosition;
        }
    }
}
