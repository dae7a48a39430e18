/*
 * Lists the current user's missions. Each onStart first shows the local table and then asks
 * MissionManager for the server list, which replaces it when it arrives. A server error leaves the
 * local list on screen. The status checkbox computes the new completion state from the user's
 * role, sends it with updateComplete, and redraws from the local table, which MissionManager has
 * updated before calling back. missionList is the one list the adapter reads and is only changed
 * in place.
 */
package com.miveren.qixin.subapps.TODO.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miveren.qixin.R;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.subapps.TODO.adapter.MissionListAdapter;
import com.miveren.qixin.subapps.TODO.db.MissionEntity;
import com.miveren.qixin.subapps.TODO.manager.MissionManager;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务列表：先显示本地保存的任务，再以服务器返回的为准
 */
public class MissionListFragment extends Fragment {
    private static final String TAG = "MissionListFragment";

    private RecyclerView recyclerView;
    private MissionListAdapter adapter;
    /**
     * The same instance is handed to the adapter, so showMissions refills it instead of assigning
     * a new list.
     */
    private List<MissionEntity> missionList = new ArrayList<>();
    private MissionManager missionManager;
    /**
     * 服务器的回调不在UI线程，经它回到UI线程
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mission_list, container, false);
        // Set in onCreateView, which runs before onStart uses it.
        missionManager = RuixinInstance.getInstance().getMissionManager();
        recyclerView = view.findViewById(R.id.mission_list_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //列表包含全部任务，不按查询类型区分
        adapter = new MissionListAdapter(getActivity(), R.layout.item_mission_list, missionList, null);
        adapter.setStatusOnClickListener(this::onStatusClick);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        showMissions(missionManager.getLocalMissionList());
        missionManager.getMissionList(new IResultCallback<List<MissionEntity>>() {
            @Override
            public void onResult(List<MissionEntity> missions) {
                // Posted through handler because adapter changes must happen on the UI thread.
                handler.post(() -> showMissions(missions));
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtils.e(TAG, "获取任务列表失败：" + errorMsg);
            }
        });
    }

    private void showMissions(List<MissionEntity> missions) {
        missionList.clear();
        missionList.addAll(missions);
        adapter.notifyDataSetChanged();
    }

    /**
     * 勾选框：创建人切换任务的完成状态；任务未完成时，执行人切换本人的完成状态
     */
    private void onStatusClick(View v, MissionEntity mission) {
        String isComplete;
        if (mission.isIs_creator()) {
            // The creator toggles the whole task: STATE_COMPLETED becomes STATE_UNDONE, and any
            // other state becomes STATE_COMPLETED.
            isComplete = "STATE_COMPLETED".equals(mission.getTask_state()) ? "STATE_UNDONE" : "STATE_COMPLETED";
        } else if (mission.isIs_executor() && "STATE_UNDONE".equals(mission.getTask_state())) {
            // An executor toggles only their own is_complete, and only while the task is
            // STATE_UNDONE. A user with neither role, or an executor on a finished task, returns
            // below without a request.
            isComplete = "STATE_COMPLETED".equals(mission.getIs_complete()) ? "STATE_UNDONE" : "STATE_COMPLETED";
        } else {
            return;
        }
        missionManager.updateComplete(mission, isComplete, new IResultCallback<MissionEntity>() {
            @Override
            public void onResult(MissionEntity result) {
                // Re-reads the local table instead of patching the row, because MissionManager
                // saved the returned mission before calling back.
                handler.post(() -> showMissions(missionManager.getLocalMissionList()));
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtils.e(TAG, "修改任务状态失败：" + errorMsg);
            }
        });
    }
}
