package com.miveren.qixin.subapps.TODO.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.storage.db.entity.ScheduleEntity;
import com.miveren.qixin.storage.db.manager.RXDBTODOManager;
import com.miveren.qixin.subapps.TODO.widget.CalendarView.CalendarHelper;
import com.miveren.qixin.subapps.TODO.widget.CalendarView.CalendarItemAdapterV2;
import com.miveren.qixin.subapps.TODO.widget.CalendarView.CalendarViewV2;
import com.miveren.qixin.subapps.TODO.widget.CalendarView.TODOEvent;
import com.miveren.rfutils.utils.LogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 一个月的月历，CalendarPagerAdapter 的一页。有提醒的日期下面做标记，待办变化（TODOEvent）时重新标记
 */
public class CalendarFragment extends Fragment {
    private static final String TAG = "CalendarFragment";
    /**
     * Bundle key under which newInstance stores the page position for onCreate.
     */
    private static final String POSITION = "position";

    /**
     * 显示当前月的页，前后各可翻 500 个月
     */
    public static final int MIDDLE_POSITION = 500;

    private int position;
    private CalendarViewV2 calendarView;
    private CalendarItemAdapterV2 calendarItemAdapter;
    private OnDateChooseListener onDateChooseListener;
    /**
     * Kept so a value set before onCreateView is applied once the view exists.
     */
    private boolean clickOtherMonth = true;
    /**
     * 本页的月份：当前月为今天，其他月为1号，默认选中这一天
     */
    private Calendar monthCalendar;

    public static CalendarFragment newInstance(int position) {
        CalendarFragment fragment = new CalendarFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(POSITION, position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt(POSITION);
        monthCalendar = Calendar.getInstance();
        // The middle page keeps today's date. Other pages first move to the 1st and then shift by
        // the month offset: position 502 gives the 1st of the month two months ahead, and 498 the
        // 1st two months back.
        if (position != MIDDLE_POSITION) {
            monthCalendar.set(Calendar.DAY_OF_MONTH, 1);
            monthCalendar.add(Calendar.MONTH, position - MIDDLE_POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        calendarView = new CalendarViewV2(getActivity());
        calendarView.setClickOtherMonth(clickOtherMonth);
        calendarView.setOnDateSelectedListener(new CalendarViewV2.OnDateSelectedListener() {
            @Override
            public void onChangeMonth(String userInputDate) {
                if (onDateChooseListener != null) {
                    onDateChooseListener.onChangeMonth(position, userInputDate);
                }
            }

            @Override
            public void onDateSelected(String userInputDate, int clickPosition) {
                if (onDateChooseListener != null) {
                    // The grid has 7 cells per row, so the 0-based row is the cell index divided
                    // by 7; cell 15, for example, is in row 2.
                    onDateChooseListener.onDateChoose(clickPosition, userInputDate, clickPosition / 7);
                }
            }
        });
        calendarItemAdapter = new CalendarItemAdapterV2(getActivity());
        // getDateEventList needs monthCalendar, which onCreate has already set, since onCreate
        // always runs before onCreateView.
        calendarView.setCalendarItemAdapter(calendarItemAdapter, getDateEventList(), monthCalendar);
        return calendarView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop. onCreateView runs before onStart, so
        // calendarItemAdapter and calendarView are already set whenever onTODOEvent can fire.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * 待办增删改后重新标记有提醒的日期
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTODOEvent(TODOEvent event) {
        // Reuses the day models already built by calendarView and only recomputes the list of
        // marked dates.
        calendarItemAdapter.setDayModelList(calendarView.dayModelTreeMap, getDateEventList());
        calendarItemAdapter.notifyDataSetChanged();
    }

    /**
     * 本页月历中有提醒的日期（yyyyMMdd），取自本地日程表
     */
    private List<String> getDateEventList() {
        List<String> dateEventList = new ArrayList<>();
        //表格最早从1号前6天开始
        Calendar firstDay = (Calendar) monthCalendar.clone();
        firstDay.set(Calendar.DAY_OF_MONTH, 1);
        firstDay.add(Calendar.DAY_OF_MONTH, -6);
        List<ScheduleEntity> list = RXDBTODOManager.getInstance(getActivity())
                .queryTODOByDate(RuixinApp.getInstance().getAccountName(), CalendarHelper.YEAR_MONTH_DAY_FORMAT.format(firstDay.getTime()));
        for (ScheduleEntity entity : list) {
            try {
                // notificationArray holds comma-separated epoch milliseconds, and each one is
                // turned into a yyyyMMdd day.
                String[] notifications = entity.getNotificationArray().split(",");
                for (String notification : notifications) {
                    String date = CalendarHelper.YEAR_MONTH_DAY_FORMAT.format(Long.parseLong(notification));
                    // Several reminders on the same day give one mark, because each date is added
                    // only once.
                    if (!dateEventList.contains(date)) {
                        dateEventList.add(date);
                    }
                }
            } catch (Exception e) {
                // A bad entry skips the rest of that schedule's reminders, but dates already added
                // from it are kept and the other schedules are still read.
                LogUtils.eTag("data_error", TAG, e);
            }
        }
        return dateEventList;
    }

    public void setClickOtherMonth(boolean clickOtherMonth) {
        this.clickOtherMonth = clickOtherMonth;
        // Before onCreateView the value is only stored; onCreateView then applies it.
        if (calendarView != null) {
            calendarView.setClickOtherMonth(clickOtherMonth);
        }
    }

    public void setOnDateChooseListener(OnDateChooseListener onDateChooseListener) {
        this.onDateChooseListener = onDateChooseListener;
    }

    /**
     * 选中日期，如同点击了它
     *
     * @param date yyyyMMdd
     */
    public void setSelectDate(String date) {
        // Has no effect before the view is created.
        if (calendarView != null) {
            calendarView.setClickSelectedView(date);
        }
    }

    public interface OnDateChooseListener {
        /**
         * @param postion 日期在月历表格中的位置
         * @param date    yyyyMMdd
         * @param row     日期所在的行
         */
        void onDateChoose(int postion, String date, int row);

        /**
         * 点了不属于本页月份的日期
         *
         * @param postion 本页在 CalendarPagerAdapter 中的位置
         * @param date    yyyyMMdd
         */
        void onChangeMonth(int postion, String date);
    }
}
