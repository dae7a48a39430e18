/*
 * Declares the contacts and organization HTTP calls: roster, friends, user cards and lookups,
 * organization lists, collected and default organizations, and mobile number and primary
 * department updates. Many calls exist twice with the same leading parameters. One version blocks,
 * returning the value or a boolean and throwing IOException or ServiceErrorException. The other
 * takes an IResultCallback that receives the same type, as with getRoster, getFriends, addFriend
 * and getUserById. A third group returns a raw RuixinResponse with no checked exceptions, which
 * leaves reading the response to the caller.
 */
package com.miveren.qixin.service.network.httpapi.interfaces;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.miveren.qixin.module.model.FriendBean;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.service.service.aidl.bean.OrganizationBean;
import com.miveren.qixin.storage.db.entity.DefaultDepartmentEntity;
import com.miveren.qixin.storage.db.entity.RosterEntity;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.subapps.contacts.bean.ContactBean;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.io.IOException;
import java.util.List;

public interface IContact{

    List<RosterEntity> getRoster(String userid, String token) throws IOException, ServiceErrorException;

    boolean addRoster(String userid, String token, List<String> members) throws IOException, ServiceErrorException;

    boolean delRoster(String userid,@NonNull String token, List<String> members) throws IOException, ServiceErrorException;

    List<FriendBean> getFriends(String userid, String token) throws IOException, ServiceErrorException;

    UserInfo getVCard(String userid, String userids, String token) throws IOException, ServiceErrorException;

    boolean addFriend(String userid, String friendid, String token) throws IOException, ServiceErrorException;

    boolean delFriend(String userid, String friendid, String token) throws IOException, ServiceErrorException;

    boolean applyFriend(String userid, String friendid, String remark, String token, String grouptag, String comment) throws IOException, ServiceErrorException;

    ContactBean getUserById(String userid, String userids, String token) throws IOException, ServiceErrorException;


    void getRoster(String userid, String token, IResultCallback<List<RosterEntity>> callback);

    /**
     * Takes the fields to change as a fastjson JSONArray along with an action string. The
     * resulting UserInfo comes back through the callback rather than as a return value.
     */
    void updateVCard(String userid, String token, String action, JSONArray args_field, IResultCallback<UserInfo> callback);

    void getUserById(String userid, String userids, String token, IResultCallback<ContactBean> callback);

    void getFriends(String userid, String token, IResultCallback<List<FriendBean>> callback);

    void addFriend(String userid, String friendid, String token, IResultCallback<Boolean> callback);

    void delFriend(String userid, String friendid, String token, IResultCallback<Boolean> callback);

    void applyFriend(String userid, String friendid, String remark, String token, String grouptag, String comment, IResultCallback<Boolean> callback);

    /**
     * Returns RuixinResponse directly with no checked exceptions, so any failure must surface
     * inside the response object or as an unchecked exception.
     */
    RuixinResponse getOrgsByOrgId(String token, String orgid);

    RuixinResponse getUsersByOrgId(String token, String orgid, String showSubFlag, String calltype);

    void getUserInfoByEmails(String token, String calltype, IResultCallback<String> callback);

    List<ContactBean> getUsersByName(String userName, String userId, String token) throws IOException, ServiceErrorException;

    List<OrganizationBean> getCollectOrgs(String userId, String token) throws IOException, ServiceErrorException;

    List<OrganizationBean> getdefaultorgsByUserid(String userId, String token) throws IOException, ServiceErrorException;

    void getCollectOrgs(String userId, String token, IResultCallback<List<OrganizationBean>> callback);

    void getdefaultorgsByUserid(String userId, String token, IResultCallback<List<OrganizationBean>> callback);

    /**
     * The _tmp variants take an appid instead of a token and return a raw RuixinResponse. The
     * plain versions above return OrganizationBean lists instead.
     */
    RuixinResponse getdefaultorgsByUserid_tmp(String userId, String appid);

    RuixinResponse getCollectOrgs_tmp(String userId, String appid);

    /**
     * Returns only a boolean and declares no checked exceptions, unlike the blocking roster and
     * friend calls.
     */
    boolean addCollectOrg(String userId, String token, String org_id);

    boolean delCollectOrg(String userId, String token, String org_id);

    List<DefaultDepartmentEntity> getMultiOrgsByUserid(String userId, String token) throws IOException, ServiceErrorException;

    /**
     * @param userId
     * @param orgId
     * @return
     */
    RuixinResponse getComByOrgId(String userId,String orgId);

    /**
     * 更新手机号码
     *
     * @param endpoint
     * @param account
     * @param mobile
     * @param vCode
     * @param callback
     */
    void updateMobile(String endpoint, String account, String mobile, String vCode, IResultCallback<Boolean> callback);

    void addRoster(String userid, String token, List<String> members, IResultCallback<Boolean> callback);

    void delRoster(String userid,@NonNull String token, List<String> members, IResultCallback<Boolean> callback);

    /**
     * 设置首选部门Id
     * @param endpoint
     * @param userId
     * @param orgId
     * @param callback
     */
    void setPrimaryOrgId(String endpoint, String userId, String orgId, IResultCallback<Boolean> callback);

    void setFriendPermit(String userid, String friendid, int permit, IResultCallback<Boolean> callback);

    /**
     * The answer arrives as a Boolean through the callback. loginType is a plain int, and this
     * interface defines no constants for it.
     */
    void isLoginAccount(String deviceId, String userName, int loginType, IResultCallback<Boolean> callback);

    void cancle(String method);
}
