package com.miveren.qixin.mxcloud.adapter;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.storage.db.entity.ScheduleEntity;
import com.miveren.qixin.subapps.TODO.ui.TODOCreateActivity;

import java.util.List;

/**
 * 日程对话框中某一天的日程：提醒时间、标题和类型，点击打开编辑
 */
public class ScheduleAdapter extends BaseQuickAdapter<ScheduleEntity, BaseViewHolder> {

    public ScheduleAdapter(@Nullable List<ScheduleEntity> data) {
        super(R.layout.item_schedule, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScheduleEntity item) {
        helper.setText(R.id.schedule_item_time, alertTime(item.getFirstAlertTime()));
        helper.setText(R.id.schedule_item_title, item.getTitle());
        // 0 为任务，1 为提醒
        Integer type = item.getType();
        helper.setText(R.id.schedule_item_type, type != null && type == 0 ? R.string.todo_task_word : R.string.todo_word_alart);
        helper.itemView.setOnClickListener(v -> {
            Context context = v.getContext();
            Intent intent = new Intent(context, TODOCreateActivity.class);
            intent.putExtra("calendarID", item.getCalendarID());
            intent.putExtra("todoID", item.getTodoID());
            intent.putExtra("contentID", item.getContentID());
            intent.putExtra("type", item.getType());
            context.startActivity(intent);
        });
    }

    /**
     * 库中的提醒时间是 yyyyMMddHHmm 形式的数字，取出 HH:mm
     */
    private static String alertTime(Long firstAlertTime) {
        String time = firstAlertTime == null ? "" : String.valueOf(firstAlertTime);
        if (time.length() != 12) {
            return "";
        }
        return time.substring(8, 10) + ":" + time.substring(10, 12);
    }
}
