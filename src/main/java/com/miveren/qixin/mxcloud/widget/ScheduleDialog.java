/*
 * Shows one day's schedule entries in a dialog, with arrows to step a day back or forward and
 * shortcuts to create an entry or open the full to-do screen. Build it with the context-only
 * constructor, which stores the context and the RXDBTODOManager that later calls need. Then show
 * it and call setData: setData writes to views that onCreate looks up, and the focus and arrow
 * handlers need the Calendar it stores. Whenever the window gains focus or the day changes,
 * refresh reloads that day's entries for the current account into the shared list that the adapter
 * displays.
 */
package com.miveren.qixin.mxcloud.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.mxcloud.adapter.ScheduleAdapter;
import com.miveren.qixin.storage.db.entity.ScheduleEntity;
import com.miveren.qixin.storage.db.manager.RXDBTODOManager;
import com.miveren.qixin.subapps.TODO.ui.TODOCreateActivity;
import com.miveren.qixin.subapps.TODO.ui.TODOMainActivityV2;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ScheduleDialog extends Dialog implements View.OnClickListener {

    private TextView tv_week;
    private TextView tv_date;
    private RecyclerView rv;
    private ImageView pre;
    private ImageView next;
    private ScheduleAdapter adapter;
    private Context context;
    private ConstraintLayout layout_add_schedule;
    private ConstraintLayout layout_enter_schedule;
    private TextView tv_empty;
    private RXDBTODOManager todoManager;

    public ScheduleDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public ScheduleDialog(@NonNull Context context) {
        this(context, R.style.customdialog);
        this.context = context;
        todoManager = RXDBTODOManager.getInstance(context);
    }

    private Calendar calendar;
    /**
     * The adapter keeps this same list, so the list is only ever cleared and refilled, never
     * replaced.
     */
    private List<ScheduleEntity> currentList = new ArrayList<>();
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
    private SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_schedule_dialog);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Sizes the window to 90% of the screen width by 60% of its height; for example, 1080×1920
        // px gives 972×1152 px.
        params.width = (int) (dm.widthPixels * 0.9);
        params.height = (int) (dm.heightPixels * 0.6);
        window.setAttributes(params);
        tv_week = findViewById(R.id.tv_week);
        tv_date = findViewById(R.id.tv_date);
        rv = findViewById(R.id.rv);
        pre = findViewById(R.id.pre);
        next = findViewById(R.id.next);
        layout_add_schedule = findViewById(R.id.layout_add_schedule);
        layout_enter_schedule = findViewById(R.id.layout_enter_schedule);
        tv_empty = findViewById(R.id.tv_empty);
        adapter = new ScheduleAdapter(currentList);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setHasFixedSize(true);
        rv.setAdapter(adapter);
        pre.setOnClickListener(this);
        next.setOnClickListener(this);
        layout_enter_schedule.setOnClickListener(this);
        layout_add_schedule.setOnClickListener(this);
        // Before setData the list is empty, so the empty hint shows at first.
        isEmpty();
    }

    private void isEmpty() {
        if (currentList == null || currentList.size() == 0) {
            tv_empty.setVisibility(View.VISIBLE);
        } else {
            tv_empty.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads each time the dialog regains focus, for example after returning from the create
     * screen, so a new entry appears. This needs setData to have stored a Calendar.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            refresh();
            isEmpty();
        }
    }

    /**
     * Writes the formatted date, then maps DAY_OF_WEEK to a one-character Chinese day numeral.
     * That numeral is the first argument of the R.string.week MessageFormat pattern.
     */
    public void initDate() {
        tv_date.setText(simpleDateFormat.format(calendar.getTime()));
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        String str = "";
        switch (day) {
            case Calendar.MONDAY:
                str += "一";
                break;
            case Calendar.TUESDAY:
                str += "二";
                break;
            case Calendar.WEDNESDAY:
                str += "三";
                break;
            case Calendar.THURSDAY:
                str += "四";
                break;
            case Calendar.FRIDAY:
                str += "五";
                break;
            case Calendar.SATURDAY:
                str += "六";
                break;
            case Calendar.SUNDAY:
                str += "日";
                break;
            default:
        }
        tv_week.setText(MessageFormat.format(context.getString(R.string.week), str));
    }

    /**
     * Keeps the caller's Calendar object itself, so the arrow buttons later change the caller's
     * instance as well. The entries are copied into currentList.
     */
    public void setData(Calendar calendar, List<ScheduleEntity> list) {
        this.calendar = calendar;
        initDate();
        currentList.clear();
        currentList.addAll(list);
        adapter.notifyDataSetChanged();
        isEmpty();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre:
                // Calendar.add carries over into the month and year; for example, stepping back
                // from 1 March reaches the last day of February.
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                refresh();
                break;
            case R.id.next:
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                refresh();
                break;
            case R.id.layout_add_schedule:
                Intent intent = new Intent(getContext(), TODOCreateActivity.class);
                // Passes these extras to the create screen as they are: type 1 and calendarID -1.
                intent.putExtra("type", 1);
                intent.putExtra("calendarID", -1);
                getContext().startActivity(intent);
                break;
            case R.id.layout_enter_schedule:
                Intent intent1 = new Intent(getContext(), TODOMainActivityV2.class);
                getContext().startActivity(intent1);
                break;
            default:
        }
    }

    /**
     * Queries the entries for the signed-in account name on the calendar's day, then updates the
     * hint, the date labels and the list.
     */
    private void refresh() {
        currentList.clear();
        currentList.addAll(todoManager.queryTODOFromTargetDay(RuixinApp.getInstance().getAccountName(), calendar));
        isEmpty();
        initDate();
        adapter.notifyDataSetChanged();
    }

}
