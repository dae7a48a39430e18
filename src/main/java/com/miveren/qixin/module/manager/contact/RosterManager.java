/*
 * Keeps the current user's roster in a local table that mirrors the server list and is read and
 * searched locally. The callback form of getRosters and refreshRosters both pass the server list
 * through saveRosters. saveRosters fills missing pinyin fields, swaps the stored rows for the new
 * ones, and returns a fresh list read back from the database. refreshRosters runs on the module
 * thread and posts that list on the default EventBus. delRoster removes a contact on the server
 * first and deletes the local row only when the server reports success.
 */
package com.miveren.qixin.module.manager.contact;

import com.miveren.qixin.service.manager.module.RuixinBaseModuleManager;
import com.miveren.qixin.service.network.httpapi.interfaces.IContact;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.storage.db.entity.RosterEntity;
import com.miveren.qixin.storage.db.manager.RosterDBManager;
import com.miveren.qixin.utils.util.PinYinUtil;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 常用联系人（花名册）管理：服务器为准，本地保存一份供列表和搜索使用
 */
public class RosterManager extends RuixinBaseModuleManager {
    /**
     * Fixed request tag used by delRoster and refreshRosters; the callback form of getRosters uses
     * the caller's tag instead.
     */
    private final static String mTag = "roster";

    private IContact api;

    public RosterManager(IContact api) {
        super();
        this.api = api;
    }

    /**
     * 本地的常用联系人，按字母排序
     */
    public List<RosterEntity> getRosters() {
        List<RosterEntity> rosters = RosterDBManager.getInstance(mContext).queryAllRoster(userId());
        // Always returns a new list, so callers may modify it, and they get an empty list rather
        // than null.
        return rosters != null ? new ArrayList<>(rosters) : new ArrayList<>();
    }

    /**
     * 从服务器获取常用联系人，保存到本地后回调
     *
     * @param tag 请求 tag，可用于取消请求
     */
    public void getRosters(String tag, IResultCallback<List<RosterEntity>> callback) {
        // When not logged in, error code 1 is reported without sending any request.
        if (userId() == null) {
            if (callback != null) {
                callback.onError(1, "尚未登陆");
            }
            return;
        }
        api.getRoster(tag, userId(), new IResultCallback<List<RosterEntity>>() {
            @Override
            public void onResult(List<RosterEntity> rosterEntities) {
                // The callback receives the list as saved and re-read locally, not the raw server
                // objects.
                List<RosterEntity> rosters = saveRosters(rosterEntities);
                if (callback != null) {
                    callback.onResult(rosters);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * 按用户名、拼音或姓名搜索本地常用联系人
     */
    public List<RosterEntity> searchRoster(String key) {
        return RosterDBManager.getInstance(mContext).searchRoster(userId(), key);
    }

    /**
     * 从服务器删除常用联系人，成功后删除本地记录
     */
    public boolean delRoster(String username) throws IOException, ServiceErrorException {
        // Not being logged in is signalled by a ServiceErrorException with code 1, not by
        // returning false.
        if (userId() == null) {
            throw new ServiceErrorException(1, "尚未登陆");
        }
        // Exactly one username is sent per call, wrapped in a single-element list.
        boolean result = api.delRoster(mTag, userId(), Collections.singletonList(username));
        if (result) {
            RosterDBManager.getInstance(mContext).deleteRosterByUserId(userId(), username);
        }
        return result;
    }

    /**
     * 本地的某个常用联系人，不存在时抛出异常
     */
    public RosterEntity getLocalRoster(String username) {
        return RosterDBManager.getInstance(mContext).queryRosterByUserName(userId(), username);
    }

    /**
     * 在模块线程上从服务器刷新常用联系人，完成后在 EventBus 上发出新的列表
     */
    public void refreshRosters() {
        asyncOnModuleThread(() -> {
            if (userId() == null) {
                return;
            }
            try {
                List<RosterEntity> rosters = saveRosters(api.getRoster(mTag, userId()));
                // The List itself is posted as the event. On failure nothing is posted and the
                // error is only logged.
                EventBus.getDefault().post(rosters);
            } catch (IOException | ServiceErrorException e) {
                LogUtils.e(e);
            }
        });
    }

    /**
     * 用服务器的列表替换本地的常用联系人，返回保存后的本地列表
     */
    private List<RosterEntity> saveRosters(List<RosterEntity> rosterEntities) {
        // A null server list skips the database entirely and just returns the current local rows.
        if (rosterEntities != null) {
            for (RosterEntity entity : rosterEntities) {
                // Clearing the table ID makes each row insert as a new record instead of carrying
                // a key from the parsed object.
                entity.setTableId(null);
                entity.setAccount(userId());
                String name = entity.getRealname();
                if (EmptyUtils.isNotEmpty(name)) {
                    // Pinyin, sort key and alpha are derived from realname only where the server
                    // left them empty. Entries without a realname keep whatever values they had.
                    if (EmptyUtils.isEmpty(entity.getPinyin())) {
                        entity.setPinyin(PinYinUtil.getPinYin(name));
                    }
                    if (EmptyUtils.isEmpty(entity.getSortKey())) {
                        entity.setSortKey(PinYinUtil.getSortKey(name));
                    }
                    if (EmptyUtils.isEmpty(entity.getAlpha())) {
                        entity.setAlpha(PinYinUtil.getAlpha(name));
                    }
                }
            }
            RosterDBManager rosterDBManager = RosterDBManager.getInstance(mContext);
            // Old rows are removed before inserting, so an empty server list leaves the local
            // roster empty.
            rosterDBManager.deleteSelfRosters();
            rosterDBManager.insertRosters(rosterEntities);
        }
        return getRosters();
    }
}
