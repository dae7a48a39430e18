/*
 * Fetches contacts and organizations through the contact API for the logged-in user and stores
 * organization lists in local department tables through the shared departments manager. Request
 * methods that check for a login first respond to a null userId() in one of three ways: throwing
 * methods raise ServiceErrorException, callback methods report error code 1, and organization
 * fetches return an empty list. It also converts roster entries and contact beans into ContactBean
 * and UserInfo objects.
 */
package com.miveren.qixin.module.manager.contact;

import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.manager.module.RuixinBaseModuleManager;
import com.miveren.qixin.service.network.httpapi.RestfulApi;
import com.miveren.qixin.service.network.httpapi.interfaces.IContact;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.service.service.aidl.bean.OrganizationBean;
import com.miveren.qixin.storage.db.entity.DefaultDepartmentEntity;
import com.miveren.qixin.storage.db.entity.DepartmentsEntity;
import com.miveren.qixin.storage.db.entity.RosterEntity;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.subapps.contacts.bean.ContactBean;
import com.miveren.qixin.subapps.rxmail.database.provider.RMDBMailContacts;
import com.miveren.qixin.utils.util.PinYinUtil;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * @desc 协助进行联系人及单位数据的获取、保存和转换
 */
public class ContactManager extends RuixinBaseModuleManager {
    /**
     * Tag passed to the API by the overloads that take no tag argument.
     */
    private final static String mTag = "contact";

    private IContact api;
    private boolean rosterChanged = false;

    public static Map<String, String> contactMap = new HashMap<>();

    public ContactManager(IContact api) {
        super();
        this.api = api;
    }

    public enum RootType {
        PUBSUB, NEWFRIENDS, ORGANIZATION, DEPARTMENT, ROSTER
    }

    /**
     * Static mapping from a search result to a local user record. The login id fills both username
     * and loginid. The name fills real name and nickname and is used to derive pinyin, sort key
     * and alpha. The department comes from the org name and the avatar is left null. The account
     * is the current login, so one must exist at call time.
     */
    public static UserInfo convertBeanToUser(ContactBean contact) {
        UserInfo user = new UserInfo();
        user.setAccount(RuixinInstance.getInstance().getRuixinAccount().userId());
        user.setAvatarBlob(null);
        user.setUsername(contact.getLogin_id());
        user.setLoginid(contact.getLogin_id());
        user.setRealName(contact.getName());
        user.setPinyin(PinYinUtil.getPinYin(contact.getName()));
        user.setSortKey(PinYinUtil.getSortKey(contact.getName()));
        user.setAlpha(PinYinUtil.getAlpha(contact.getName()));
        user.setNickName(contact.getName());
        user.setEmail(contact.getEmail());
        user.setDepartment(contact.getOrgname());
        return user;
    }

    @Override
    public void onLogin(String userId, String password) {
        super.onLogin(userId, password);
    }

    /**
     * 根据姓名搜索联系人
     *
     * @param name 搜索的名字关键字
     * @return 联系人列表
     * @throws IOException
     * @throws ServiceErrorException
     */
    public List<ContactBean> getUsersByName(String name) throws IOException, ServiceErrorException {
        return getUsersByName(mTag, name);
    }

    /**
     * Unlike the other login checks, this exception carries no error code.
     */
    private List<ContactBean> getUsersByName(String tag, String name) throws IOException, ServiceErrorException {
        if (userId() == null) {
            throw new ServiceErrorException("尚未登陆");
        }
        return api.getUsersByName(tag, name, userId());
    }

    public ContactBean getUserById(String id) throws IOException, ServiceErrorException {
        return getUserById(mTag, id);
    }

    /**
     * Public tagged variant that throws; the callback variants below report the same login failure
     * as onError(1, ...) instead.
     */
    public ContactBean getUserById(String tag, String id) throws IOException, ServiceErrorException {
        if (userId() == null) {
            throw new ServiceErrorException(1, "尚未登陆");
        }
        return api.getUserById(tag, userId(), id);
    }

    public void getUserById(String id, IResultCallback<ContactBean> callback) {
        getUserById(mTag, id, callback);
    }

    /**
     * The API delivers the result. When no one is logged in, the callback gets code 1 and no
     * request is made.
     */
    public void getUserById(String tag, String id, IResultCallback<ContactBean> callback) {
        if (userId() != null) {
            api.getUserById(tag, userId(), id, callback);
        } else {
            if (callback != null) {
                callback.onError(1, "尚未登陆");
            }
        }
    }

    /**
     * Sent without a login check and without the current user id.
     */
    public void isLoginAccount(String accountText, int accountType, IResultCallback<Boolean> callback) {
        api.isLoginAccount(mTag, accountText, accountType, callback);
    }

    public void setFriendPermit(int permit, IResultCallback<Boolean> callback) {
        setFriendPermit(mTag, permit, callback);
    }

    public void setFriendPermit(String tag, int permit, IResultCallback<Boolean> callback) {
        if (userId() != null) {
            api.setFriendPermit(tag, userId(), permit, callback);
        } else {
            if (callback != null) {
                callback.onError(1, "尚未登陆");
            }
        }
    }

    /**
     * Replaces the local collected departments only when the server returns a non-empty list; a
     * null or empty reply is returned as is and leaves the table untouched. A failed request
     * returns the locally stored list instead, and a missing login returns an empty list.
     */
    public List<OrganizationBean> fetchAndUpdateCollectOrgs(String tag) {
        if (userId() != null) {
            try {
                List<OrganizationBean> beans = api.getCollectOrgs(tag, userId());
                if (beans != null && beans.size() > 0) {
                    // Cleared before inserting each org, so orgs absent from the reply do not
                    // linger locally.
                    RuixinInstance.getInstance().getDepartmentsManager().deleteAllCollectDepartment();
                    for (OrganizationBean b : beans)
                        saveCollectOrgs(b);
                }
                return beans;
            } catch (IOException | ServiceErrorException e) {
                LogUtils.e(e);
                return RuixinInstance.getInstance().getDepartmentsManager().getCollectDepartment();
            }
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * 从网络获取默认单位并保存到本地
     */
    public List<OrganizationBean> fetchAndUpdateDefaultOrgs() {
    	// The list may come from the local table when the request failed; in that case the table
    	// is cleared and written back from that same list.
    	List<OrganizationBean> beans = fetchDefaultOrgs(mTag);
    	if (beans != null && beans.size() > 0) {
    		RuixinInstance.getInstance().getDepartmentsManager().deleteAllDefaultDepartment();
    		for (OrganizationBean b : beans) {
    			saveDefaultOrgs(b);
    		}
    	}
    	return beans;
    }
    
    /**
     * 获取默认单位，网络失败时从本地获取
     */
    private List<OrganizationBean> fetchDefaultOrgs(String tag) {
    	// Returns the server list, the local default departments on IO or service failure, or an
    	// empty list when no one is logged in.
    	if (userId() != null) {
    		try {
				return api.getdefaultorgsByUserid(tag, userId());
			} catch (IOException | ServiceErrorException e) {
				LogUtils.e(e);
				return RuixinInstance.getInstance().getDepartmentsManager().getDefaultDepartment();
			}
    	} else {
    		return new ArrayList<OrganizationBean>();
    	}
    }

    /**
     * Returns the raw response for the org and page; parsing it is left to the caller.
     */
    public RuixinResponse getUsersByOrgid(String id, String page) throws ServiceErrorException {
        return getUsersByOrgid(mTag, id, page);
    }

    private RuixinResponse getUsersByOrgid(String tag, String id, String page) throws ServiceErrorException {
        if (userId() == null) {
            throw new ServiceErrorException(1, "尚未登陆");
        }
        return api.getUsersByOrgId(tag, userId(), id, page);
    }

    public boolean addCollectOrg(String id) throws ServiceErrorException {
        return addCollectOrg(mTag, id);
    }

    /**
     * Returns the API's success flag; a missing login throws with code 1 before any request.
     */
    private boolean addCollectOrg(String tag, String id) throws ServiceErrorException {
        if (userId() == null) {
            throw new ServiceErrorException(1, "尚未登陆");
        }
        return api.addCollectOrg(tag, userId(), id);
    }

    public boolean delCollectOrg(String id) throws ServiceErrorException {
        return delCollectOrg(mTag, id);
    }

    /**
     * Same guard and result as addCollectOrg.
     */
    private boolean delCollectOrg(String tag, String id) throws ServiceErrorException {
        if (userId() == null) {
            throw new ServiceErrorException(1, "尚未登陆");
        }
        return api.delCollectOrg(tag, userId(), id);
    }

    /** 保存默认单位 */
    private void saveDefaultOrgs(OrganizationBean bean) {
    	// Each row is tied to the current user through ACCOUNT_JID.
    	DefaultDepartmentEntity entity = new DefaultDepartmentEntity();
    	entity.setORG_NAME(bean.getOrg_name());
    	entity.setJU_NAME(bean.getJuName());
    	entity.setACCOUNT_JID(userId());
    	entity.setORG_ID(bean.getOrg_id());
    	entity.setHAS_CHILD(bean.getHas_child());
		RuixinInstance.getInstance().getDepartmentsManager().insertOrUpdateDefauleDepartment(entity);
	}
    
    private void saveCollectOrgs(OrganizationBean bean) {
    	DepartmentsEntity entity = new DepartmentsEntity();
    	entity.setORG_NAME(bean.getOrg_name());
    	entity.setJU_NAME(bean.getJuName());
    	entity.setACCOUNT_JID(userId());
    	entity.setORG_ID(bean.getOrg_id());
    	entity.setHAS_CHILD(bean.getHas_child());
    	entity.setIS_DEFAULT(bean.getHas_child());
        // A missing or empty order number is stored as 0.
        if (EmptyUtils.isEmpty(bean.getOrderNum())) {
            entity.setOrder_num(0);
        } else {
            entity.setOrder_num(bean.getOrderNum());
        }
    	RuixinInstance.getInstance().getDepartmentsManager().insertOrUpdateDepartment(entity);
	}

	/**
	 * Every converted roster entry is marked with isFriend "true", and its username serves as both
	 * id and login id.
	 */
	private ContactBean convertToContactBean(RosterEntity r) {
        ContactBean u = new ContactBean();
        u.setId(r.getUsername());
        u.setLogin_id(r.getUsername());
        u.setName(r.getRealname());
        u.setIsFriend("true");
        return u;
    }

    /**
     * Null or empty input gives a new empty list, never null.
     */
    public List<ContactBean> convertToContactBean(List<RosterEntity> lr) {
        if (EmptyUtils.isNotEmpty(lr)) {
            List<ContactBean> lc = new LinkedList<>();
            for (RosterEntity r : lr) {
                lc.add(convertToContactBean(r));
            }
            return lc;
        }
        return new LinkedList<>();
    }

    private UserInfo convertToUserInfo(RosterEntity r) {
        UserInfo user = new UserInfo();
        user.setUsername(r.getUsername());
        user.setRealName(r.getRealname());
        user.setSortKey(r.getSortKey());
        user.setPinyin(r.getPinyin());
        user.setAlpha(r.getAlpha());
        return user;
    }

    /**
     * Unlike the ContactBean overload, null or empty input returns null, so callers must check.
     */
    public List<UserInfo> convertToUserInfo(List<RosterEntity> lr) {
        if (EmptyUtils.isNotEmpty(lr)) {
            List<UserInfo> lc = new LinkedList<>();
            for (RosterEntity r : lr) {
                lc.add(convertToUserInfo(r));
            }
            return lc;
        }
        return null;
    }

    /**
     * On success it refreshes the user's profile from the server without waiting, patches the
     * cached copy with the new number, then reports true whatever value the server returned.
     * result must not be null, because neither path checks it.
     */
    public void updateMobile(String tag, String mobile, String code, IResultCallback<Boolean> result) {
        RestfulApi.getInstance().getContactApi().updateMobile(mTag, mobile, code, userId(), new IResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean value) {
                try {
                    // subscribe() with no observer starts the refresh and ignores its outcome; the
                    // cache patch below does not wait for it.
                    RuixinInstance.getInstance().getVCardManager().getUserInfoServerRx(userId()).subscribe();
                    UserInfo user = RuixinInstance.getInstance().getVCardManager().getUserFromDB(RuixinInstance.getInstance().getRuixinAccount().userId());
                    if (user != null) {
                        user.setCellphone(mobile);
                        RuixinInstance.getInstance().getVCardManager().updateCaches(user);
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                }
                result.onResult(true);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                result.onError(errorCode, errorMsg);
            }
        });
    }


    public boolean isRosterChanged() {
        return rosterChanged;
    }

    public void setRosterChanged(boolean rosterChanged) {
        this.rosterChanged = rosterChanged;
    }

    /**
     * 根据邮箱获取用户信息
     */
    public void getUserInfoByEmails(String mail, IResultCallback<String> callback){
        // Passed straight to the API; no login check is made here.
        api.getUserInfoByEmails(mail, userId(), callback);
    }
}
