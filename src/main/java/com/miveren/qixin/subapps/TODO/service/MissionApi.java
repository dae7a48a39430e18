/*
 * Turns each IMissionApi call into a JSON request over RuixinHttpCore and each reply into
 * MissionEntity objects. Every public method builds a request_data object and hands it to post
 * together with a RequestMethodRouter action. On success it converts the returned object with
 * toMission. post unwraps the RuixinResponse: success with a result_data object goes to onResult,
 * and a failed response goes to onError with its code parsed to an int. Transport errors are
 * forwarded unchanged.
 */
package com.miveren.qixin.subapps.TODO.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.service.network.httpprotocol.RequestMethodRouter;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.service.network.ruixinhttp.RuixinHttpCore;
import com.miveren.qixin.subapps.TODO.db.MissionEntity;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.util.ArrayList;
import java.util.List;

public class MissionApi implements IMissionApi {

    /**
     * Each request is built fresh from this core through requestCreate().
     */
    private RuixinHttpCore mProtocol;

    public MissionApi(RuixinHttpCore protocol) {
        this.mProtocol = protocol;
    }

    /**
     * 应答 result_data 为任务对象
     */
    @Override
    public void getMission(String taskId, final IResultCallback<MissionEntity> callback) {
        JSONObject object = new JSONObject();
        object.put("task_id", taskId);
        post(RequestMethodRouter.TASK_DETAIL, object, new IResultCallback<JSONObject>() {
            @Override
            public void onResult(JSONObject result) {
                callback.onResult(toMission(result));
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    /**
     * 应答 result_data 中的 "items" 为任务数组，没有该数组时为空列表
     */
    @Override
    public void getMissionList(final IResultCallback<List<MissionEntity>> callback) {
        // This request takes no parameters, so request_data is the serialized empty object "{}".
        post(RequestMethodRouter.TASK_LIST, new JSONObject(), new IResultCallback<JSONObject>() {
            @Override
            public void onResult(JSONObject result) {
                List<MissionEntity> missions = new ArrayList<>();
                // fastjson returns null when "items" is absent, so the caller still receives an
                // empty, non-null list.
                JSONArray items = result.getJSONArray("items");
                if (items != null) {
                    for (int i = 0; i < items.size(); i++) {
                        missions.add(toMission(items.getJSONObject(i)));
                    }
                }
                callback.onResult(missions);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    /**
     * 应答 result_data 为新建的任务对象
     */
    @Override
    public void createMission(String subject, String taskTypeAlias, List<String> executors, final IResultCallback<MissionEntity> callback) {
        JSONObject object = new JSONObject();
        object.put("subject", subject);
        object.put("task_type_alias", taskTypeAlias);
        // The account list is serialized by fastjson as a JSON array of strings when
        // params.toJSONString() runs in post.
        object.put("executors", executors);
        post(RequestMethodRouter.TASK_CREATE, object, new IResultCallback<JSONObject>() {
            @Override
            public void onResult(JSONObject result) {
                callback.onResult(toMission(result));
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    /**
     * 应答 result_data 为修改后的任务对象
     */
    @Override
    public void updateComplete(String taskId, String isComplete, final IResultCallback<MissionEntity> callback) {
        JSONObject object = new JSONObject();
        object.put("task_id", taskId);
        // The state string is sent exactly as given; the caller picks STATE_COMPLETED or
        // STATE_UNDONE.
        object.put("is_complete", isComplete);
        post(RequestMethodRouter.TASK_UPDATE_COMPLETE, object, new IResultCallback<JSONObject>() {
            @Override
            public void onResult(JSONObject result) {
                callback.onResult(toMission(result));
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    /**
     * 发送请求，成功且 result_data 为对象时回调该对象，其余情况回调错误
     */
    private void post(String action, JSONObject params, final IResultCallback<JSONObject> callback) {
        // The params object is serialized once here, so changes made to it after this call are not
        // sent.
        mProtocol.requestCreate()
                .withAction(action)
                .withRequest_data(params.toJSONString())
                .build().post(new IResultCallback<RuixinResponse>() {
            @Override
            public void onResult(RuixinResponse response) {
                JSONObject result = response.getResultData();
                // Both conditions are needed. A success reply whose result_data is missing or not
                // an object goes to onError, so every onResult above receives a non-null object to
                // pass to toMission.
                if (response.isSuccess() && result != null) {
                    callback.onResult(result);
                } else {
                    // Failed responses are reported through the same onError path as transport
                    // errors, with the server's message and the code from errorCode.
                    callback.onError(errorCode(response), response.getErrMsg());
                }
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    /**
     * Maps the server's textual error code to an int: "1001" gives 1001, while a null or
     * non-numeric code such as "abc" makes parseInt throw and gives -1.
     */
    private static int errorCode(RuixinResponse response) {
        try {
            return Integer.parseInt(response.getErrCode());
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 服务器的任务对象转为 MissionEntity，task_id 作为 tableId；时间为毫秒，
     * members_complete_total 保存为 JSON 文本（{"members":n,"completed":n}）
     */
    private static MissionEntity toMission(JSONObject object) {
        MissionEntity mission = new MissionEntity();
        // task_id becomes tableId, and MissionManager.updateComplete later sends that value back
        // as the task ID.
        mission.setTableId(object.getLong("task_id"));
        mission.setSubject(object.getString("subject"));
        mission.setAdmin_id(object.getString("admin_id"));
        mission.setAdmin_username(object.getString("admin_username"));
        mission.setTask_type_name(object.getString("task_type_name"));
        mission.setTask_type_alias(object.getString("task_type_alias"));
        mission.setTask_state(object.getString("task_state"));
        mission.setMajor_alias(object.getString("major_alias"));
        mission.setIs_complete(object.getString("is_complete"));
        mission.setMembers_complete_total(object.getString("members_complete_total"));
        mission.setMembers_dynamic_total(object.getString("members_dynamic_total"));
        mission.setView_source(object.getString("view_source"));
        // getLongValue and getBooleanValue return 0 and false when a field is absent, so missing
        // times read as 0 and missing role flags as false.
        mission.setStime(object.getLongValue("stime"));
        mission.setEtime(object.getLongValue("etime"));
        mission.setCtime(object.getLongValue("ctime"));
        mission.setIs_creator(object.getBooleanValue("is_creator"));
        mission.setIs_executor(object.getBooleanValue("is_executor"));
        return mission;
    }
}
