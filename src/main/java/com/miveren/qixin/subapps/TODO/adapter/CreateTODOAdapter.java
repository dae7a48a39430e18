/*
 * Shows reminder times in milliseconds followed by one extra add row, so the position equal to the
 * list size is always the add row. Tapping a row opens a date dialog and then a time dialog. The
 * chosen minute either replaces that row's entry or is appended from the add row. The adapter
 * edits the caller's list in place, then refreshes itself and asks the activity to update its done
 * button.
 */
package com.miveren.qixin.subapps.TODO.adapter;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miveren.qixin.R;
import com.miveren.qixin.subapps.TODO.ui.TODOCreateActivity;

import java.util.Calendar;
import java.util.List;

/**
 * 新建/编辑待办的提醒时间列表，最后一行用来添加提醒。点一行重新选择它的日期和时间
 */
public class CreateTODOAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_REMIND = 0;
    private static final int TYPE_ADD = 1;

    private Context context;
    private TODOCreateActivity activity;
    /**
     * 提醒时间（毫秒）
     */
    private List<Long> remindDateList;
    private LayoutInflater inflater;

    public CreateTODOAdapter(Context context, TODOCreateActivity activity, List<Long> remindDateList) {
        this.context = context;
        this.activity = activity;
        this.remindDateList = remindDateList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with two reminders, positions 0 and 1 are reminders and position 2 is the add
        // row.
        return position == remindDateList.size() ? TYPE_ADD : TYPE_REMIND;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ADD) {
            return new AddViewHolder(inflater.inflate(R.layout.todo_create_add_remind_item, parent, false));
        } else {
            return new RemindViewHolder(inflater.inflate(R.layout.todo_create_remind_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RemindViewHolder) {
            ((RemindViewHolder) holder).remindTime.setText(DateFormat.format(
                    context.getString(R.string.todo_format_remind_time), remindDateList.get(position)));
            // The position is read when the row is clicked, not when it is bound, so it follows
            // rows that have moved since binding.
            holder.itemView.setOnClickListener(v -> chooseRemindDate(holder.getAdapterPosition()));
        } else {
            // -1 makes chooseRemindDate append a new reminder instead of replacing one.
            holder.itemView.setOnClickListener(v -> chooseRemindDate(-1));
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the add row, so an empty list still shows that row.
        return remindDateList.size() + 1;
    }

    public List<Long> getTODORemindDate() {
        // Returns the same list the adapter edits, so later picks show up in it.
        return remindDateList;
    }

    /**
     * 删除提醒，由调用者刷新列表
     */
    public void removeItem(int position) {
        // An int argument selects List.remove by index, not by Long value; an index outside 0 to
        // size minus 1 throws.
        remindDateList.remove(position);
    }

    /**
     * 先选日期再选时间
     *
     * @param position 要修改的提醒，-1 表示新增
     */
    private void chooseRemindDate(final int position) {
        // A new reminder starts from now; an edited one starts from its stored time, so both
        // dialogs open on that value.
        final Calendar calendar = Calendar.getInstance();
        if (position != -1) {
            calendar.setTimeInMillis(remindDateList.get(position));
        }
        new DatePickerDialog(activity, (datePicker, year, month, dayOfMonth) -> {
            // Only the date changes here, so the old hour and minute become the time dialog
            // defaults; month is 0-based as the picker gives it.
            calendar.set(year, month, dayOfMonth);
            new TimePickerDialog(activity, (timePicker, hourOfDay, minute) -> {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                // Zeroing seconds and milliseconds stores whole minutes, e.g. picking 09:30 stores
                // exactly 09:30:00.000.
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                if (position == -1) {
                    remindDateList.add(calendar.getTimeInMillis());
                } else {
                    remindDateList.set(position, calendar.getTimeInMillis());
                }
                // A full refresh is used because an append also shifts the add row down one place.
                notifyDataSetChanged();
                activity.setDisplayDoneBtn();
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    static class RemindViewHolder extends RecyclerView.ViewHolder {
        TextView remindTime;

        RemindViewHolder(View itemView) {
            super(itemView);
            remindTime = itemView.findViewById(R.id.todo_create_remind_time);
        }
    }

    static class AddViewHolder extends RecyclerView.ViewHolder {
        AddViewHolder(View itemView) {
            super(itemView);
        }
    }
}
