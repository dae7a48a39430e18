/*
 * Lists per-conversation notification settings, one row per MsgNotificationEntity, each with the
 * conversation name and a checkbox. A checkbox starts checked only when the entity's enabled value
 * equals the index of NotificationManager.NotifyEnabled.ENABLE. Each toggle goes straight to the
 * hosting activity's setParameter with that row's entity, and the activity decides what happens to
 * the change.
 */
package com.miveren.qixin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.miveren.qixin.R;
import com.miveren.qixin.module.manager.notification.NotificationManager;
import com.miveren.qixin.storage.db.entity.MsgNotificationEntity;
import com.miveren.qixin.ui.activity.NotificationSettingActivity;

import java.util.List;

public class NotificationSettingAdapter extends BaseAdapter {
    private NotificationSettingActivity context = null;
    private List<MsgNotificationEntity> list = null;
    private LayoutInflater inflater = null;

    /**
     * The context must be a NotificationSettingActivity, because it is cast here and later called
     * back on every toggle; any other Context throws ClassCastException at construction.
     */
    public NotificationSettingAdapter(Context context, List<MsgNotificationEntity> list) {
        this.context = (NotificationSettingActivity) context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ListViewHolder holder = new ListViewHolder();
        // A new row is inflated on every call, so the listener attached below belongs only to this
        // row and its captured position.
        convertView = inflater.inflate(R.layout.notification_setting_item, null);
        holder.notificationName = (TextView) convertView.findViewById(R.id.notification_item_name);
        holder.notificationCheckbox = (CheckBox) convertView.findViewById(R.id.notification_item_checkbox);

        holder.notificationName.setText(list.get(position).getConversationName());
        if (list.get(position).getNotificationEnabled().intValue() == NotificationManager.NotifyEnabled.ENABLE.getIndex()) {
            holder.notificationCheckbox.setChecked(true);
        } else {
            holder.notificationCheckbox.setChecked(false);
        }

        // The listener is attached after setChecked, so setting the initial state does not call
        // back into the activity; only a user toggle reaches setParameter.
        holder.notificationCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                context.setParameter(list.get(position), isChecked);
            }
        });


        return convertView;
    }

    private final class ListViewHolder {
        TextView notificationName;
        CheckBox notificationCheckbox;
    }


}
