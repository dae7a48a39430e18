package com.miveren.qixin.mxcloud.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.storage.db.entity.ScheduleEntity;
import com.miveren.qixin.storage.db.manager.RXDBTODOManager;
import com.miveren.qixin.subapps.TODO.ui.TODOCreateActivity;
import com.miveren.qixin.subapps.TODO.ui.TODOMainActivityV2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class ScheduleView extends FrameLayout implements View.OnClickListener {

    private Context mContext;
    /**
     * num1..num7 are the seven clickable day cells in Monday-to-Sunday order; tv_n and dotn sit in
     * the same position, and index n always goes with listn and an offset of n-1 days from
     * calFirstDayOfWeek.
     */
    private LinearLayout num1;
    private LinearLayout num2;
    private LinearLayout num3;
    private LinearLayout num4;
    private LinearLayout num5;
    private LinearLayout num6;
    private LinearLayout num7;
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;
    private TextView tv_4;
    private TextView tv_5;
    private TextView tv_6;
    private TextView tv_7;
    private View dot1;
    private View dot2;
    private View dot3;
    private View dot4;
    private View dot5;
    private View dot6;
    private View dot7;
    private ConstraintLayout layout_add_schedule;
    private ConstraintLayout layout_enter_schedule;
    View root;
    /**
     * Set to the current time when the two-argument constructor runs and never moved afterwards;
     * setDate uses it only to pick the highlighted cell.
     */
    private Calendar calendar;
    /**
     * Monday of the week last passed to setDate; onClick clones it before adding an offset, so
     * clicks never change it.
     */
    private Calendar calFirstDayOfWeek;
    /**
     * Sunday of that week, six days after calFirstDayOfWeek.
     */
    private Calendar calEndDayOfWeek;

    private ScheduleDialog scheduleDialog;
    private RXDBTODOManager todoManager;
    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
/**
 * Per-day query results kept by setDate, list1 for Monday through list7 for Sunday, and handed to
 * the dialog as stored; isShowDot treats null the same as empty.
 */
private List<ScheduleEntity> list1;
private List<ScheduleEntity> list2;
private List<ScheduleEntity> list3;
private List<ScheduleEntity> list4;
private List<ScheduleEntity> list5;
private List<ScheduleEntity> list6;
private List<ScheduleEntity> list7;
    public ScheduleView(Context context) {
        super(context);
    }

    public ScheduleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // With this as parent and attachToRoot true, the layout's views are added to this
        // FrameLayout and the call returns this view, so root and this find the same children.
        root = LayoutInflater.from(context).inflate(R.layout.layout_schedule_view, this, true);
        // initView looks up children of the inflated layout, so it has to run after inflation.
        initView();
        calendar = Calendar.getInstance();
        todoManager = RXDBTODOManager.getInstance(context);
        scheduleDialog = new ScheduleDialog(context);
    }

    public ScheduleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The calendar argument is changed in place: it is moved back to Monday and then advanced day
     * by day, so the caller gets it back on that week's Sunday with Monday as its first day of
     * week.
     */
    public void setDate(Calendar calendar) {
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        // DAY_OF_WEEK numbering is fixed (SUNDAY=1 .. SATURDAY=7), whatever setFirstDayOfWeek
        // says. For a Wednesday the shift is -((4 - 2 + 7) % 7) = -2 days, landing on Monday; a
        // Sunday shifts back 6 days.
        calendar.add(Calendar.DATE, -((calendar.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek() + 7) % 7));
        calFirstDayOfWeek = (Calendar) calendar.clone();
        calEndDayOfWeek = (Calendar) calendar.clone();
        calEndDayOfWeek.add(Calendar.DATE, 6);

        list1 = todoManager.queryTODOFromTargetDay(RuixinApp.getInstance().getAccountName(), calendar);
        isShowDot(list1, dot1);
        tv_1.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        // DAY_OF_MONTH is read after each add, so month ends roll over: a week starting Monday the
        // 29th of a 31-day month shows 29, 30, 31, 1, 2, 3, 4.
        calendar.add(Calendar.DATE, 1);
        list2 = todoManager.queryTODOFromTargetDay(RuixinApp.getInstance().getAccountName(), calendar);
        isShowDot(list2, dot2);
        tv_2.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        calendar.add(Calendar.DATE, 1);
        list3 = todoManager.queryTODOFromTargetDay(RuixinApp.getInstance().getAccountName(), calendar);
        isShowDot(list3, dot3);
        tv_3.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        calendar.add(Calendar.DATE, 1);
        list4 = todoManager.queryTODOFromTargetDay(RuixinApp.getInstance().getAccountName(), calendar);
        isShowDot(list4, dot4);
        tv_4.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        calendar.add(Calendar.DATE, 1);
        list5 = todoManager.queryTODOFromTargetDay(RuixinApp.getInstance().getAccountName(), calendar);
        isShowDot(list5, dot5);
        tv_5.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        calendar.add(Calendar.DATE, 1);
        list6 = todoManager.queryTODOFromTargetDay(RuixinApp.getInstance().getAccountName(), calendar);
        isShowDot(list6, dot6);
        tv_6.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        calendar.add(Calendar.DATE, 1);
        list7 = todoManager.queryTODOFromTargetDay(RuixinApp.getInstance().getAccountName(), calendar);
        isShowDot(list7, dot7);
        tv_7.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));

        // Uses the field calendar, the construction-time date, not the argument, so the
        // highlighted cell follows that date's weekday whatever week is shown; a view built on a
        // Thursday selects num4.
        switch (this.calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                num1.setSelected(true);
                break;
            case Calendar.TUESDAY:
                num2.setSelected(true);

                break;
            case Calendar.WEDNESDAY:
                num3.setSelected(true);
                break;
            case Calendar.THURSDAY:
                num4.setSelected(true);
                break;
            case Calendar.FRIDAY:
                num5.setSelected(true);
                break;
            case Calendar.SATURDAY:
                num6.setSelected(true);
                break;
            case Calendar.SUNDAY:
                num7.setSelected(true);
                break;

        }
        todoManager.queryAllTODOList();



    }

    /**
     * A null or empty list sets the dot to GONE, which also removes it from layout; any entry
     * makes it VISIBLE.
     */
    private void isShowDot(List<ScheduleEntity> list, View view) {
        if (list == null || list.size() == 0){
            view.setVisibility(GONE);
        }else {view.setVisibility(VISIBLE);}
    }

    /**
     * Registers this view as the listener for all nine clickable views, so onClick must handle
     * each of their ids.
     */
    private void initView() {
        num1 = root.findViewById(R.id.num1);
        num2 = root.findViewById(R.id.num2);
        num3 = root.findViewById(R.id.num3);
        num4 = root.findViewById(R.id.num4);
        num5 = root.findViewById(R.id.num5);
        num6 = root.findViewById(R.id.num6);
        num7 = root.findViewById(R.id.num7);

        tv_1 = findViewById(R.id.tv_1);
        tv_2 = findViewById(R.id.tv_2);
        tv_3 = findViewById(R.id.tv_3);
        tv_4 = findViewById(R.id.tv_4);
        tv_5 = findViewById(R.id.tv_5);
        tv_6 = findViewById(R.id.tv_6);
        tv_7 = findViewById(R.id.tv_7);
        dot1 = findViewById(R.id.dot1);
        dot2 = findViewById(R.id.dot2);
        dot3 = findViewById(R.id.dot3);
        dot4 = findViewById(R.id.dot4);
        dot5 = findViewById(R.id.dot5);
        dot6 = findViewById(R.id.dot6);
        dot7 = findViewById(R.id.dot7);

        layout_add_schedule = findViewById(R.id.layout_add_schedule);
        layout_enter_schedule = findViewById(R.id.layout_enter_schedule);
        layout_add_schedule.setOnClickListener(this);
        layout_enter_schedule.setOnClickListener(this);
        num1.setOnClickListener(this);
        num2.setOnClickListener(this);
        num3.setOnClickListener(this);
        num4.setOnClickListener(this);
        num5.setOnClickListener(this);
        num6.setOnClickListener(this);
        num7.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // A click on a view with any other id does nothing.
        switch (v.getId()) {
            case R.id.layout_add_schedule:
                Intent intent = new Intent(getContext(), TODOCreateActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("calendarID", -1);
                getContext().startActivity(intent);
                break;
            case R.id.layout_enter_schedule:
                Intent intent2 = new Intent(getContext(), TODOMainActivityV2.class);
                getContext().startActivity(intent2);
                break;
            case R.id.num1:
                // Each day case shows the dialog, then passes a clone of calFirstDayOfWeek moved
                // forward by the cell's offset plus that day's stored list; num1 uses offset 0 and
                // num4 offset 3, so a week starting on the 13th gives the 16th.
                scheduleDialog.show();
                Calendar  c = (Calendar) calFirstDayOfWeek.clone();
                scheduleDialog.setData(c,list1);
                break;
            case R.id.num2:
                scheduleDialog.show();
                Calendar calendar2 = (Calendar) calFirstDayOfWeek.clone();
                calendar2.add(Calendar.DATE, 1);
                scheduleDialog.setData(calendar2,list2);
                break;
            case R.id.num3:
                scheduleDialog.show();
                Calendar calendar3 = (Calendar) calFirstDayOfWeek.clone();
                calendar3.add(Calendar.DATE, 2);
                scheduleDialog.setData(calendar3,list3);
                break;
            case R.id.num4:
                scheduleDialog.show();
                Calendar calendar4 = (Calendar) calFirstDayOfWeek.clone();
                calendar4.add(Calendar.DATE, 3);
                scheduleDialog.setData(calendar4,list4);
                break;
            case R.id.num5:
                scheduleDialog.show();
                Calendar calendar5 = (Calendar) calFirstDayOfWeek.clone();
                calendar5.add(Calendar.DATE, 4);
                scheduleDialog.setData(calendar5,list5);
                break;
            case R.id.num6:
                scheduleDialog.show();
                Calendar calendar6 = (Calendar) calFirstDayOfWeek.clone();
                calendar6.add(Calendar.DATE, 5);
                scheduleDialog.setData(calendar6,list6);
                break;
            case R.id.num7:
                scheduleDialog.show();
                Calendar calendar7 = (Calendar) calFirstDayOfWeek.clone();
                calendar7.add(Calendar.DATE, 6);
                scheduleDialog.setData(calendar7,list7);
                break;
        }
    }


}
