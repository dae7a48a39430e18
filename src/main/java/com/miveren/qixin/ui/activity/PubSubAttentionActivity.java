/*
 * Lists followed public accounts by node name, and tapping a row opens that account's chat page.
 * The list is shown first from the pub-sub manager's current data. After the HTTPS refresh
 * callback it is shown again from the manager, not from the list passed to the callback.
 * attentions and the adapter's names are kept in the same order so a row position maps back to its
 * node id.
 */
package com.miveren.qixin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.miveren.qixin.R;
import com.miveren.qixin.module.manager.pubsub.IRuixinPubSubManager;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.PubSubAttention;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 已关注的公众号：先显示本地列表，再从服务器刷新；点击进入公众号会话
 */
public class PubSubAttentionActivity extends BaseFingerprintActivity {

    private ListView listView;
    private TextView emptyText;
    /**
     * Parallel to the adapter rows. The click handler reads the node id at the tapped position
     * from here.
     */
    private final List<PubSubAttention> attentions = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private IRuixinPubSubManager pubSubManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_list);
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.gongzhonghao));
        listView = (ListView) findViewById(R.id.list_view);
        emptyText = (TextView) findViewById(R.id.empty_text);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, RuixinPubSubChatActivity.class);
            intent.putExtra("NODEID", attentions.get(position).getAttentionNodeId());
            // Tells the chat page which page opened it.
            intent.putExtra("originPage", "PubSubAttentionActivity");
            startActivity(intent);
        });
        pubSubManager = RuixinInstance.getInstance().getPubSubManager();
        // Shows the manager's current list right away so the page is not blank while the request
        // runs.
        showAttentions(pubSubManager.getAttentionList());
        // 与登录后的刷新相同的参数：全部类型、全部分类
        pubSubManager.getAttentionListByHttps(-1, 0, new IResultCallback<List<PubSubAttention>>() {
            @Override
            public void onResult(List<PubSubAttention> result) {
                // The callback's own list is ignored. The page rereads getAttentionList() on the
                // UI thread, after the refresh has run.
                runOnUiThread(() -> showAttentions(pubSubManager.getAttentionList()));
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // On failure only the log is written, and the list shown at creation stays.
                LogUtils.e(errorMsg);
            }
        });
    }

    private void showAttentions(List<PubSubAttention> list) {
        // Cleared and refilled on each call, so the second display replaces the first instead of
        // adding to it. A null list shows as empty.
        attentions.clear();
        if (list != null) {
            attentions.addAll(list);
        }
        adapter.clear();
        for (PubSubAttention attention : attentions) {
            adapter.add(attention.getAttentionNodeName());
        }
        emptyText.setVisibility(attentions.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setVisibility(attentions.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
