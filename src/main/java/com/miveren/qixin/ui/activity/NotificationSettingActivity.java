/*
 * Edits the account's global notification switches, which are stored locally as entries of type 0
 * in MsgNotificationDBManager. On creation the page shows the local entries and asks the server
 * for the global settings. It keeps only the group-chat mute value, which has no row in the list,
 * and then reloads. When a switch changes, setParameter saves the entry locally first. It then
 * sends all four values to the server, reading the current list through isEnabled and reusing the
 * stored group-chat value. A server update is attempted only after the fetch has succeeded.
 */
package com.miveren.qixin.ui.activity;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.miveren.qixin.R;
import com.miveren.qixin.module.manager.TimeManager;
import com.miveren.qixin.module.manager.notification.NotificationManager;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.MsgNotificationEntity;
import com.miveren.qixin.storage.db.manager.MsgNotificationDBManager;
import com.miveren.qixin.ui.adapter.NotificationSettingAdapter;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.qixin.ui.widget.popupdialog.RFToast;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 新消息通知：全局通知开关（全部 "all"、消息 "offline"、公众号 "pubsub"）。
 * 开关先存到本地，再通过 RuixinCommonManager 写到服务器
 */
public class NotificationSettingActivity extends BaseFingerprintActivity {

    /**
     * 全局设置的记录类型
     */
    private static final int GLOBAL_TYPE = 0;

    /**
     * The same list instance is handed to NotificationSettingAdapter, so loadSettings refills it
     * in place and only needs to notify the adapter.
     */
    private final List<MsgNotificationEntity> settings = new ArrayList<>();
    private NotificationSettingAdapter adapter;
    private ListView listView;
    private TextView emptyText;
    /**
     * 服务器上的群聊免打扰，列表里没有这一项，保存时原样带回
     */
    private boolean groupChatMuted = false;
    /**
     * 是否已从服务器取到群聊免打扰
     */
    private volatile boolean groupChatLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_list);
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.notification_setting_title));
        listView = (ListView) findViewById(R.id.list_view);
        emptyText = (TextView) findViewById(R.id.empty_text);
        adapter = new NotificationSettingAdapter(this, settings);
        listView.setAdapter(adapter);
        loadSettings();
        // The result callback writes the fields and then posts the reload with runOnUiThread, so
        // the list is touched only on the UI thread.
        RuixinInstance.getInstance().getRuixinCommonManager().fetchGlobalSettings(new IResultCallback<ContentValues>() {
            @Override
            public void onResult(ContentValues value) {
                Boolean muted = value.getAsBoolean("groupChat");
                if (muted != null) {
                    // A missing "groupChat" key keeps the default of not muted.
                    groupChatMuted = muted;
                }
                // Written after groupChatMuted. Because this field is volatile, a reader that sees
                // true also sees the muted value written before it.
                groupChatLoaded = true;
                runOnUiThread(() -> loadSettings());
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // On failure the flag stays false, so every later switch change saves locally but
                // shows the save-failed toast and sends nothing.
                LogUtils.e(errorMsg);
            }
        });
    }

    private void loadSettings() {
        settings.clear();
        List<MsgNotificationEntity> all = MsgNotificationDBManager.getInstance(this)
                .queryAllNotification(RuixinInstance.getInstance().getRuixinAccount().userId());
        if (all != null) {
            for (MsgNotificationEntity entity : all) {
                // Only global entries (type 0) are listed; per-conversation entries in the same
                // table are skipped.
                if (entity.getType() == GLOBAL_TYPE) {
                    settings.add(entity);
                }
            }
        }
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(settings.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setVisibility(settings.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * NotificationSettingAdapter 中开关改变时调用
     */
    public void setParameter(MsgNotificationEntity entity, boolean enabled) {
        entity.setNotificationEnabled(enabled ? NotificationManager.NotifyEnabled.ENABLE.getIndex() : NotificationManager.NotifyEnabled.DISABLE.getIndex());
        entity.setUpdateTime(TimeManager.getInstance().getCurrentTimeMillis());
        // The local save happens before the loaded check, so the local change is kept even when
        // the server update is skipped.
        MsgNotificationDBManager.getInstance(this).updateEntity(entity);
        // Until the server's group-chat value is known, nothing is sent, because sending would
        // overwrite that server value with the local default.
        if (!groupChatLoaded) {
            RFToast.show(this, getString(R.string.notification_save_failed));
            return;
        }
        // 参数依次对应服务器的 global、normalChat、groupChat、subscription，发送前逐项取反（服务器记录的是免打扰）
        RuixinInstance.getInstance().getRuixinCommonManager().updateSettings(isEnabled("all"), isEnabled("offline"), !groupChatMuted, isEnabled("pubsub"), new IResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                // A null or false result counts as a failure, the same as onError.
                if (result == null || !result) {
                    runOnUiThread(() -> RFToast.show(NotificationSettingActivity.this, getString(R.string.notification_save_failed)));
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                runOnUiThread(() -> RFToast.show(NotificationSettingActivity.this, getString(R.string.notification_save_failed)));
            }
        });
    }

    /**
     * 没有记录的项按开启处理
     */
    private boolean isEnabled(String conversationId) {
        // Matches by conversation id among the global entries currently in settings. For example,
        // an "offline" entry holding the DISABLE index gives false, and a null value gives true.
        for (MsgNotificationEntity entity : settings) {
            if (conversationId.equals(entity.getConversationId())) {
                Integer enabled = entity.getNotificationEnabled();
                return enabled == null || enabled == NotificationManager.NotifyEnabled.ENABLE.getIndex();
            }
        }
        return true;
    }
}
