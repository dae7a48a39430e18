package com.miveren.qixin.subapps.TODO.service;

import com.miveren.qixin.subapps.TODO.db.MissionEntity;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.util.List;

/**
 * 任务接口（biz/towork 的 App.Tasks_CURD 服务）。任务的 task_id 存为 MissionEntity 的 tableId
 */
public interface IMissionApi {

    /**
     * 任务详情
     */
    void getMission(String taskId, IResultCallback<MissionEntity> callback);

    /**
     * 当前用户创建、执行或抄送的任务
     */
    void getMissionList(IResultCallback<List<MissionEntity>> callback);

    /**
     * 新建任务，创建人为当前用户
     *
     * @param taskTypeAlias 任务来源类型，如 TYPE_TASK
     * @param executors     执行人的账号
     */
    void createMission(String subject, String taskTypeAlias, List<String> executors, IResultCallback<MissionEntity> callback);

    /**
     * 设置完成状态：创建人设置任务的完成状态，执行人设置本人的完成状态
     *
     * @param isComplete STATE_COMPLETED 或 STATE_UNDONE
     */
    void updateComplete(String taskId, String isComplete, IResultCallback<MissionEntity> callback);
}
