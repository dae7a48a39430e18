/*
 * Manages groups for the logged-in account. On login it stores the server's group list locally,
 * and searchGroup reads that stored list. createGroup builds the member lists and a default name,
 * then creates the group on the module thread. getGroup hands out Group objects that download
 * message files through the base manager's im engine. memberInfo and join are helpers that build
 * the member payload and the fallback group name.
 */
package com.miveren.qixin.module.manager.group;

import android.content.Context;

import com.miveren.qixin.module.manager.TimeManager;
import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.service.im.engine.interfaces.group.IRuixinGroupApi;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.manager.module.RuixinBaseModuleManager;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.storage.db.entity.GroupInfo;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.storage.db.manager.GroupInfoDBManager;
import com.miveren.qixin.utils.global.RuiXinEnum;
import com.miveren.qixin.utils.interfaces.IProcessListener;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 群组管理
 */
public class GroupManager extends RuixinBaseModuleManager {

    private static final String TAG = "GroupManager";

    private IRuixinGroupApi api;

    public GroupManager(IRuixinGroupApi api) {
        super();
        this.api = api;
    }

    /**
     * 登录后同步群列表到本地，供本地搜索使用
     */
    @Override
    public void onLogin(String userId, String token) {
        super.onLogin(userId, token);
        // Uses the userId argument rather than userId(), so the list is stored for the account
        // just logged in. On failure the error is only logged and the local list is unchanged.
        api.getGroupList(userId, new IResultCallback<List<GroupInfo>>() {
            @Override
            public void onResult(List<GroupInfo> groupInfos) {
                if (groupInfos != null) {
                    GroupInfoDBManager.getInstance(mContext).insertGroupInfos(userId, groupInfos);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtils.e(TAG, "获取群列表失败：" + errorMsg);
            }
        });
    }

    /**
     * 创建群组，创建者为当前用户并作为管理员
     *
     * @param members   选中的成员
     * @param groupName 群名称，为空时用成员姓名拼成
     * @param callback  创建结果
     */
    public void createGroup(List<UserInfo> members, String groupName, IResultCallback<GroupInfo> callback) {
        asyncOnModuleThread(() -> {
            String account = userId();
            if (account == null) {
                callback.onError(1, "尚未登陆");
                return;
            }
            List<String> managerIds = new ArrayList<>();
            // The creator is the only manager.
            managerIds.add(account);
            List<String> memberIds = new ArrayList<>();
            List<Map<String, String>> membersInfo = new ArrayList<>();
            List<String> names = new ArrayList<>();

            UserInfo self = RuixinInstance.getInstance().getRuixinAccount().selfUserInfo();
            // The creator comes first in the member IDs, the member info and the name. The member
            // info takes the real name even if it is empty, while the group name falls back to the
            // account ID.
            memberIds.add(account);
            membersInfo.add(memberInfo(account, self != null ? self.getRealName() : account));
            names.add(self != null && EmptyUtils.isNotEmpty(self.getRealName()) ? self.getRealName() : account);
            for (UserInfo member : members) {
                // Skips the creator if also selected, so they are not listed twice; other
                // duplicates in members are kept.
                if (account.equals(member.getUsername())) {
                    continue;
                }
                memberIds.add(member.getUsername());
                membersInfo.add(memberInfo(member.getUsername(), member.getRealName()));
                names.add(EmptyUtils.isNotEmpty(member.getRealName()) ? member.getRealName() : member.getUsername());
            }
            // Example: creator A selecting B and C with an empty group name gives "A、B、C".
            String name = EmptyUtils.isNotEmpty(groupName) ? groupName : join(names);
            try {
                GroupInfo groupInfo = api.createGroup(account, name, managerIds, memberIds, membersInfo);
                // The count is the number of IDs sent, creator included; it is 3 in the example
                // above.
                groupInfo.setCount(memberIds.size());
                groupInfo.setUpdate_date(TimeManager.getInstance().getCurrentTimeMillis());
                GroupInfoDBManager.getInstance(mContext).insertOrUpdateUser(groupInfo);
                callback.onResult(groupInfo);
            } catch (IOException | ServiceErrorException e) {
                LogUtils.e(e);
                // Both failure types are reported with code -1, while the not-logged-in case uses
                // 1.
                callback.onError(-1, e.getMessage());
            }
        });
    }

    /**
     * 获取当前账号的群聊对象
     */
    public IGroup getGroup(String account, Context context) {
        // Each call returns a new Group bound to the given account.
        return new Group(account);
    }

    /**
     * 按群名称（中文）或拼音搜索本地群组
     */
    public List<GroupInfo> searchGroup(String key) {
        List<GroupInfo> groups = GroupInfoDBManager.getInstance(mContext).queryGroups(userId(), key);
        // Never returns null: a null query result becomes an empty list.
        return groups != null ? groups : new LinkedList<>();
    }

    private static Map<String, String> memberInfo(String userId, String userName) {
        Map<String, String> info = new HashMap<>();
        info.put("user_id", userId);
        info.put("user_name", userName);
        return info;
    }

    /**
     * Puts the enumeration comma between names only; an empty list gives an empty string.
     */
    private static String join(List<String> names) {
        StringBuilder builder = new StringBuilder();
        for (String name : names) {
            if (builder.length() > 0) {
                builder.append("、");
            }
            builder.append(name);
        }
        return builder.toString();
    }

    private class Group implements IGroup {

        private String account;

        Group(String account) {
            this.account = account;
        }

        /**
         * Maps the message type to a file type by its index and passes fileId for both file ID
         * arguments, with the group's account as the target. Progress and the result go to the
         * listener.
         */
        @Override
        public void downloadHDImage(String messageId, String fileId, String url, RuixinMessage.MsgType msgType, IProcessListener<File> listener) {
            // 消息类型与文件类型的编号一一对应（图片都是 2）
            im.downloadFile(messageId, account, null, url, RuiXinEnum.FileType.setValue(msgType.getIndex()), fileId, fileId, true, listener);
        }
    }
}
