/*
 * Keeps a local copy of the current user's missions in step with the server. Every request goes
 * through the IMissionApi passed to the constructor. A successful mission reply is stamped with
 * the current account and written through MissionDBManager before the caller's callback runs, so a
 * caller can re-read the local table inside its callback and see the change. A failed detail
 * request falls back to the stored copy. A failed list, create or update request is only passed on
 * to the caller and leaves the table untouched.
 */
package com.miveren.qixin.subapps.TODO.manager;

import com.miveren.qixin.service.manager.module.RuixinBaseModuleManager;
import com.miveren.qixin.subapps.TODO.db.MissionDBManager;
import com.miveren.qixin.subapps.TODO.db.MissionEntity;
import com.miveren.qixin.subapps.TODO.service.IMissionApi;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.util.List;

/**
 * 任务管理：向服务器请求任务，并保存在本地任务表
 */
public class MissionManager extends RuixinBaseModuleManager {

    private static final String TAG = "MissionManager";

    /**
     * Set once in the constructor; no request here bypasses it.
     */
    private IMissionApi api;

    public MissionManager(IMissionApi api) {
        super();
        this.api = api;
    }

    /**
     * 获取任务：以服务器为准并保存；请求失败时回调本地保存的任务，本地也没有时回调错误
     *
     * @param taskId 任务ID
     */
    public void getMission(String taskId, IResultCallback<MissionEntity> callback) {
        api.getMission(taskId, new IResultCallback<MissionEntity>() {
            @Override
            public void onResult(MissionEntity mission) {
                // The save comes before the callback, so a caller that re-reads the local table
                // inside onResult already sees this mission.
                saveMission(mission);
                callback.onResult(mission);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtils.e(TAG, "获取任务失败：" + errorMsg);
                // The server's error code and message reach the caller only when no stored mission
                // has this taskId.
                MissionEntity mission = MissionDBManager.getInstance(mContext).getMission(taskId);
                if (mission != null) {
                    callback.onResult(mission);
                } else {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * 从服务器获取当前用户的任务列表，替换本地保存的列表
     */
    public void getMissionList(IResultCallback<List<MissionEntity>> callback) {
        // Read before the request, so the list is stored under the account that was current when
        // it was sent, not when the reply arrives.
        String account = userId();
        api.getMissionList(new IResultCallback<List<MissionEntity>>() {
            @Override
            public void onResult(List<MissionEntity> missions) {
                // Entities parsed by MissionApi.toMission carry no account, and
                // queryMissionList(userId()) in getLocalMissionList looks missions up by account,
                // so each one is stamped here.
                for (MissionEntity mission : missions) {
                    mission.setAccount(account);
                }
                MissionDBManager.getInstance(mContext).saveMissionList(account, missions);
                callback.onResult(missions);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * 本地保存的当前用户的任务
     */
    public List<MissionEntity> getLocalMissionList() {
        return MissionDBManager.getInstance(mContext).queryMissionList(userId());
    }

    /**
     * 新建任务并保存
     */
    public void createMission(String subject, String taskTypeAlias, List<String> executors, IResultCallback<MissionEntity> callback) {
        api.createMission(subject, taskTypeAlias, executors, savingCallback(callback));
    }

    /**
     * 设置任务的完成状态并保存修改后的任务
     *
     * @param isComplete STATE_COMPLETED 或 STATE_UNDONE
     */
    public void updateComplete(MissionEntity mission, String isComplete, IResultCallback<MissionEntity> callback) {
        // tableId holds the server's task_id (see MissionApi.toMission), so it is sent back as the
        // task ID string.
        api.updateComplete(String.valueOf(mission.getTableId()), isComplete, savingCallback(callback));
    }

    /**
     * Shared by createMission and updateComplete: a success is saved and then forwarded, and an
     * error is forwarded without touching the table.
     */
    private IResultCallback<MissionEntity> savingCallback(IResultCallback<MissionEntity> callback) {
        return new IResultCallback<MissionEntity>() {
            @Override
            public void onResult(MissionEntity mission) {
                saveMission(mission);
                callback.onResult(mission);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }
        };
    }

    /**
     * Unlike getMissionList, this reads userId() when the reply arrives.
     */
    private void saveMission(MissionEntity mission) {
        mission.setAccount(userId());
        MissionDBManager.getInstance(mContext).insertOrReplaceMission(mission);
    }
}
