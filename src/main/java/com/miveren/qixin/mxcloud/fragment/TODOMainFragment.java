package com.miveren.qixin.mxcloud.fragment;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CalendarContract;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.service.listener.NetWorkCallBack;
import com.miveren.qixin.storage.db.entity.ScheduleEntity;
import com.miveren.qixin.storage.db.manager.RXDBTODOManager;
import com.miveren.qixin.storage.db.manager.RXTODOManager;
import com.miveren.qixin.subapps.TODO.utils.AlarmUtils;
import com.miveren.qixin.subapps.TODO.widget.CalendarRecyclerViewV3;
import com.miveren.qixin.subapps.TODO.widget.CalendarView.TODOEvent;
import com.miveren.qixin.subapps.TODO.widget.CalenderRecyclerViewAllAdapterV2;
import com.miveren.qixin.ui.base.BaseActivity;
import com.miveren.qixin.utils.constant.Constants;
import com.miveren.qixin.ui.widget.popupdialog.RFDialog;
import com.miveren.rfutils.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public class TODOMainFragment extends Fragment {
    private static final String TAG = "TODOMainFragment";

    /**
     * Shows the selected date as yyyy.MM.dd. It is set to today in initView, and updated by month
     * changes and date taps.
     */
    TextView showChooseDate;

    //组件相关
    CalendarRecyclerViewV3 calendarRecyclerView;

    /**
     * Set in createCalendarID from the app_name_channel string. It must be set before
     * createCalendarAccount reads it.
     */
    String accountName;

    //星期栏
    public LinearLayout mWeekBar;
    //插入系统日程 sharedperference
    SharedPreferences calendarSp;
    //当前时间
    Calendar todayCalendar;
    /**
     * This same instance is passed to the adapter in initView. Every load clears and refills it
     * rather than assigning a new list, then tells the adapter to redraw.
     */
    volatile List<ScheduleEntity> todoBeanList = new ArrayList<>();
    CalenderRecyclerViewAllAdapterV2 allAdapter;

    /**
     * Four-digit year and zero-padded two-digit month and day, e.g. "03". Day-mode filtering
     * compares them as text with slices of a yyyyMMddHHmm string, so the padding matters.
     */
    String clickYear, clickMonth, clickday;
    /**
     * False shows the default upcoming list; true shows the selected day. Only onDateSelected sets
     * it to true, and initView sets it back to false.
     */
    boolean isDayData;

    RXDBTODOManager mManager;

    /**
     * Account id read once in onCreate and passed to every fetch and query.
     */
    String jid;
    //线程池
    ExecutorService threadPools = Executors.newCachedThreadPool();
    //当前日期
    int todayYear, todayMonth, todayDay;
    //分页
    private int pageNo = 1;//第一页
    /**
     * perpage equals the 30-entry threshold load-more uses to decide whether a full first page
     * came back. pageNo goes back to 1 on each full reload.
     */
    private int perpage = 30;//显示条目

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment. Posts
     * through it run adapter updates off the worker threads.
     */
    Handler handler = new Handler();

    /**
     * Starts the first load as soon as the fragment is created. onStart runs the same load again,
     * and the class lock makes the two run one after the other.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jid = RuixinApp.getInstance().getAccountName();
        mManager = new RXDBTODOManager(getActivity());
        //获取数据
        pageNo = 1;
        if (todoBeanList.size() != 0) {
            todoBeanList.clear();
        }
        // On a new instance nothing has set isDayData yet, so it still holds its default false and
        // the default branch runs.
        if (isDayData) {
            threadPools.execute(() -> {
                // A lock on the class object, not on the instance, serializes every load from
                // every instance. Without it, one load's clear could land between another load's
                // clear and addAll and mix the two results.
                synchronized (TODOMainFragment.class) {
                    //先拉取天的网络数据
                    RXTODOManager.getInstance(getActivity()).getCurrentDayTodoList(pageNo, perpage, jid, clickYear, clickMonth, clickday);
                    //再去读数据库,要获取的区间长度是当天
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
                    Calendar c = Calendar.getInstance();
                    // Calendar months are 0-based, so "03" becomes 2 (March). The time of day
                    // stays at the current time, and the query uses only the day.
                    c.set(Integer.parseInt(clickYear), Integer.parseInt(clickMonth) - 1, Integer.parseInt(clickday));
                    List<ScheduleEntity> list1 = new ArrayList<>();
                    List<String> scheduleData = new ArrayList<>();
                    Map<String, ScheduleEntity> scheduleMap = new HashMap<>();
                    List<ScheduleEntity> oriEntityList = mManager.queryTODOFromTargetDay(jid, c);
                    //对数据库返回的数据时间排序
                    for (int i = 0; i < oriEntityList.size(); i++) {
                        ScheduleEntity temp = oriEntityList.get(i);
                        // notificationArray is a comma-separated list of epoch-millisecond
                        // strings. Each one is formatted in the default time zone and its first
                        // eight characters are compared with the selected day. The break keeps
                        // only the first reminder that matches, so each entity appears at most
                        // once.
                        String[] split = temp.getNotificationArray().split(",");
                        for (int j = 0; j < split.length; j++) {
                            String noti = split[j];
                            // Reuses c, which the query above no longer needs, as a scratch
                            // calendar to format each reminder.
                            c.setTimeInMillis(Long.parseLong(noti));
                            String ds = sdf.format(c.getTime());
                            String year = ds.substring(0, 4);
                            String month = ds.substring(4, 6);
                            String day = ds.substring(6, 8);
                            if (clickYear.equals(year) && clickMonth.equals(month) && clickday.equals(day)) {
                                scheduleData.add(noti + "_" + i);
                                // The key is the raw timestamp string plus the entity's index, so
                                // two entities with the same timestamp are both kept in time order.
                                scheduleMap.put(noti + "_" + i, temp);
                                // Stops at the first reminder on this day. Later reminders of the
                                // same entity on the same day add no second row.
                                break;
                            }
                        }
                    }
                    //对数据按时间排序
                    Collections.sort(scheduleData);
                    //根据按时间排序生成的list 转为最终的数据结果
                    for (int i = 0; i < scheduleData.size(); i++) {
                        // Rebuilds the entities in the order of their sorted keys. The sort
                        // compares the keys as text, which matches time order while all timestamps
                        // have the same number of digits: 13 for millisecond times from 2001
                        // through 2286.
                        list1.add(scheduleMap.get(scheduleData.get(i)));
                    }
                    todoBeanList.clear();
                    todoBeanList.addAll(list1);
                    // notifyDataSetChanged must run on the UI thread, so the worker posts it
                    // instead of calling it directly.
                    handler.post(() -> {
                        allAdapter.notifyDataSetChanged();
                    });
                }
            });
        } else {
            threadPools.execute(() -> {
                synchronized (TODOMainFragment.class) {
                    //先拉取网络数据
                    RXTODOManager.getInstance(getActivity()).getDefaultListTodo(jid);
                    //再去读数据库
                    todoBeanList.clear();
                    // Default mode shows the database rows from now on, read after the network
                    // fetch has had its chance to update them.
                    todoBeanList.addAll(mManager.queryTODOAfterNow(jid));
                    //ui刷新
                    handler.post(() -> {
                        allAdapter.notifyDataSetChanged();
                    });
                }
            });

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_todomain, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        mWeekBar = view.findViewById(R.id.week_bar_v2);
        calendarRecyclerView = view.findViewById(R.id.calendar_recyclerview);
        // Hands the calendar widget this fragment's child fragment manager.
        calendarRecyclerView.setAdapter(getChildFragmentManager());

        showChooseDate = view.findViewById(R.id.choose_date);

        //设置显示当天日期
        todayCalendar = Calendar.getInstance();
        todayYear = todayCalendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so one is added to get the calendar month, e.g. 2 becomes 3.
        todayMonth = todayCalendar.get(Calendar.MONTH) + 1;
        todayDay = todayCalendar.get(Calendar.DAY_OF_MONTH);
        // Pads to two digits, so month 3 and day 7 show as yyyy.03.07.
        String showTodayMonth = todayMonth < 10 ? "0" + todayMonth : String.valueOf(todayMonth);
        String showTodayDay = todayDay < 10 ? "0" + todayDay : String.valueOf(todayDay);
        showChooseDate.setText(todayYear + "." + showTodayMonth + "." + showTodayDay);

        // Every new view starts in default mode, even if an earlier view of this fragment was in
        // day mode.
        isDayData = false;
        //默认显示
        allAdapter = new CalenderRecyclerViewAllAdapterV2(getActivity().getApplicationContext(), getActivity(), todoBeanList);
        // The adapter must exist before initLintener, because the listeners call it.
        calendarRecyclerView.setCalendarRecyclerViewAdapter(allAdapter);
        initLintener();

        initWeekBar();

        // Used only by initSystemCalendarAccount. That runs from onActivityCreated, which in the
        // fragment lifecycle follows onViewCreated, so this value is already set.
        calendarSp = getActivity().getSharedPreferences("TODO", Context.MODE_PRIVATE);
    }

    /**
     * Connects the calendar widget's month-change, refresh, load-more, date-tap and long-press
     * callbacks to the shared list and the managers.
     */
    private void initLintener() {
        //对月份切换监听
        calendarRecyclerView.setOnCalendarMonthChangedListener(yearmonth -> {
            // yearmonth arrives as yyyyMM. The day resets to "01", and neither the mode nor the
            // shown list changes here.
            clickYear = yearmonth.substring(0, 4);
            clickMonth = yearmonth.substring(4, 6);
            clickday = "01";//默认是1号
            showChooseDate.setText(clickYear + "." + clickMonth + "." + clickday);
            threadPools.execute(() -> {
                // Builds the 1st of the new month at the current time of day. Its millisecond
                // value, wrapped in a one-item JSON array, is the month key sent to
                // getDefaultListTodoWithMonth.
                Calendar cclick = Calendar.getInstance();
                cclick.set(Integer.parseInt(clickYear), Integer.parseInt(clickMonth) - 1, Integer.parseInt(clickday));

                List<Long> list = new ArrayList<>();
                list.add(cclick.getTimeInMillis());
                String beforesJson = JSON.toJSONString(list);
                RXTODOManager.getInstance(getActivity()).getDefaultListTodoWithMonth(RuixinApp.getInstance().getAccountName(), beforesJson, null);
            });
        });

        //这里做refresh更新操作，不做load more处理
        calendarRecyclerView.setRefreshListener(() -> {
            // A pull-to-refresh restarts paging at page 1, so load-more continues from page 2
            // afterwards.
            pageNo = 1;
            threadPools.execute(() -> {
                synchronized (TODOMainFragment.class) {
                    // Reloads in whichever mode is active, with the same steps as onCreate.
                    if (isDayData) {//日模式
                        //先拉取天的网络数据
                        RXTODOManager.getInstance(getActivity()).getCurrentDayTodoList(pageNo, perpage, jid, clickYear, clickMonth, clickday);
                        //再去读数据库,要获取的区间长度是当天
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
                        Calendar c = Calendar.getInstance();
                        c.set(Integer.parseInt(clickYear), Integer.parseInt(clickMonth) - 1, Integer.parseInt(clickday));
                        List<ScheduleEntity> list1 = new ArrayList<>();
                        List<String> scheduleData = new ArrayList<>();
                        Map<String, ScheduleEntity> scheduleMap = new HashMap<>();
                        List<ScheduleEntity> oriEntityList = mManager.queryTODOFromTargetDay(jid, c);
                        //对数据库返回的数据时间排序
                        for (int i = 0; i < oriEntityList.size(); i++) {
                            ScheduleEntity temp = oriEntityList.get(i);
                            String[] split = temp.getNotificationArray().split(",");
                            for (int j = 0; j < split.length; j++) {
                                String noti = split[j];
                                c.setTimeInMillis(Long.parseLong(noti));
                                String ds = sdf.format(c.getTime());
                                String year = ds.substring(0, 4);
                                String month = ds.substring(4, 6);
                                String day = ds.substring(6, 8);
                                if (clickYear.equals(year) && clickMonth.equals(month) && clickday.equals(day)) {
                                    scheduleData.add(noti + "_" + i);
                                    scheduleMap.put(noti + "_" + i, temp);
                                    break;
                                }
                            }
                        }
                        //对数据按时间排序
                        Collections.sort(scheduleData);
                        for (int i = 0; i < scheduleData.size(); i++) {
                            list1.add(scheduleMap.get(scheduleData.get(i)));
                        }
                        todoBeanList.clear();
                        todoBeanList.addAll(list1);
                        Log.e("test", "______refresh");
                        handler.post(() -> {
                            allAdapter.notifyDataSetChanged();
                            // Stops the swipe spinner after the redraw. The check skips the call
                            // when the spinner is not showing.
                            if (calendarRecyclerView.getSwipe_layout().isRefreshing()) {
                                calendarRecyclerView.getSwipe_layout().setRefreshing(false);
                            }
                        });
                    } else {//默认列表
                        //先拉取网络数据
                        RXTODOManager.getInstance(getActivity()).getDefaultListTodo(jid);
                        //再去读数据库
                        todoBeanList.clear();
                        todoBeanList.addAll(mManager.queryTODOAfterNow(jid));

                        handler.post(() -> {
                            allAdapter.notifyDataSetChanged();
                            if (calendarRecyclerView.getSwipe_layout().isRefreshing()) {
                                calendarRecyclerView.getSwipe_layout().setRefreshing(false);
                            }
                        });
                    }
                }
            });

        });

        // Unlike the other loaders, this body runs on the thread that calls the listener, without
        // going through the thread pool. It takes the same class lock.
        calendarRecyclerView.setLoadMoreListener(() -> {
            synchronized (TODOMainFragment.class) {
                // Fewer than 30 entries means the first page was not full, so there is no next
                // page. For example, with 12 entries it returns and pageNo stays unchanged.
                if (todoBeanList.size() < 30) {//未满30条，数据不足
                    return;
                }
                // Moves to the next page, e.g. from 1 to 2, before the fetch uses it.
                pageNo++;

                // Day mode appends the entries that getCurrentDayTodoList returns for the new page
                // to the list already shown.
                if (isDayData) {
                    //先拉取天的网络数据
                    todoBeanList.addAll(RXTODOManager.getInstance(getActivity()).getCurrentDayTodoList(pageNo, perpage, jid, clickYear, clickMonth, clickday));
                    Log.e("test", "______loadmore");
                    handler.post(() -> {
                        allAdapter.notifyDataSetChanged();
                    });
                } else {
                    // Default mode replaces the whole list with what getDefaultListTodo returns
                    // instead of appending a page.
                    //先拉取网络数据
                    List<ScheduleEntity> fetched = new ArrayList<>(RXTODOManager.getInstance(getActivity()).getDefaultListTodo(jid));
                    todoBeanList.clear();
                    todoBeanList.addAll(fetched);
                    handler.post(() -> {
                        allAdapter.notifyDataSetChanged();
                    });
                }
            }
        });

        //对日期点击监听
        calendarRecyclerView.setOnCalendarViewItemClickListener(new CalendarRecyclerViewV3.OnCalendarViewItemClickListener() {
            @Override
            public void onDateSelected(String yearMonthDay, int flag) {
                // yearMonthDay arrives as yyyyMMdd and is split into the three padded fields.
                clickYear = yearMonthDay.substring(0, 4);
                clickMonth = yearMonthDay.substring(4, 6);
                clickday = yearMonthDay.substring(6, 8);
                // Switching to day mode here also makes onStart, refresh and load-more load this
                // day from now on.
                isDayData = true;
                pageNo = 1;
                // Tells the adapter the mode and the day as one yyyyMMdd string.
                allAdapter.setDisplayData(isDayData, clickYear + clickMonth + clickday);
                showChooseDate.setText(clickYear + "." + clickMonth + "." + clickday);

                // The formatter, calendar, lists and map are new on each tap and are captured by
                // the background task. The task reads the click fields when it runs.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
                Calendar c = Calendar.getInstance();
                List<ScheduleEntity> list1 = new ArrayList<>();
                List<String> scheduleData = new ArrayList<>();
                Map<String, ScheduleEntity> scheduleMap = new HashMap<>();
                threadPools.execute(() -> {
                    synchronized (TODOMainFragment.class) {
                        //先拉取天的网络数据
                        RXTODOManager.getInstance(getActivity()).getCurrentDayTodoList(pageNo, perpage, jid, clickYear, clickMonth, clickday);

                        Log.e("test", "______dateselected");
                        if (list1.size() == 0) {
                            // Moves c to the tapped day (month made 0-based) before the day query,
                            // then reuses it to format reminders.
                            c.set(Integer.parseInt(clickYear), Integer.parseInt(clickMonth) - 1, Integer.parseInt(clickday));
                            List<ScheduleEntity> oriEntityList = mManager.queryTODOFromTargetDay(jid, c);
                            //对数据库返回的数据做时间排序
                            for (int i = 0; i < oriEntityList.size(); i++) {
                                ScheduleEntity temp = oriEntityList.get(i);
                                String[] split = oriEntityList.get(i).getNotificationArray().split(",");

                                for (int j = 0; j < split.length; j++) {
                                    String noti = split[j];
                                    c.setTimeInMillis(Long.parseLong(split[j]));
                                    String ds = sdf.format(c.getTime());
                                    String year = ds.substring(0, 4);
                                    String month = ds.substring(4, 6);
                                    String day = ds.substring(6, 8);
                                    if (clickYear.equals(year) && clickMonth.equals(month) && clickday.equals(day)) {
                                        scheduleData.add(noti + "_" + i);
                                        scheduleMap.put(noti + "_" + i, temp);
                                        break;
                                    }
                                }
                            }
                            //对数据按时间排序
                            Collections.sort(scheduleData);
                            for (int i = 0; i < scheduleData.size(); i++) {
                                list1.add(scheduleMap.get(scheduleData.get(i)));
                            }
                        }
                        if (todoBeanList.size() != 0) {
                            todoBeanList.clear();
                        }
                        // Fills the shared list with this day's entries in reminder-time order.
                        todoBeanList.addAll(list1);
                        handler.post(() -> {
                            allAdapter.notifyDataSetChanged();
                        });
                    }
                });
            }
        });

        //对CalendarView所包含的RecyclerView的日程列表点击监听
        calendarRecyclerView.setOnCalendarViewListItemClickListener(new CalendarRecyclerViewV3.OnCalendarViewListItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position, ScheduleEntity beanA) {

            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder holder, int position, ScheduleEntity beanA) {
                RFDialog dialog = new RFDialog(getActivity());

                dialog.setContent("删除该" + (beanA.getType() == Constants.TODO_TYPE_ALARM ? "提醒" : "任务"))
                        .setLeftButton("确定", view -> {
                            // Deletes on the server from a pool thread. Local removal happens only
                            // in success, so on failure the row, the database record and the
                            // dialog all stay.
                            threadPools.execute(() -> RXTODOManager.getInstance(getActivity()).delTodo(beanA, new NetWorkCallBack() {
                                @Override
                                public void success(String object) {
                                    handler.post(() -> {
                                        allAdapter.removeItem(position);
                                        mManager.deleteTODO(beanA);
                                        AlarmUtils.deleteSystemCalendarAlarm(beanA);
                                        dialog.close();
                                        EventBus.getDefault().post(new TODOEvent());
                                    });
                                }

                                @Override
                                public void failure() {
                                }
                            }));
                        })
                        .setRightButton("取消", view -> dialog.close())
                        .show();
            }
        });
    }


    /**
     * 初始化星期栏
     */
    private void initWeekBar() {
        // Adds one label per entry of the week string array to the week bar, in array order.
        String[] weeks = getResources().getStringArray(R.array.week);

        for (int i = 0; i < weeks.length; i++) {
            String week = weeks[i];
            TextView weekTitle = new TextView(getActivity());
            // A width of 0 with weight 1 shares the bar width equally among the labels, e.g. seven
            // labels get a seventh each.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            weekTitle.setLayoutParams(layoutParams);
            weekTitle.setText(week);
            weekTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            if (i == 0 || i == weeks.length - 1) {
                weekTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.ruixin_blue));
            } else {
                weekTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.ruixin_blue));
            }
            weekTitle.setGravity(Gravity.CENTER);
            mWeekBar.addView(weekTitle);
        }
    }

    /**
     * Runs on the pool because createCalendarID queries the calendar content provider.
     */
    private void initSystemCalendarAccount() {
        threadPools.execute(new Runnable() {
            @Override
            public void run() {
                //需要初始化
                long id = calendarSp.getLong("calID", -1);
                // -1 means no id has been saved yet. The first run finds or creates the account
                // and stores its id under calID, and later runs only log the saved id.
                if (id == -1) {
                    long createId = createCalendarID();
                    calendarSp.edit().putLong("calID", createId).apply();
                } else {
                    LogUtils.d(TAG, "SharePerfence已经存在示例账户：" + id);
                }
            }
        });
    }

    /**
     * Reloads in the current mode each time the fragment starts, so coming back after a date tap
     * reloads that day.
     */
    @Override
    public void onStart() {
        super.onStart();
        pageNo = 1;
        if (isDayData) {
            threadPools.execute(() -> {
                synchronized (TODOMainFragment.class) {
                    //先拉取天的网络数据
                    RXTODOManager.getInstance(getActivity()).getCurrentDayTodoList(pageNo, perpage, jid, clickYear, clickMonth, clickday);
                    //再去读数据库,要获取的区间长度是当天
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
                    Calendar c = Calendar.getInstance();
                    c.set(Integer.parseInt(clickYear), Integer.parseInt(clickMonth) - 1, Integer.parseInt(clickday));
                    List<ScheduleEntity> list1 = new ArrayList<>();
                    List<String> scheduleData = new ArrayList<>();
                    Map<String, ScheduleEntity> scheduleMap = new HashMap<>();
                    List<ScheduleEntity> oriEntityList = mManager.queryTODOFromTargetDay(jid, c);
                    //对数据库返回的数据时间排序
                    for (int i = 0; i < oriEntityList.size(); i++) {
                        ScheduleEntity temp = oriEntityList.get(i);
                        String[] split = temp.getNotificationArray().split(",");
                        for (int j = 0; j < split.length; j++) {
                            String noti = split[j];
                            c.setTimeInMillis(Long.parseLong(noti));
                            String ds = sdf.format(c.getTime());
                            String year = ds.substring(0, 4);
                            String month = ds.substring(4, 6);
                            String day = ds.substring(6, 8);
                            if (clickYear.equals(year) && clickMonth.equals(month) && clickday.equals(day)) {
                                scheduleData.add(noti + "_" + i);
                                scheduleMap.put(noti + "_" + i, temp);
                                break;
                            }
                        }
                    }
                    //对数据按时间排序
                    Collections.sort(scheduleData);
                    //根据按时间排序生成的list 转为最终的数据结果
                    for (int i = 0; i < scheduleData.size(); i++) {
                        list1.add(scheduleMap.get(scheduleData.get(i)));
                    }
                    todoBeanList.clear();
                    todoBeanList.addAll(list1);
                    handler.post(() -> {
                        allAdapter.notifyDataSetChanged();
                    });
                }
            });
        } else {
            threadPools.execute(() -> {
                synchronized (TODOMainFragment.class) {
                    //先拉取网络数据
                    RXTODOManager.getInstance(getActivity()).getDefaultListTodo(jid);
                    //再去读数据库
                    todoBeanList.clear();
                    todoBeanList.addAll(mManager.queryTODOAfterNow(jid));
                    //ui刷新
                    handler.post(() -> {
                        allAdapter.notifyDataSetChanged();
                    });
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().post(new TODOEvent());
    }

    /**
     * Returns the _ID of the first system calendar whose ACCOUNT_NAME equals the app_name_channel
     * string. If no calendar matches, it creates one and returns the new id.
     */
    private long createCalendarID() {
        // Set here because createCalendarAccount, called below, reads the same field.
        accountName = getResources().getString(R.string.app_name_channel);

        long calID = -1;
        String[] projection = new String[]{
                CalendarContract.Calendars._ID,
                CalendarContract.Calendars.ACCOUNT_NAME};
        Cursor cursor = getActivity().getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, projection, null, null, null, null);

        // Column 1 is ACCOUNT_NAME and column 0 is _ID, in the order given by the projection.
        while (cursor.moveToNext()) {
            String accntName = cursor.getString(1);

            if (accountName.equals(accntName)) {
                calID = cursor.getLong(0);
                LogUtils.d(TAG, "系统日历存在example_todo账户：" + calID);
                break;
            }
        }
        // The cursor is closed before any insert, so the lookup does not hold it open.
        cursor.close();
        if (calID == -1) {
            calID = createCalendarAccount();
            LogUtils.d(TAG, "创建的example_todo账户：" + calID);
        }
        return calID;
    }

    /**
     * Inserts a visible local calendar owned by accountName, with the reminder, availability and
     * attendee types it allows, and returns the new row id.
     */
    private long createCalendarAccount() {
        ContentResolver cr = getActivity().getContentResolver();
        Uri uri = CalendarContract.Calendars.CONTENT_URI;

        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);//此帐户为本地账户
        values.put(CalendarContract.Calendars.NAME, accountName);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, accountName);//名字
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, 0xff5555);//颜色
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        values.put(CalendarContract.Calendars.CAN_MODIFY_TIME_ZONE, 1);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName);
        values.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 1);
        values.put(CalendarContract.Calendars.MAX_REMINDERS, 8);
        values.put(CalendarContract.Calendars.ALLOWED_REMINDERS, "0,1,4");
        values.put(CalendarContract.Calendars.ALLOWED_AVAILABILITY, "0,1,2");
        values.put(CalendarContract.Calendars.ALLOWED_ATTENDEE_TYPES, "0,1,2,3");

        // The calendar provider accepts Calendars inserts only from a sync adapter. These query
        // parameters mark the call as one, for this account name and the local account type.
        uri = uri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();

        // The URI the provider returns ends with the new row's id, which is parsed as a long.
        return Long.parseLong(cr.insert(uri, values).getLastPathSegment());
    }


    /**
     * Sets up the system-calendar account only when calendar writes are allowed. On Android 6.0
     * and later it needs WRITE_CALENDAR at runtime; before that the permission is granted at
     * install.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The cast requires the host activity to be a BaseActivity, since its permissionManage
            // does the check.
            BaseActivity baseActivity = (BaseActivity) getActivity();
            boolean hasPermission = baseActivity.permissionManage.checkSelfPermission(Manifest.permission.WRITE_CALENDAR, TODO_PERIMISSION_CREATE_CODE);
            if (hasPermission) {
                initSystemCalendarAccount();
            }
        } else {
            initSystemCalendarAccount();
        }
    }

    /**
     * Request code passed with the WRITE_CALENDAR permission check.
     */
    private static final int TODO_PERIMISSION_CREATE_CODE = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EventBus.getDefault().post(new TODOEvent());
    }
}
