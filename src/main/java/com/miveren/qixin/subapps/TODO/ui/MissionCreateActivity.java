/*
 * Form for a new mission with a subject and a list of executors. Executors are chosen in
 * ChooseMemberActivity and come back through onActivityResult, which replaces the whole selection
 * and shows the chosen real names. Pressing done checks the subject, disables the button and sends
 * the executors' usernames through MissionManager.createMission. A success closes the screen and a
 * failure re-enables the button and shows the server's message; both results are switched to the
 * UI thread first.
 */
package com.miveren.qixin.subapps.TODO.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.miveren.qixin.R;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.subapps.TODO.db.MissionEntity;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 新建任务：任务名称和执行人（ChooseMemberActivity 选择）
 */
public class MissionCreateActivity extends BaseFingerprintActivity implements View.OnClickListener {

    /**
     * Intent extra key shared by startActivity and onCreate.
     */
    private static final String TASK_TYPE_ALIAS = "task_type_alias";

    private EditText subjectEditText;
    private View missionDone;
    private TextView executorText;
    private String taskTypeAlias;
    /**
     * Starts empty, so a mission created without choosing anyone sends an empty executor list. It
     * is also handed to the chooser as the current selection.
     */
    private List<UserInfo> executors = new ArrayList<>();

    /**
     * @param taskTypeAlias 任务来源类型，如 TYPE_TASK
     */
    public static void startActivity(Activity activity, String taskTypeAlias) {
        Intent intent = new Intent(activity, MissionCreateActivity.class);
        intent.putExtra(TASK_TYPE_ALIAS, taskTypeAlias);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission_create);
        // Null when the activity was started without this extra, and passed on to createMission as
        // is.
        taskTypeAlias = getIntent().getStringExtra(TASK_TYPE_ALIAS);
        subjectEditText = findViewById(R.id.mission_create_edit_text_subject);
        missionDone = findViewById(R.id.mission_create_done);
        findViewById(R.id.mission_create_cancel).setOnClickListener(this);
        missionDone.setOnClickListener(this);
        executorText = findViewById(R.id.mission_create_executor);
        executorText.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the chooser or returning no data keeps the previous selection.
        if (requestCode == ChooseMemberActivity.TYPE_EXECUTOR && resultCode == RESULT_OK && data != null) {
            // Replaces the selection instead of merging, so the chooser's result is the complete
            // list.
            executors = (List<UserInfo>) data.getSerializableExtra(ChooseMemberActivity.USER_INFO_LIST);
            List<String> names = new ArrayList<>();
            for (UserInfo userInfo : executors) {
                names.add(userInfo.getRealName());
            }
            // Real names are joined with "、": two executors A and B are shown as "A、B" inside the
            // mission_executors text.
            executorText.setText(getString(R.string.mission_executors, TextUtils.join("、", names)));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mission_create_cancel) {
            finish();
            overridePendingTransition(R.anim.alpha_in, R.anim.slide_bottom_out);
        } else if (id == R.id.mission_create_executor) {
            ChooseMemberActivity.startToChooseMemberActivity(this, executors, ChooseMemberActivity.TYPE_EXECUTOR);
        } else if (id == R.id.mission_create_done) {
            // Trimmed first, so a subject made only of spaces is rejected as empty.
            String subject = subjectEditText.getText().toString().trim();
            if (TextUtils.isEmpty(subject)) {
                Toast.makeText(getApplicationContext(), getString(R.string.mission_subject_not_nullable), Toast.LENGTH_SHORT).show();
                return;
            }
            //防止重复提交，失败后恢复
            missionDone.setEnabled(false);
            List<String> executorNames = new ArrayList<>();
            for (UserInfo userInfo : executors) {
                // The request carries usernames, the account values IMissionApi expects for
                // executors, while the label shows real names.
                executorNames.add(userInfo.getUsername());
            }
            RuixinInstance.getInstance().getMissionManager().createMission(subject, taskTypeAlias, executorNames, new IResultCallback<MissionEntity>() {
                @Override
                public void onResult(MissionEntity mission) {
                    // The callback may run off the main thread, so the toast and finish() are
                    // posted to the UI thread.
                    runOnUiThread(() -> {
                        Toast.makeText(getApplicationContext(), getString(R.string.mission_create_succesfull), Toast.LENGTH_SHORT).show();
                        finish();
                        overridePendingTransition(R.anim.alpha_in, R.anim.slide_bottom_out);
                    });
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    runOnUiThread(() -> {
                        // Only the failure path re-enables done, because on success the activity
                        // finishes.
                        missionDone.setEnabled(true);
                        Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                    });
                }
            });
        }
    }
}
