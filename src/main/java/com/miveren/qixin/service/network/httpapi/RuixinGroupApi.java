/*
 * Wraps the server's group chat and group file actions behind IRuixinGroupApi. Each method puts
 * its parameters into a JSONObject, sends its JSON text as request_data with a named action
 * through the RuixinHttpCore given to the constructor, and reads the RuixinResponse. Synchronous
 * methods either return the raw response, return a success flag, or parse result data and throw
 * ServiceErrorException on failure. Callback methods turn server failures into onError and forward
 * transport errors unchanged. The file methods also send the current user id and token taken from
 * RuixinInstance.
 */
package com.miveren.qixin.service.network.httpapi;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.service.im.engine.interfaces.group.IRuixinGroupApi;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.service.network.ruixinhttp.RuixinHttpCore;
import com.miveren.qixin.storage.db.entity.FileEntity;
import com.miveren.qixin.storage.db.entity.GroupInfo;
import com.miveren.qixin.utils.FileUtils;
import com.miveren.qixin.utils.interfaces.IProcessListener;
import com.miveren.qixin.utils.util.PinYinUtil;
import com.miveren.rfutils.utils.DeviceUtils;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RuixinGroupApi implements IRuixinGroupApi {
    /**
     * The HTTP core every request here is built from; RestfulApi passes in its shared core.
     */
    private RuixinHttpCore mProtocol;

    public RuixinGroupApi(RuixinHttpCore protocol) {
        mProtocol = protocol;
    }

    /**
     * Sends a create request with the creator, the member and manager ids and the per-member info
     * maps. It then builds a GroupInfo only from group_id and group_name in the result data,
     * adding the name's pinyin and setting both creator and account to the given account; every
     * other GroupInfo field keeps its default. A failed create throws with the server error code
     * in the message.
     */
    @Override
    public GroupInfo createGroup(String account, String name, List<String> managerIds, List<String> mids, List<Map<String, String>> mapInfo) throws IOException, ServiceErrorException {
        JSONObject object = new JSONObject();
        object.put("type", 0);
        object.put("name", name);
        object.put("creator_id", account);
        object.put("member_ids", mids);
        object.put("manager_ids", managerIds);
        object.put("members_info", mapInfo);
        RuixinResponse response = mProtocol.requestCreate()
                .withAction("ruixin.group.create")
                .withRequest_data(object.toJSONString())
                .build().post();
        // Success is the string "true" here, so a null success value or any other value counts as
        // failure.
        if ("true".equals(response.getSuccess())) {
            JSONObject json = response.getResultData();
            GroupInfo ng = new GroupInfo();
            ng.setGroup_id(json.getString("group_id"));
            ng.setGroup_name(json.getString("group_name"));
            ng.setGroup_name_pinyin(PinYinUtil.getPinYin(json.getString("group_name")));
            ng.setCreator(account);
            ng.setAccount(account);
            return ng;
        } else {
            throw new ServiceErrorException("Create Group Fail! code = " + response.getErrCode());
        }
    }

    /**
     * The member objects are converted with JSON.toJSON and sent under "data"; a refused join
     * returns false rather than throwing.
     */
    @Override
    public boolean joinGroup(String inviterId ,String gid, List<Member> memebers) throws IOException, ServiceErrorException {
        JSONObject object = new JSONObject();
        object.put("gid", gid);
        object.put("operatorId", inviterId);
        object.put("data", JSON.toJSON(memebers));
        RuixinResponse response = mProtocol.requestCreate()
                .withAction("ruixin.group.join")
                .withRequest_data(object.toJSONString())
                .build().post();
        return "true".equals(response.getSuccess());
    }

    /**
     * Returns the raw response unchecked, so the caller decides how to treat success and errors.
     */
    @Override
    public RuixinResponse quitGroup(String gid, String operatorId) throws IOException, ServiceErrorException {
        JSONObject object = new JSONObject();
        object.put("gid", gid);
        object.put("operatorId", operatorId);
        return mProtocol.requestCreate()
                .withAction("ruixin.group.quit")
                .withRequest_data(object.toJSONString())
                .build().post();
    }

    @Override
    public boolean dismissGroup(String gid, String operatorId) throws IOException, ServiceErrorException {
        JSONObject object = new JSONObject();
        object.put("gid", gid);
        object.put("operatorId", operatorId);
        RuixinResponse response = mProtocol.requestCreate()
                .withAction("ruixin.group.dismiss")
                .withRequest_data(object.toJSONString())
                .build().post();
        return "true".equals(response.getSuccess());
    }

    /**
     * Renaming uses the "ruixin.group.refresh" action with the new name under "name"; it returns
     * true only when success is exactly "true".
     */
    @Override
    public boolean changeGroupName(String gid, String account, String groupName) throws IOException, ServiceErrorException {
        JSONObject object = new JSONObject();
        object.put("gid", gid);
        object.put("name", groupName);
        object.put("operatorId", account);
        RuixinResponse response = mProtocol.requestCreate()
                .withAction("ruixin.group.refresh")
                .withRequest_data(object.toJSONString())
                .build().post();
        if ("true".equals(response.getSuccess())) {
            return true;
        }
        return false;
    }

    /**
     * Asynchronous. On success each entry of result data's groupList is parsed into a GroupInfo,
     * and all of them reach the callback as one list, even when that list is empty. A server-side
     * failure becomes onError with the parsed error code and message, while transport errors reach
     * onError unchanged.
     */
    @Override
    public void getGroupList(final String uid, final IResultCallback<List<GroupInfo>> callback) {
        JSONObject object = new JSONObject();
        object.put("uid", uid);
        mProtocol.requestCreate()
                .withAction("ruixin.group.getList")
                .withRequest_data(object.toJSONString())
                .build().post(new IResultCallback<RuixinResponse>() {
            @Override
            public void onResult(RuixinResponse response) {
                if ("true".equals(response.getSuccess())) {
                    JSONObject json = response.getResultData();
                    List<GroupInfo> groupInfoList = JSON.parseArray(json.getJSONArray("groupList").toJSONString(), GroupInfo.class);
                    for (GroupInfo info: groupInfoList) {
                        // Every parsed group's count is overwritten with -1, whatever the server
                        // sent. Pinyin is computed only for groups with a non-empty name, so
                        // unnamed groups keep whatever pinyin the parsed JSON gave them.
                        info.setCount(-1);
                        if (EmptyUtils.isNotEmpty(info.getGroup_name())) {
                            info.setGroup_name_pinyin(PinYinUtil.getPinYin(info.getGroup_name()));
                        }
                    }
                    callback.onResult(groupInfoList);
                } else {
                    // A null or non-numeric error code is passed to callback.onError as -1.
                    callback.onError(AuthApi.parseErrCode(response.getErrCode()), response.getErrMsg());
                }
            }

            @Override
            public void onError(int errCode, String errString) {
                callback.onError(errCode, errString);
            }
        });
    }

    /**
     * Returns the raw response to the caller without checking success.
     */
    @Override
    public RuixinResponse getMentionAllAuthority(String gid, String uid) throws IOException, ServiceErrorException {
        JSONObject object = new JSONObject();
        object.put("gid", gid);
        object.put("uid", uid);
        return mProtocol.requestCreate()
                .withAction("ruixin.group.mention_auth")
                .withRequest_data(object.toJSONString())
                .build().post();
    }

    /**
     * Unlike the "true" string checks above, this method and most below rely on
     * RuixinResponse.isSuccess().
     */
    @Override
    public boolean sentMentionAll(String gid, String uid) throws IOException, ServiceErrorException {
        JSONObject object = new JSONObject();
        object.put("gid", gid);
        object.put("uid", uid);
        RuixinResponse response = mProtocol.requestCreate()
                .withAction("ruixin.group.mention_all")
                .withRequest_data(object.toJSONString())
                .build().post();
        return response.isSuccess();
    }

    /**
     * Added ids go through JSON.toJSON, and removed ids are put as the list itself. Both end up as
     * JSON arrays when the object is serialized, beside the added members' info maps.
     */
    @Override
    public boolean modifyGroupMembers(String inviterId, String gid, List<String> membersAdd, List<String> memberRemoveIds, List<Map<String, String>> mapInfo) throws IOException, ServiceErrorException {
        JSONObject object = new JSONObject();
        object.put("gid", gid);
        object.put("operatorId", inviterId);
        object.put("members_add", JSON.toJSON(membersAdd));
        object.put("members_remove", memberRemoveIds);
        object.put("members_add_info", mapInfo);
        RuixinResponse response = mProtocol.requestCreate()
                .withAction("ruixin.group.modify_members")
                .withRequest_data(object.toJSONString())
                .build().post();
        return response.isSuccess();
    }

    /**
     * Parses the whole result data string into a GroupInfo; on failure it throws
     * ServiceErrorException carrying only the server's message.
     */
    @Override
    public GroupInfo getGroupInfo(String account, String gid) throws IOException, ServiceErrorException {
        JSONObject object = new JSONObject();
        object.put("gid", gid);
        object.put("operatorId", account);
        Map<String, String> params = new ArrayMap<>();
        params.put("request_data", object.toJSONString());
        RuixinResponse response = mProtocol.requestCreate()
                .withAction("ruixin.group.groupinfo")
                .withRequest_data(object.toJSONString())
                .build().post();
        if (response.isSuccess()) {
            return JSON.parseObject(response.getResultDataString(), GroupInfo.class);
        } else {
            throw new ServiceErrorException(response.getErrMsg());
        }
    }

    /**
     * Returns nothing on success. On failure it throws with the error code read by
     * Integer.parseInt, so a null or non-numeric code raises NumberFormatException instead of
     * ServiceErrorException.
     */
    @Override
    public void inviteMembers(String inviterId, String gid,  List<Member> members) throws IOException, ServiceErrorException {
        JSONObject object = new JSONObject();
        object.put("gid", gid);
        object.put("operatorId", inviterId);
        object.put("data", JSON.toJSON(members));
        RuixinResponse response = mProtocol.requestCreate()
                .withAction("ruixin.group.group_invite")
                .withRequest_data(object.toJSONString())
                .build().post();
        if (!response.isSuccess()) {
            throw new ServiceErrorException(Integer.parseInt(response.getErrCode()), response.getErrMsg());
        }
    }

    /**
     * Returns the members listed in result data's "data" array; failure is handled as in
     * inviteMembers.
     */
    @Override
    public List<Member> getGroupMembers(String account, String gid) throws IOException, ServiceErrorException {
        JSONObject object = new JSONObject();
        object.put("gid", gid);
        object.put("operatorId", account);
        Map<String, String> params = new ArrayMap<>();
        params.put("request_data", object.toJSONString());
        RuixinResponse response = mProtocol.requestCreate()
                .withAction("ruixin.group.group_members")
                .withRequest_data(object.toJSONString())
                .build().post();
        if (response.isSuccess()) {
            return JSON.parseArray(response.getResultData().getJSONArray("data").toJSONString(), Member.class);
        } else {
            throw new ServiceErrorException(Integer.parseInt(response.getErrCode()), response.getErrMsg());
        }
    }

    /**
     * Asynchronous counterpart of the lookup above, but it sends only gid, without an operatorId.
     */
    @Override
    public void getGroupInfo(String groupId, final IResultCallback<GroupInfo> callback) {
        JSONObject object = new JSONObject();
        object.put("gid", groupId);
        mProtocol.requestCreate()
                .withAction("ruixin.group.groupinfo")
                .withRequest_data(object.toJSONString())
                .build().post(new IResultCallback<RuixinResponse>() {
            @Override
            public void onResult(RuixinResponse response) {
                if (response.isSuccess()) {
                    GroupInfo info = JSON.parseObject(response.getResultDataString(), GroupInfo.class);
                    callback.onResult(info);
                } else {
                    callback.onError(AuthApi.parseErrCode(response.getErrCode()), response.getErrMsg());
                }
            }

            @Override
            public void onError(int errCode, String errString) {
                callback.onError(errCode, errString);
            }
        });
    }

    /**
     * Fetches one page of files for the given receiver. It sends the current user's id and token,
     * the page number and size, a fixed app code and the device type. It always returns a list,
     * never null: the list is empty when the response is null or unsuccessful, or when it has no
     * file_list entries.
     */
    @Override
    public List<FileEntity> getFileList(String receiver, int page, int page_size) {
        JSONObject object = new JSONObject();
        // The user id and token are read from RuixinInstance at call time, so an account must be
        // available there before any file request.
        object.put("user", RuixinInstance.getInstance().getRuixinAccount().userId());
        object.put("token", RuixinInstance.getInstance().getRuixinAccountManager().token());
        object.put("receiver", receiver);
        object.put("page", page);
        object.put("page_size", page_size);
        object.put("app_code", "ruixin_dev");
        object.put("device_type", DeviceUtils.getDeviceResource());
        RuixinResponse response = mProtocol.requestCreate()
                .withAction("ruixin.file.list")
                .withRequest_data(object.toJSONString())
                .build().post();
        List<FileEntity> fileEntityList = new ArrayList<>();
        if(null!=response&&response.isSuccess()){
            JSONObject json = response.getResultData();
            JSONArray fileJsonArray=json.getJSONArray("file_list");
            if(null!=fileJsonArray&&fileJsonArray.size()>0){
                // Each element is turned back into JSON text and parsed into a FileEntity, then
                // tagged with the receiver as its group id and with a file status of 1.
                for (Object item:fileJsonArray) {
                    FileEntity fe=JSONObject.parseObject(item.toString(),FileEntity.class);
                    fe.setGroup_id(receiver);
                    fe.setFile_status(1);
                    String file_size=fe.getFile_size();
                    // A non-empty size is parsed with Long.valueOf and replaced by the text from
                    // FileUtils.FormetFileSizeDecimal1; a non-numeric size throws
                    // NumberFormatException.
                    if(!TextUtils.isEmpty(file_size)){
                        fe.setFile_size(FileUtils.FormetFileSizeDecimal1(Long.valueOf(file_size)));
                    }
                    // missing or zero expiration defaults to 90
                    if(TextUtils.isEmpty(fe.getExpiration())||fe.getExpiration().equals("0"))
                        fe.setExpiration("90");
                    fileEntityList.add(fe);
                }
            }
        }
        return fileEntityList;
    }

    /**
     * Deletes one file by id, sending the same user, token, app code and device fields as the list
     * request; it returns true only for a non-null, successful response.
     */
    @Override
    public boolean deleteFile(String file_id) {
        JSONObject object = new JSONObject();
        object.put("user", RuixinInstance.getInstance().getRuixinAccount().userId());
        object.put("token", RuixinInstance.getInstance().getRuixinAccountManager().token());
        object.put("file_id", file_id);
        object.put("app_code", "ruixin_dev");
        object.put("device_type", DeviceUtils.getDeviceResource());
        Map<String, String> params = new HashMap<>();
        params.put("request_data", object.toString());
        RuixinResponse response = mProtocol.requestCreate()
                .withAction("ruixin.file.delete_single")
                .withRequest_data(object.toJSONString())
                .build().post();
        if(null!=response&&response.isSuccess()){
            return true;
        }
        return false;
    }


    /**
     * Sets the expiration interval of one file. The callback always gets onResult, never onError.
     * It receives "成功" (success) for a successful response, and "失败" (failure) for a null or
     * failed response and for transport errors. A null callback is skipped.
     */
    @Override
    public void setFileProperty(String expiration_interval, String file_id, final IResultCallback<String> callBack) {
        JSONObject object = new JSONObject();
        object.put("user", RuixinInstance.getInstance().getRuixinAccount().userId());
        object.put("token", RuixinInstance.getInstance().getRuixinAccountManager().token());
        object.put("file_id", file_id);
        object.put("app_code", "ruixin_dev");
        object.put("device_type", DeviceUtils.getDeviceResource());
        object.put("expiration_interval", expiration_interval);

        Map<String, String> params = new HashMap<>();
        params.put("request_data", object.toString());
        mProtocol.requestCreate()
                .withAction("ruixin.file.propertyset")
                .withRequest_data(object.toJSONString())
                .build().post(new IResultCallback<RuixinResponse>() {
            @Override
            public void onResult(RuixinResponse response) {
                if (callBack != null) {
                    if (response != null && response.isSuccess()) {
                        callBack.onResult("成功");
                    } else {
                        callBack.onResult("失败");
                    }
                }
            }

            @Override
            public void onError(int errCode, String errString) {
                if (callBack != null) {
                    callBack.onResult("失败");
                }
            }
        });
    }

    /**
     * Works like modifyGroupMembers, but for managers: added ids go through JSON.toJSON, removed
     * ids are put as the list, and the result comes from isSuccess().
     */
    @Override
    public boolean modifyGroupManagers(String account, String gid, List<String> managerAdd, List<String> managerRemove) {
        JSONObject object = new JSONObject();
        object.put("gid", gid);
        object.put("operatorId", account);
        object.put("managers_add", JSON.toJSON(managerAdd));
        object.put("managers_remove", managerRemove);
        RuixinResponse response = mProtocol.requestCreate()
                .withAction("ruixin.group.modify_managers")
                .withRequest_data(object.toJSONString())
                .build().post();
        return response.isSuccess();
    }

    @Override
    public void cancle(String s) {

    }
    @Override
    public void downloadFile(Map<String, Object> map, IProcessListener<String> listener) {
    }

    @Override
    public void uploadFile(String s, int i, String s1, IProcessListener<String> listener) {
    }

    @Override
    public void deleteFile(Map<String, Object> map, IResultCallback<String> callback) {
    }

    @Override
    public String setFileProperty(Map<String, Object> map) {
        return null;
    }

    @Override
    public void getFileProperty(Map<String, Object> map, IResultCallback<String> callback) {

    }

    @Override
    public String getFileProperty(Map<String, Object> map) {
        return null;
    }

}
