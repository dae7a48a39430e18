package com.miveren.qixin.subapps.TODO.widget;

import androidx.recyclerview.widget.RecyclerView;

import com.miveren.qixin.storage.db.entity.ScheduleEntity;

import java.util.List;

/**
 * CalendarRecyclerViewV3 中日程列表的适配器，列表点击时由它取得对应的日程
 */
public abstract class CalendarRecyclerViewBaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * @param position 列表中的位置
     * @return 该位置的日程
     */
    abstract ScheduleEntity getTODOBeanByPosition(int position);

    /**
     * @return 列表中的全部日程
     */
    public abstract List<ScheduleEntity> getTODOList();

    /**
     * 删除指定位置的日程
     */
    public abstract void removeItem(int position);
}
