/*
 * Lists the current account's groups from the local database and opens a group chat when a row is
 * tapped; the title action routes to the create-chat page. The list is rebuilt on every resume, so
 * the page shows what the database holds each time it comes back to the front. groups keeps the
 * entities and the adapter keeps only their names, in the same order, so a tapped position indexes
 * straight into groups.
 */
package com.miveren.qixin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.miveren.qixin.R;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.GroupInfo;
import com.miveren.qixin.storage.db.manager.GroupInfoDBManager;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.qixin.utils.global.ARouterConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组列表：GroupManager 登录后同步到本地的群组，点击进入群聊；标题右侧发起群聊
 */
public class GroupListActivity extends BaseFingerprintActivity {

    private ListView listView;
    private TextView emptyText;
    /**
     * Must stay in the same order as the adapter's rows, because the item click handler maps a row
     * position directly to an entry here.
     */
    private final List<GroupInfo> groups = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_list);
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.group));
        // 发起群聊：选择联系人页
        TextView createText = (TextView) findViewById(R.id.title_right);
        createText.setText(getString(R.string.create_group_chat));
        createText.setVisibility(View.VISIBLE);
        createText.setOnClickListener(v -> ARouter.getInstance().build(ARouterConfig.getCreateChatActivityRouter()).navigation(this));
        listView = (ListView) findViewById(R.id.list_view);
        emptyText = (TextView) findViewById(R.id.empty_text);
        // Starts with an empty backing list; loadGroups fills it with group names.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            GroupInfo group = groups.get(position);
            Intent intent = new Intent(this, RuiXinGroupChatActivity.class);
            // The group id is passed under "username", the key RuiXinCommonChatActivity reads as
            // its conversation id.
            intent.putExtra("username", group.getGroup_id());
            intent.putExtra("displayName", group.getGroup_name());
            startActivity(intent);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than once in onCreate means the list is rebuilt each time the page
        // returns to the front.
        loadGroups();
    }

    private void loadGroups() {
        // Cleared first so repeated resumes replace the list instead of appending duplicates.
        groups.clear();
        List<GroupInfo> list = GroupInfoDBManager.getInstance(this).queryGroups(RuixinInstance.getInstance().getRuixinAccount().userId());
        // A null query result is treated as no groups.
        if (list != null) {
            groups.addAll(list);
        }
        // The adapter is refilled in the same order as groups, which keeps row positions and list
        // indices aligned for the click handler.
        adapter.clear();
        for (GroupInfo group : groups) {
            adapter.add(group.getGroup_name());
        }
        // With no groups the empty text takes the list's place, and the reverse when there are
        // groups.
        emptyText.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setVisibility(groups.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
