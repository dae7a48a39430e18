/*
 * Contract for group management and group file operations. Most group calls have a blocking form
 * that returns the result and throws IOException or ServiceErrorException. Some also have an
 * asynchronous form that reports through IResultCallback or IProcessListener instead. File calls
 * that take a Map pass their request parameters as key-value pairs whose keys this interface does
 * not fix.
 */
package com.miveren.qixin.service.im.engine.interfaces.group;

import com.miveren.qixin.service.network.httpapi.Member;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.storage.db.entity.FileEntity;
import com.miveren.qixin.storage.db.entity.GroupInfo;
import com.miveren.qixin.utils.interfaces.IProcessListener;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * 群组及群文件接口
 */
public interface IRuixinGroupApi {

    /**
     * 创建群组
     */
    GroupInfo createGroup(String account, String name, List<String> managerIds, List<String> mids, List<Map<String, String>> mapInfo) throws IOException, ServiceErrorException;

    /**
     * 加入群组
     */
    boolean joinGroup(String inviterId, String gid, List<Member> memebers) throws IOException, ServiceErrorException;

    /**
     * 退出群组
     */
    RuixinResponse quitGroup(String gid, String operatorId) throws IOException, ServiceErrorException;

    /**
     * 解散群组
     */
    boolean dismissGroup(String gid, String operatorId) throws IOException, ServiceErrorException;

    /**
     * 修改群名称
     */
    boolean changeGroupName(String gid, String account, String groupName) throws IOException, ServiceErrorException;

    /**
     * 获取用户的群组列表
     */
    void getGroupList(String uid, IResultCallback<List<GroupInfo>> callback);

    /**
     * 查询@所有人的权限
     */
    RuixinResponse getMentionAllAuthority(String gid, String uid) throws IOException, ServiceErrorException;

    /**
     * 发送@所有人
     */
    boolean sentMentionAll(String gid, String uid) throws IOException, ServiceErrorException;

    /**
     * 增删群成员
     */
    boolean modifyGroupMembers(String inviterId, String gid, List<String> membersAdd, List<String> memberRemoveIds, List<Map<String, String>> mapInfo) throws IOException, ServiceErrorException;

    /**
     * 获取群信息
     */
    GroupInfo getGroupInfo(String account, String gid) throws IOException, ServiceErrorException;

    /**
     * Callback form of getGroupInfo, taking only the group ID instead of an account and a group
     * ID.
     */
    void getGroupInfo(String groupId, IResultCallback<GroupInfo> callback);

    /**
     * 邀请成员入群
     */
    void inviteMembers(String inviterId, String gid, List<Member> members) throws IOException, ServiceErrorException;

    /**
     * 获取群成员
     */
    List<Member> getGroupMembers(String account, String gid) throws IOException, ServiceErrorException;

    /**
     * 群文件列表
     */
    List<FileEntity> getFileList(String receiver, int page, int page_size);

    /**
     * 删除群文件
     */
    boolean deleteFile(String file_id);

    /**
     * Callback form of file deletion, with the request parameters in a map and the result
     * delivered as a string.
     */
    void deleteFile(Map<String, Object> map, IResultCallback<String> callback);

    /**
     * 设置群文件有效期
     */
    void setFileProperty(String expiration_interval, String file_id, IResultCallback<String> callBack);

    /**
     * Blocking form of setting a file property from a parameter map, returning the result as a
     * string.
     */
    String setFileProperty(Map<String, Object> map);

    /**
     * Callback form of reading a file property, with the request parameters in the map.
     */
    void getFileProperty(Map<String, Object> map, IResultCallback<String> callback);

    /**
     * Blocking form of getFileProperty, returning the result string directly.
     */
    String getFileProperty(Map<String, Object> map);

    /**
     * 增删群管理员
     */
    boolean modifyGroupManagers(String account, String gid, List<String> managerAdd, List<String> managerRemove);

    /**
     * 取消文件传输
     */
    void cancle(String s);

    /**
     * Downloads the file described by the map and reports progress and the resulting string
     * through the listener.
     */
    void downloadFile(Map<String, Object> map, IProcessListener<String> listener);

    /**
     * Uploads a file and reports progress and the resulting string through the listener.
     */
    void uploadFile(String s, int i, String s1, IProcessListener<String> listener);
}
