/*
 * Turns contact, friend, blacklist, user-info and organization operations into posts through one
 * shared RuixinHttpCore. Each method builds a JSONObject, mostly seeded by userRequest,
 * friendRequest or idsRequest, and posts it under a RequestMethodRouter action. It then handles
 * the reply in one of three ways. Blocking getters chain resultOrThrow into parseList or
 * parseObject. Callback methods hand the caller's callback to forward together with a Parser. A
 * few methods return the raw RuixinResponse for the caller to inspect. Blocking add and delete
 * methods return only the isSuccess flag.
 */
package com.miveren.qixin.service.network.httpapi;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.module.model.FriendBean;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.network.httpapi.interfaces.IContact;
import com.miveren.qixin.service.network.httpprotocol.RequestMethodRouter;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.service.network.ruixinhttp.RuixinHttpCore;
import com.miveren.qixin.service.service.aidl.bean.OrganizationBean;
import com.miveren.qixin.storage.db.entity.DefaultDepartmentEntity;
import com.miveren.qixin.storage.db.entity.RosterEntity;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.subapps.contacts.bean.ContactBean;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 通讯录、好友、黑名单及机构接口。请求参数放进 JSON 作为 request_data 发送，
 * 列表类应答从 result_data 的 "list" 数组读取，单个对象的应答 result_data 即为该对象。
 * 第一个参数是请求的 tag（ContactManager 传入），cancle(tag) 可取消同 tag 的请求；
 * 需要当前用户而调用方没有单独传入时，使用当前登录用户
 */
public class ContactApi implements IContact {

    /**
     * Set once by the constructor; every post goes through its requestCreate builder, and cancle
     * scans the dispatcher of its client.
     */
    private RuixinHttpCore mProtocol;

    /**
     * Package-private, so only classes in this package create the API.
     */
    ContactApi(RuixinHttpCore protocol) {
        this.mProtocol = protocol;
    }

    /**
     * 应答的错误码，不是数字时为 -1
     */
    static int errorCode(RuixinResponse response) {
        // The parse sits inside the try, so a null response, a null errCode or text such as "E12"
        // all land in the catch and give -1; FeedbackApi and SubApplicationApi reuse this helper.
        try {
            return Integer.parseInt(response.getErrCode());
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Looked up on every call rather than cached, so each request carries whichever account
     * RuixinInstance holds at that moment.
     */
    private static String selfId() {
        return RuixinInstance.getInstance().getRuixinAccount().userId();
    }

    /**
     * Blocking form: the RuixinResponse from post() is returned unchanged.
     */
    private RuixinResponse post(String tag, String action, JSONObject object) {
        return mProtocol.requestCreate()
                .withTag(tag)
                .withAction(action)
                .withRequest_data(object.toJSONString())
                .build().post();
    }

    /**
     * Asynchronous form of the same request; the reply reaches callback, which in this class is
     * usually a wrapper made by forward.
     */
    private void post(String tag, String action, JSONObject object, IResultCallback<RuixinResponse> callback) {
        mProtocol.requestCreate()
                .withTag(tag)
                .withAction(action)
                .withRequest_data(object.toJSONString())
                .build().post(callback);
    }

    /**
     * 成功时返回 result_data，失败时抛出带服务器错误码的异常
     */
    private static JSONObject resultOrThrow(RuixinResponse response) throws ServiceErrorException {
        // A missing reply and a failed reply both become ServiceErrorException, with code -1 for a
        // missing one. A successful reply may still carry null result_data, which parseList turns
        // into an empty list and parseObject rejects.
        if (response == null) {
            throw new ServiceErrorException(-1, "服务器无应答");
        }
        if (!response.isSuccess()) {
            throw new ServiceErrorException(errorCode(response), response.getErrMsg());
        }
        return response.getResultData();
    }

    /**
     * result_data 中 "list" 数组转为对象列表；没有数组时返回空列表
     */
    private static <T> List<T> parseList(JSONObject json, Class<T> clazz) {
        // Given {} or null, the method returns an empty list. Given {"list":[{...},{...}]}, the
        // array is serialized back to text and fastjson maps each element onto clazz.
        JSONArray array = json == null ? null : json.getJSONArray("list");
        if (array == null) {
            return new ArrayList<>();
        }
        return JSON.parseArray(array.toJSONString(), clazz);
    }

    private static <T> T parseObject(JSONObject json, Class<T> clazz) throws ServiceErrorException {
        // Unlike parseList, there is no empty value to fall back on, so null result_data is an
        // error with code -1.
        if (json == null) {
            throw new ServiceErrorException(-1, "服务器返回的数据格式错误");
        }
        return json.toJavaObject(clazz);
    }

    /**
     * 把应答转给回调：成功时交给 parser 转换，失败时回调服务器错误码和信息
     */
    private static <T> IResultCallback<RuixinResponse> forward(final IResultCallback<T> callback, final Parser<T> parser) {
        return new IResultCallback<RuixinResponse>() {
            @Override
            public void onResult(RuixinResponse response) {
                // A null callback makes the call fire-and-forget: the request has already run and
                // its reply is simply dropped.
                if (callback == null) {
                    return;
                }
                // Failed replies skip the parser, so parsers only ever see result_data of
                // successful replies.
                if (!response.isSuccess()) {
                    callback.onError(errorCode(response), response.getErrMsg());
                    return;
                }
                T result;
                // Parser failures, such as a fastjson mapping error or the ServiceErrorException
                // from parseObject, are reported as onError(-1, ...) instead of escaping from
                // onResult.
                try {
                    result = parser.parse(response.getResultData());
                } catch (Exception e) {
                    callback.onError(-1, "解析数据出错: " + e.getMessage());
                    return;
                }
                // Kept outside the try so that an exception thrown by the caller's own onResult is
                // not reported back to it as a parse error.
                callback.onResult(result);
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    // Transport-level errors keep their original code and message.
                    callback.onError(code, msg);
                }
            }
        };
    }

    /**
     * Unlike java.util.function.Function, parse may throw checked exceptions, which lets lambdas
     * call parseObject; forward catches whatever it throws.
     */
    private interface Parser<T> {
        T parse(JSONObject resultData) throws Exception;
    }

    /**
     * Shared seed for most request bodies: callers receive this object and add their own keys to
     * it.
     */
    private static JSONObject userRequest(String userId) {
        JSONObject object = new JSONObject();
        object.put("user_id", userId);
        return object;
    }

    // ---------------------------------------------------------------- 黑名单

    @Override
    public List<RosterEntity> getRoster(String tag, String token) throws IOException, ServiceErrorException {
        // A failed reply throws ServiceErrorException with the server code; a successful reply
        // without a "list" array gives an empty list.
        return parseList(resultOrThrow(post(tag, RequestMethodRouter.GET_ROSTER, userRequest(selfId()))), RosterEntity.class);
    }

    @Override
    public void getRoster(String tag, String token, IResultCallback<List<RosterEntity>> callback) {
        // Callback twin of the blocking getRoster: the same request, with parseList run inside
        // forward.
        post(tag, RequestMethodRouter.GET_ROSTER, userRequest(selfId()), forward(callback, json -> parseList(json, RosterEntity.class)));
    }

    @Override
    public boolean addRoster(String tag, String token, List<String> members) throws IOException, ServiceErrorException {
        JSONObject object = userRequest(selfId());
        object.put("members", members);
        // Only the isSuccess flag is returned: a failed reply gives false rather than an
        // exception, and its error code and message are discarded.
        return post(tag, RequestMethodRouter.ADD_ROSTER, object).isSuccess();
    }

    @Override
    public void addRoster(String tag, String token, List<String> members, IResultCallback<Boolean> callback) {
        JSONObject object = userRequest(selfId());
        object.put("members", members);
        // The parser ignores result_data, so success always reports true and any failure goes to
        // onError.
        post(tag, RequestMethodRouter.ADD_ROSTER, object, forward(callback, json -> true));
    }

    @Override
    public boolean delRoster(String tag, @NonNull String token, List<String> members) throws IOException, ServiceErrorException {
        JSONObject object = userRequest(selfId());
        object.put("members", members);
        // Same shape as addRoster, differing only in the action.
        return post(tag, RequestMethodRouter.DEL_ROSTER, object).isSuccess();
    }

    @Override
    public void delRoster(String tag, @NonNull String token, List<String> members, IResultCallback<Boolean> callback) {
        JSONObject object = userRequest(selfId());
        object.put("members", members);
        post(tag, RequestMethodRouter.DEL_ROSTER, object, forward(callback, json -> true));
    }

    // ---------------------------------------------------------------- 好友

    @Override
    public List<FriendBean> getFriends(String tag, String token) throws IOException, ServiceErrorException {
        // Same chain as getRoster: resultOrThrow, then parseList over the "list" array into
        // FriendBean items.
        return parseList(resultOrThrow(post(tag, RequestMethodRouter.GET_FRIENDS, userRequest(selfId()))), FriendBean.class);
    }

    @Override
    public void getFriends(String tag, String token, IResultCallback<List<FriendBean>> callback) {
        post(tag, RequestMethodRouter.GET_FRIENDS, userRequest(selfId()), forward(callback, json -> parseList(json, FriendBean.class)));
    }

    @Override
    public boolean addFriend(String userid, String friendid, String token) throws IOException, ServiceErrorException {
        return post(null, RequestMethodRouter.ADD_FRIEND, friendRequest(friendid)).isSuccess();
    }

    @Override
    public void addFriend(String userid, String friendid, String token, IResultCallback<Boolean> callback) {
        post(null, RequestMethodRouter.ADD_FRIEND, friendRequest(friendid), forward(callback, json -> true));
    }

    @Override
    public boolean delFriend(String userid, String friendid, String token) throws IOException, ServiceErrorException {
        return post(null, RequestMethodRouter.DEL_FRIEND, friendRequest(friendid)).isSuccess();
    }

    @Override
    public void delFriend(String userid, String friendid, String token, IResultCallback<Boolean> callback) {
        post(null, RequestMethodRouter.DEL_FRIEND, friendRequest(friendid), forward(callback, json -> true));
    }

    @Override
    public boolean applyFriend(String userid, String friendid, String remark, String token, String grouptag, String comment) throws IOException, ServiceErrorException {
        return post(null, RequestMethodRouter.APPLY_FRIEND, applyRequest(friendid, remark, grouptag, comment)).isSuccess();
    }

    @Override
    public void applyFriend(String userid, String friendid, String remark, String token, String grouptag, String comment, IResultCallback<Boolean> callback) {
        post(null, RequestMethodRouter.APPLY_FRIEND, applyRequest(friendid, remark, grouptag, comment), forward(callback, json -> true));
    }

    /**
     * Also seeds applyRequest, so every friend request sent from here carries user_id from selfId
     * and the given friend_id.
     */
    private static JSONObject friendRequest(String friendId) {
        JSONObject object = userRequest(selfId());
        object.put("friend_id", friendId);
        return object;
    }

    /**
     * For friendId "u2", remark "colleague", groupTag "work" and comment "hi", the body is
     * {"user_id":current user
     * id,"friend_id":"u2","remark":"colleague","group_tag":"work","comment":"hi"}; fastjson's
     * default serialization leaves null values out of the sent text.
     */
    private static JSONObject applyRequest(String friendId, String remark, String groupTag, String comment) {
        JSONObject object = friendRequest(friendId);
        object.put("remark", remark);
        object.put("group_tag", groupTag);
        object.put("comment", comment);
        return object;
    }

    /**
     * 设置加好友权限
     *
     * @param tag    请求 tag
     * @param userId 当前用户
     * @param permit 权限值
     */
    @Override
    public void setFriendPermit(String tag, String userId, int permit, IResultCallback<Boolean> callback) {
        // Goes out through the general MODIFY_USERINFO action with friend_permit as the only field
        // beside user_id; setPrimaryOrgId uses the same action with primary_org_id.
        JSONObject object = userRequest(userId);
        object.put("friend_permit", permit);
        post(tag, RequestMethodRouter.MODIFY_USERINFO, object, forward(callback, json -> true));
    }

    // ---------------------------------------------------------------- 用户信息

    /**
     * @param tag     请求 tag
     * @param userId  当前用户
     * @param userIds 要查询的用户 id（多个以逗号分隔）
     */
    @Override
    public UserInfo getVCard(String tag, String userId, String userIds) throws IOException, ServiceErrorException {
        // user_ids is sent as the one string given, and the reply is mapped into a single UserInfo
        // object; null result_data throws.
        return parseObject(resultOrThrow(post(tag, RequestMethodRouter.GET_USER_VCARD, idsRequest(userId, userIds))), UserInfo.class);
    }

    /**
     * 修改电子名片
     *
     * @param action     修改类型
     * @param args_field 修改的字段
     */
    @Override
    public void updateVCard(String tag, String token, String action, JSONArray args_field, IResultCallback<UserInfo> callback) {
        // user_id is always selfId here; fields travels as a nested JSON array, and the reply's
        // result_data is mapped into a UserInfo for the callback.
        JSONObject object = userRequest(selfId());
        object.put("action", action);
        object.put("fields", args_field);
        post(tag, RequestMethodRouter.UPDATE_USER_VCARD, object, forward(callback, json -> parseObject(json, UserInfo.class)));
    }

    /**
     * @param tag     请求 tag
     * @param userId  当前用户
     * @param userIds 要查询的用户 id
     */
    @Override
    public ContactBean getUserById(String tag, String userId, String userIds) throws IOException, ServiceErrorException {
        // Same request shape as getVCard but under GET_USERS_BY_ID, mapped into one ContactBean.
        return parseObject(resultOrThrow(post(tag, RequestMethodRouter.GET_USERS_BY_ID, idsRequest(userId, userIds))), ContactBean.class);
    }

    @Override
    public void getUserById(String tag, String userId, String userIds, IResultCallback<ContactBean> callback) {
        post(tag, RequestMethodRouter.GET_USERS_BY_ID, idsRequest(userId, userIds), forward(callback, json -> parseObject(json, ContactBean.class)));
    }

    private static JSONObject idsRequest(String userId, String userIds) {
        // user_id is the caller's userId here, not selfId, and user_ids carries the queried ids.
        JSONObject object = userRequest(userId);
        object.put("user_ids", userIds);
        return object;
    }

    /**
     * @param tag    请求 tag
     * @param name   姓名关键字
     * @param userId 当前用户
     */
    @Override
    public List<ContactBean> getUsersByName(String tag, String name, String userId) throws IOException, ServiceErrorException {
        JSONObject object = userRequest(userId);
        object.put("name", name);
        // The result comes from the "list" array as ContactBean items, and is empty when the reply
        // has none.
        return parseList(resultOrThrow(post(tag, RequestMethodRouter.GET_USERS_BY_NAME, object)), ContactBean.class);
    }

    /**
     * @param emails 邮箱（多个以逗号分隔）
     * @param userId 当前用户
     * @param callback 返回 result_data 原文
     */
    @Override
    public void getUserInfoByEmails(String emails, String userId, IResultCallback<String> callback) {
        JSONObject object = userRequest(userId);
        object.put("emails", emails);
        // Written out instead of using forward because the caller receives result_data as text via
        // getResultDataString, with no parsing.
        post(null, RequestMethodRouter.GET_USERINFO_BY_EMAILS, object, new IResultCallback<RuixinResponse>() {
            @Override
            public void onResult(RuixinResponse response) {
                if (callback == null) {
                    return;
                }
                if (response.isSuccess()) {
                    callback.onResult(response.getResultDataString());
                } else {
                    callback.onError(errorCode(response), response.getErrMsg());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
    }

    /**
     * 修改手机号：先校验验证码，成功后更新
     *
     * @param tag    请求 tag
     * @param mobile 新手机号
     * @param vCode  验证码
     * @param userId 当前用户
     */
    @Override
    public void updateMobile(String tag, String mobile, String vCode, String userId, IResultCallback<Boolean> callback) {
        JSONObject object = userRequest(userId);
        object.put("mobile", mobile);
        object.put("code", vCode);
        post(tag, RequestMethodRouter.PWD_RESET_MOBILE, object, forward(callback, json -> true));
    }

    /**
     * 设置首选（主）公司
     *
     * @param tag    请求 tag
     * @param userId 当前用户
     * @param orgId  公司机构 id
     */
    @Override
    public void setPrimaryOrgId(String tag, String userId, String orgId, IResultCallback<Boolean> callback) {
        JSONObject object = userRequest(userId);
        object.put("primary_org_id", orgId);
        post(tag, RequestMethodRouter.MODIFY_USERINFO, object, forward(callback, json -> true));
    }

    /**
     * 账号是否可以登录（已开通）。应答 result_data 的 "exist" 为 true 表示可以
     *
     * @param tag       请求 tag
     * @param account   账号
     * @param loginType 账号类型
     */
    @Override
    public void isLoginAccount(String tag, String account, int loginType, IResultCallback<Boolean> callback) {
        // The only body here built from an empty object: no user_id is sent, just login_name and
        // login_type.
        JSONObject object = new JSONObject();
        object.put("login_name", account);
        object.put("login_type", loginType);
        // getBooleanValue returns false for a missing "exist", so a null result_data or an absent
        // flag both report false rather than an error.
        post(tag, RequestMethodRouter.GET_USERS_BY_ID, object, forward(callback, json -> json != null && json.getBooleanValue("exist")));
    }

    // ---------------------------------------------------------------- 机构

    @Override
    public RuixinResponse getOrgsByOrgId(String token, String orgid) {
        // Raw-reply methods skip resultOrThrow, so checking isSuccess and reading result_data is
        // left to the caller.
        JSONObject object = userRequest(selfId());
        object.put("org_id", orgid);
        return post(null, RequestMethodRouter.GET_ORGS_BY_ORG_ID, object);
    }

    /**
     * 机构直属人员，返回原始应答
     *
     * @param tag    请求 tag
     * @param userId 当前用户
     * @param orgId  机构 id
     * @param page   页码
     */
    @Override
    public RuixinResponse getUsersByOrgId(String tag, String userId, String orgId, String page) {
        JSONObject object = userRequest(userId);
        object.put("org_id", orgId);
        // page is passed through as the given string, not converted to a number.
        object.put("page", page);
        return post(tag, RequestMethodRouter.GET_USERS_BY_ORGID, object);
    }

    @Override
    public List<OrganizationBean> getCollectOrgs(String tag, String userId) throws IOException, ServiceErrorException {
        // Blocking form that throws on failure; an absent "list" gives an empty list of
        // OrganizationBean.
        return parseList(resultOrThrow(post(tag, RequestMethodRouter.GET_COLLECT_ORGS, userRequest(userId))), OrganizationBean.class);
    }

    @Override
    public void getCollectOrgs(String tag, String userId, IResultCallback<List<OrganizationBean>> callback) {
        post(tag, RequestMethodRouter.GET_COLLECT_ORGS, userRequest(userId), forward(callback, json -> parseList(json, OrganizationBean.class)));
    }

    @Override
    public List<OrganizationBean> getdefaultorgsByUserid(String tag, String userId) throws IOException, ServiceErrorException {
        return parseList(resultOrThrow(post(tag, RequestMethodRouter.GET_DEFAULT_ORGS_BY_USERID, userRequest(userId))), OrganizationBean.class);
    }

    @Override
    public void getdefaultorgsByUserid(String tag, String userId, IResultCallback<List<OrganizationBean>> callback) {
        post(tag, RequestMethodRouter.GET_DEFAULT_ORGS_BY_USERID, userRequest(userId), forward(callback, json -> parseList(json, OrganizationBean.class)));
    }

    @Override
    public RuixinResponse getdefaultorgsByUserid_tmp(String userId, String appid) {
        // Same action as getdefaultorgsByUserid plus app_id, posted without a tag and returned
        // raw.
        JSONObject object = userRequest(userId);
        object.put("app_id", appid);
        return post(null, RequestMethodRouter.GET_DEFAULT_ORGS_BY_USERID, object);
    }

    @Override
    public RuixinResponse getCollectOrgs_tmp(String userId, String appid) {
        // Same action as getCollectOrgs plus app_id, posted without a tag and returned raw.
        JSONObject object = userRequest(userId);
        object.put("app_id", appid);
        return post(null, RequestMethodRouter.GET_COLLECT_ORGS, object);
    }

    /**
     * @param tag    请求 tag
     * @param userId 当前用户
     * @param orgId  机构 id
     */
    @Override
    public boolean addCollectOrg(String tag, String userId, String orgId) {
        JSONObject object = userRequest(userId);
        object.put("org_id", orgId);
        // Reports only isSuccess, like the roster and friend add and delete calls.
        return post(tag, RequestMethodRouter.ADD_COLLECT_ORG, object).isSuccess();
    }

    @Override
    public boolean delCollectOrg(String tag, String userId, String orgId) {
        JSONObject object = userRequest(userId);
        object.put("org_id", orgId);
        return post(tag, RequestMethodRouter.DEL_COLLECT_ORG, object).isSuccess();
    }

    /**
     * 多公司下的默认机构：与默认机构同一接口，请求带 multi_company=1，
     * 列表项含 org_id、org_name、ju_name、has_child、company_id、major
     */
    @Override
    public List<DefaultDepartmentEntity> getMultiOrgsByUserid(String tag, String token) throws IOException, ServiceErrorException {
        // Read once so that the request's user_id and every entity's ACCOUNT_JID hold the same id,
        // even if the account changes mid-call.
        String userId = selfId();
        JSONObject object = userRequest(userId);
        // The only field added to the getdefaultorgsByUserid request body.
        object.put("multi_company", 1);
        JSONObject json = resultOrThrow(post(tag, RequestMethodRouter.GET_DEFAULT_ORGS_BY_USERID, object));
        List<DefaultDepartmentEntity> list = new ArrayList<>();
        // Mapped field by field instead of with parseList because each entity also needs
        // ACCOUNT_JID, which comes from userId rather than from the item.
        JSONArray array = json == null ? null : json.getJSONArray("list");
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject item = array.getJSONObject(i);
                DefaultDepartmentEntity entity = new DefaultDepartmentEntity();
                entity.setACCOUNT_JID(userId);
                entity.setORG_ID(item.getString("org_id"));
                entity.setORG_NAME(item.getString("org_name"));
                entity.setJU_NAME(item.getString("ju_name"));
                // Read with getString, so a numeric or boolean value is stored in its text form.
                entity.setHAS_CHILD(item.getString("has_child"));
                entity.setCompanyId(item.getString("company_id"));
                // getBooleanValue turns a missing or null major into false.
                entity.setMajor(item.getBooleanValue("major"));
                list.add(entity);
            }
        }
        return list;
    }

    /**
     * 按机构 id 查询所属公司，返回原始应答
     */
    @Override
    public RuixinResponse getComByOrgId(String userId, String orgId) {
        JSONObject object = userRequest(userId);
        object.put("org_id", orgId);
        return post(null, RequestMethodRouter.GET_COM_BY_ORG_ID, object);
    }

    /**
     * 取消 tag 为 method 的请求（排队中和执行中的）
     */
    @Override
    public void cancle(String method) {
        // A null tag has nothing to match, so the method returns without touching the dispatcher.
        if (method == null) {
            return;
        }
        // Queued calls are scanned as well as running ones, so a request still waiting for a
        // dispatcher slot is cancelled too. Calling method.equals keeps null or non-String tags
        // from matching.
        for (Call call : mProtocol.client().dispatcher().queuedCalls()) {
            if (method.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mProtocol.client().dispatcher().runningCalls()) {
            if (method.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
