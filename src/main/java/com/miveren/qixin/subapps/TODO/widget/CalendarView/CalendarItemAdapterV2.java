package com.miveren.qixin.subapps.TODO.widget.CalendarView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.miveren.qixin.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 月历格子的适配器：按日期顺序显示 NUM_ROWS * 7 天，有提醒的日期下面显示标记
 */
public class CalendarItemAdapterV2 extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<CalendarItemModel> dayModelList = new ArrayList<>();
    /**
     * 格子位置 -> 日期键（yyyyMMdd）
     */
    private Map<Integer, String> indexToTimeMap = new HashMap<>();
    /**
     * 有提醒的日期（yyyyMMdd）
     */
    private List<String> dateEventList;

    public CalendarItemAdapterV2(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * @param dayModelTreeMap 按日期键排序的格子
     * @param dateEventList   有提醒的日期，可为 null
     */
    public void setDayModelList(TreeMap<String, CalendarItemModel> dayModelTreeMap, List<String> dateEventList) {
        dayModelList.clear();
        indexToTimeMap.clear();
        int index = 0;
        for (Map.Entry<String, CalendarItemModel> entry : dayModelTreeMap.entrySet()) {
            indexToTimeMap.put(index++, entry.getKey());
            dayModelList.add(entry.getValue());
        }
        this.dateEventList = dateEventList;
    }

    public Map<Integer, String> getIndexToTimeMap() {
        return indexToTimeMap;
    }

    @Override
    public int getCount() {
        return dayModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return dayModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.todo_calendar_item, parent, false);
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CalendarHelper.mItemHeight));
            holder = new ViewHolder();
            holder.dayText = convertView.findViewById(R.id.todo_calendar_item_day);
            holder.eventView = convertView.findViewById(R.id.todo_calendar_item_event);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CalendarItemModel model = dayModelList.get(position);
        holder.dayText.setText(model.getDayNumber());
        if (model.getStatus() == CalendarItemModel.Status.SELECTED) {
            holder.dayText.setBackgroundResource(R.drawable.todo_decorate_selected);
            holder.dayText.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            holder.dayText.setBackgroundResource(0);
            int color;
            if (!model.isCurrentMonth()) {
                color = R.color.text_light_gray;
            } else if (model.isToday()) {
                color = R.color.ruixin_blue;
            } else if (model.isHoliday()) {
                color = R.color.text_gray;
            } else {
                color = R.color.text_dark_grey;
            }
            holder.dayText.setTextColor(ContextCompat.getColor(mContext, color));
        }
        boolean hasEvent = dateEventList != null && dateEventList.contains(indexToTimeMap.get(position));
        holder.eventView.setVisibility(hasEvent ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    static class ViewHolder {
        TextView dayText;
        View eventView;
    }
}
