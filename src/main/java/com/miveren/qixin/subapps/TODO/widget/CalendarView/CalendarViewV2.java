/*
 * Renders one month as a grid of day cells and moves a floating "selected" marker to whichever
 * cell is picked. setCalendarItemAdapter or setDateEventList rebuilds the grid through
 * initCalendarView: it builds a sorted map of day models and copies it into dayModelTreeMap. It
 * then calls updateCalendarView, which inflates the layout once and hands the map and event list
 * to the adapter. A grid click or an external call goes through setClickSelectedView, which
 * notifies the listener and then positions and labels the marker. currYear and currMonth record
 * the displayed month and decide whether a selection counts as a month change.
 */
package com.miveren.qixin.subapps.TODO.widget.CalendarView;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miveren.qixin.R;
import com.miveren.rfutils.utils.LogUtils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.List;
import java.util.TreeMap;

/**
 * @Description: 日历视图
 */
public class CalendarViewV2 extends FrameLayout {
    private static final String TAG = "CalendarViewV2";

    /**
     * 用于显示日历的表格
     */
    protected GridView calendarGridView;
    /**
     * 月份的总View
     */
    View rootView;

    /**
     * 日历格子的适配器，显示当月日期，可能包含上一个月的几天以及下一个月的几天
     */
    protected CalendarItemAdapterV2 calendarItemAdapter;

    /**
     * Kept as the same instance across rebuilds, since it is what the adapter receives on each
     * update.
     */
    public TreeMap<String, CalendarItemModel> dayModelTreeMap = new TreeMap<>();
    /**
     * Defaults to the device clock; a non-null server calendar passed to setCalendarItemAdapter
     * replaces it by reference.
     */
    Calendar mCurrentCalendar = Calendar.getInstance();

    /**
     * 选中日期的背景容器及选中块
     */
    protected
    RelativeLayout
            selectedContainer;
    protected
    TextView
            selectedFloatingView;


    /**
     * One-based month (Calendar.MONTH + 1), so it compares directly with the month digits taken
     * from a date string.
     */
    int currMonth;
    int currYear;


    /**
     * When false, clicks on cells outside currMonth are ignored.
     */
    boolean isClickOtherMonth = true;

    private String selectedDate;
    private List<String> dateEventList;

    private OnDateSelectedListener onDateSelectedListener;


    private Context mContext;

    public CalendarViewV2(Context context) {
        this(context, null);
    }

    public CalendarViewV2(Context context, AttributeSet attrs) {
        // 采用反射机制调用, 对应继承了的构造函数
        super(context, attrs);
        mContext = context;
    }

    /**
     * Must be called before setDateEventList or any click, because updateCalendarView dereferences
     * calendarItemAdapter.
     */
    public void setCalendarItemAdapter(CalendarItemAdapterV2 adapter, List<String> dateEventList, Calendar serverCurrent) {

        this.calendarItemAdapter = adapter;
        this.dateEventList = dateEventList;
        if(serverCurrent != null ) {
            this.mCurrentCalendar = serverCurrent;
        }
        initCalendarView();
    }

    public void setDateEventList(List<String> dateEventList) {
        this.dateEventList = dateEventList;
        initCalendarView();
    }

    protected void initCalendarView() {

        // The grid is always built for the month of mCurrentCalendar, and its own day is marked
        // SELECTED.
        long curMill = mCurrentCalendar.getTimeInMillis();
        currYear = mCurrentCalendar.get(Calendar.YEAR);
        currMonth = mCurrentCalendar.get(Calendar.MONTH) + 1;

        TreeMap<String, CalendarItemModel> treeMap = getDefaultCalendarDataListByYearMonth(CalendarHelper.YEAR_MONTH_FORMAT.format(curMill));

        //设置选中样式
        for (CalendarItemModel dayModel : treeMap.values()) {
            if (CalendarHelper.areEqualDays(dayModel.getTimeMill(), curMill)) {
                dayModel.setStatus(CalendarItemModel.Status.SELECTED);
            }
        }

        setDayModelTreeMap(treeMap);

        }

    public void setClickSelectedView(String userInputDate) {

        // Expects at least six leading digits, year in characters 0-3 and month in 4-5, or
        // parseInt and substring throw.
        int year = Integer.parseInt(userInputDate.substring(0, 4));
        int month = Integer.parseInt(userInputDate.substring(4, 6));
        //日历上所对应的位置
        int clickPosition = CalendarHelper.getClickPositionFromDate(userInputDate);

        // onDateSelected always fires first, then onChangeMonth only when the year or month
        // differs from the displayed one; with no listener both are skipped.
        if (onDateSelectedListener != null) {
            onDateSelectedListener.onDateSelected(userInputDate, clickPosition);
            if (currMonth != month || currYear != year) {
                onDateSelectedListener.onChangeMonth(userInputDate);
            }
        }

        //记录当前选中的那天
        selectedDate = userInputDate;
        //点击事件
        animateSelectedViewToPos(clickPosition);
        setSelectedFloatingView(selectedDate);
    }

    /**
     * 根据年月获取当月显示日期列表，其中包含上一个月和下一个月的一部分
     * 比如2016年8月，这个月的 1号是星期一，那么就会显示前一个月的最后一个星期天，也就是
     * 2016年7月31日，然后补全到 NUM_ROWS * 7 个格子
     *
     * @param yearMonth 年月
     * @return 返回结果为 数量为 NUM_ROWS * 7 个的 CalendarItemModel 对象，按日期为键
     */
    private TreeMap<String, CalendarItemModel> getDefaultCalendarDataListByYearMonth(String yearMonth) {
        int NUM_ROWS = CalendarHelper.NUM_ROWS;
        Calendar today = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        // If parsing fails the error is only logged and mill stays 0, so the grid is built around
        // the epoch instant.
        long mill = 0;
        try {
            mill = CalendarHelper.YEAR_MONTH_FORMAT.parse(yearMonth).getTime();
        } catch (ParseException e) {
            LogUtils.e(e);
        }
        cal.setTimeInMillis(mill);
        int month = cal.get(Calendar.MONTH);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // Calendar numbers weekdays Sunday=1 through Saturday=7.
        int firstWeekDay = cal.get(Calendar.DAY_OF_WEEK);//该月1号是周几
        /*
         * 1.判断该月第一天所属的星期中所包含的上月的天数,若是星期天，则往前退6天
         *   如：2016.8.1，这一天是属于2016.7.31到2016.8.6这一周里的，那么要显示的话，前面7.31就要显示出来
         * 2.从当月1号减第一步算出的天数
         * 3.若是星期天，在列表最前面显示
         * */
        firstWeekDay -= 2;
        // Subtracting 2 gives the days back to the preceding Monday: a Wednesday 1st (4) steps
        // back 2, a Monday 1st (2) steps back 0, and a Sunday 1st (1 becomes -1, then 6) steps
        // back six. Rows therefore start on Monday.
        if (firstWeekDay < 0) firstWeekDay = 6;
        cal.add(Calendar.DAY_OF_WEEK, -firstWeekDay);
        Calendar tempCal = Calendar.getInstance();
        tempCal.setTimeInMillis(cal.getTimeInMillis());
        TreeMap<String, CalendarItemModel> tempCalendarItemList = new TreeMap<>();
        // NUM_ROWS * 7 consecutive days starting from that Monday; tempCal advances one day per
        // cell after the model is filled.
        for (int i = 0; i < NUM_ROWS * 7; i++) {
            CalendarItemModel calendarDayModel = new CalendarItemModel();
            calendarDayModel.setCurrentMonth(tempCal.get(Calendar.MONTH) == month);
            calendarDayModel.setToday(CalendarHelper.areEqualDays(tempCal.getTimeInMillis(), today.getTimeInMillis()));
            calendarDayModel.setTimeMill(tempCal.getTimeInMillis());
            // Saturdays and Sundays are flagged as holidays.
            calendarDayModel.setHoliday(1 == tempCal.get(Calendar.DAY_OF_WEEK) || 7 == tempCal.get(Calendar.DAY_OF_WEEK));
            calendarDayModel.setDayNumber(String.valueOf(tempCal.get(Calendar.DAY_OF_MONTH)));
            tempCal.add(Calendar.DATE, 1);
            String key = CalendarHelper.YEAR_MONTH_DAY_FORMAT.format(calendarDayModel.getTimeMill());
            tempCalendarItemList.put(key, calendarDayModel);
        }
        return tempCalendarItemList;
    }

    /**
     * 更新日历数据，用同一个的adapter来更新数据
     *
     * @param newList 新的对应某个月的数据列表
     */
    private void setDayModelTreeMap(TreeMap<String, CalendarItemModel> newList) {
        // The map is cleared and refilled rather than replaced, so the adapter keeps working on
        // the same map.
        if (dayModelTreeMap.size() != 0) {
            dayModelTreeMap.clear();
        }
        dayModelTreeMap.putAll(newList);
        updateCalendarView();
    }

    private void updateCalendarView() {
        initView();
        calendarItemAdapter.setDayModelList(dayModelTreeMap,dateEventList);
        calendarItemAdapter.notifyDataSetChanged();
    }

    protected void initView() {
        // Inflation happens only the first time; the view lookups, adapter and click listener
        // below are set again on every update.
        if (rootView == null) {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.todo_layout_calendar_view, this, true);
        }
        calendarGridView = (GridView) rootView.findViewById(R.id.todo_gridview);
        calendarGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // 选中块容器
        selectedContainer = (RelativeLayout) rootView.findViewById(R.id.selected_container);
        // 选中块
        selectedFloatingView = (TextView) rootView.findViewById(R.id.selected_view);
        //根据需要显示的行数设置GridView高度
        calendarGridView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dayModelTreeMap.size() * CalendarHelper.mItemHeight / 7));
        calendarGridView.setAdapter(calendarItemAdapter);

        calendarGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter maps grid position to the date string, which then drives selection
                // exactly as an external call would.
                selectedDate = calendarItemAdapter.getIndexToTimeMap().get(position);
                if (isClickOtherMonth()) {//月历
                    setClickSelectedView(selectedDate);
                }else{
                    //禁止滑动状态下，不是本月日期无法点击
                    int month = Integer.parseInt(selectedDate.substring(4, 6));
                    // Only the month digits are compared, not the year.
                    if (currMonth == month) {
                        setClickSelectedView(selectedDate);
                    }else{
                        LogUtils.d(TAG, "不可滑动状态下，不是本月的日期");
                    }
                }
            }
        });
    }

    /**
     * @param userInputDate  选中的时间
     */
    private void setSelectedFloatingView(String userInputDate) {
        // A six-character year-month string shows day "01"; otherwise characters 6-7 give the day.
        if(userInputDate.length()== 6)
            selectedFloatingView.setText("01");
        else {
            String day = userInputDate.substring(6,8);
            selectedFloatingView.setText(day);
        }

        selectedFloatingView.setBackgroundResource(R.drawable.todo_decorate_selected);
        //设置显示的背景大小
        RelativeLayout.LayoutParams flParams = new RelativeLayout.LayoutParams(CalendarHelper.mClickBackgroundDimen, CalendarHelper.mClickBackgroundDimen);
        // -1 is RelativeLayout.TRUE, centring the marker inside its container.
        flParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        selectedFloatingView.setLayoutParams(flParams);
        //设置背景容器的显示大小
        FrameLayout.LayoutParams rlTextViewParams = new FrameLayout.LayoutParams(CalendarHelper.mItemWidth, CalendarHelper.mItemHeight);
        selectedContainer.setLayoutParams(rlTextViewParams);
    }

    /**
     * 将选中块容器移动到 pos 对应的格子
     *
     * @param pos 当前点击项在列表中的位置
     */
    protected void animateSelectedViewToPos(int pos) {
        int x,y;
        // Position maps to column pos % 7 and row pos / 7; e.g. pos 9 gives x = 2 × item width and
        // y = 1 × item height.
        x = CalendarHelper.mItemWidth * (pos % 7);
        y = CalendarHelper.mItemHeight * (pos / 7);
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("X", selectedContainer.getX(), x);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("Y", selectedContainer.getY(), y);
        // Animates from the container's current coordinates to the target cell.
        ObjectAnimator.ofPropertyValuesHolder(selectedContainer, pvhX,pvhY).setDuration(1).start();
    }


    public boolean isClickOtherMonth() {
        return isClickOtherMonth;
    }

    public void setClickOtherMonth(boolean clickOtherMonth) {
        isClickOtherMonth = clickOtherMonth;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener) {
        this.onDateSelectedListener = onDateSelectedListener;
    }

    public interface OnDateSelectedListener {
        /**
         * 选中的日期不在当前显示的年月时回调
         */
        void onChangeMonth(String userInputDate);

        /**
         * @param userInputDate 选中的日期
         * @param position      选中日期在日历上的位置
         */
        void onDateSelected(String userInputDate, int position);
    }
}
