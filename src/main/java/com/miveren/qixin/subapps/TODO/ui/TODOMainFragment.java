package com.miveren.qixin.subapps.TODO.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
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

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.miveren.qixin.R;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.service.listener.NetWorkCallBack;
import com.miveren.qixin.storage.db.entity.ScheduleEntity;
import com.miveren.qixin.storage.db.manager.RXDBTODOManager;
import com.miveren.qixin.storage.db.manager.RXTODOManager;
import com.miveren.qixin.subapps.TODO.utils.AlarmUtils;
import com.miveren.qixin.subapps.TODO.widget.CalendarRecyclerViewV3;
import com.miveren.qixin.subapps.TODO.widget.CalendarView.TODOEvent;
import com.miveren.qixin.subapps.TODO.widget.CalenderRecyclerViewAllAdapterV2;
import com.miveren.qixin.ui.base.BaseActivity;
import com.miveren.qixin.ui.widget.popupdialog.RFDialog;
import com.miveren.qixin.utils.constant.Constants;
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
     * Request code passed with the WRITE_CALENDAR permission check in onActivityCreated.
     */
    private static final int TODO_PERIMISSION_CREATE_CODE = 0x01;

    /**
     * Local database access used for the day and default queries and for deleting a row after a
     * server delete succeeds.
     */
    RXDBTODOManager mManager;
    /**
     * Account name of the current user, read once in onCreate and passed to every query and server
     * call that takes a user.
     */
    String jid;

    public LinearLayout mWeekBar;
    /**
     * 需要保证根据时间从小到大的顺序排列
     */
    volatile List<ScheduleEntity> todoBeanList = new ArrayList<>();
    CalenderRecyclerViewAllAdapterV2 allAdapter;
    CalendarRecyclerViewV3 calendarRecyclerView;
    /**
     * Background loads and server calls run on this pool; load-more is the exception and runs on
     * whatever thread calls its listener.
     */
    ExecutorService threadPools = Executors.newCachedThreadPool();
    int todayYear;
    int todayMonth;
    int todayDay;
    Calendar todayCalendar;

    TextView showChooseDate;

    /**
     * Selected date as text: a four-digit year and a two-digit month and day, cut from a yyyyMMdd
     * string. They are compared against formatted reminder times, so the leading zeros must be
     * kept.
     */
    String clickYear;
    String clickMonth;
    String clickday;


    //区分按天的数据还是默认实时的数据
    boolean isDayData;


    /**
     * Created together with the fragment object, so posted work runs on the looper of the thread
     * that built it; results from the pool reach the list and adapter through it.
     */
    Handler handler = new Handler();
    /**
     * Reset to 1 by every full reload; each load-more increments it before fetching.
     */
    private int pageNo = 1;
    /**
     * Page size for day queries; load-more uses the same 30 as its threshold.
     */
    private int perpage = 30;

    SharedPreferences calendarSp;
    /**
     * Filled by createCalendarID and read by createCalendarAccount, so the lookup must run before
     * any insert.
     */
    String accountName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jid = RuixinApp.getInstance().getAccountName();
        mManager = new RXDBTODOManager(getActivity());
        // Starts paging again at the first page for this instance.
        pageNo = 1;

        //初次启动页面
        if (todoBeanList.size() != 0) {
            todoBeanList.clear();
        }

        // For a new instance the field still has its default false here, so the else branch loads
        // the default list.
        if (isDayData) {
            threadPools.execute(() -> {
                // The class-level lock orders this load with refresh, load-more, date selection
                // and the onStart loads, including those of other instances, so their query steps
                // never interleave.
                synchronized (TODOMainFragment.class) {
                    RXTODOManager.getInstance(getActivity())
                            .getCurrentDayTodoList(pageNo, perpage, jid, clickYear, clickMonth, clickday);
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
                    Calendar toDay = Calendar.getInstance();
                    // Calendar months are zero-based, so "03" becomes 2, and the hour, minute and
                    // second keep the current time. For example "2024","03","05" gives 5 March
                    // 2024 at the present time of day.
                    toDay.set(Integer.parseInt(clickYear), Integer.parseInt(clickMonth) - 1, Integer.parseInt(clickday));
                    List<ScheduleEntity> bufferList = new ArrayList<>();
                    List<String> timeList = new ArrayList<>();
                    Map<String, ScheduleEntity> map = new HashMap<>();
                    // Local entries the database returns for the target day; they are filtered
                    // again below by their own reminder times.
                    List<ScheduleEntity> canidateList = mManager.queryTODOFromTargetDay(jid, toDay);
                    for (int i = 0; i < canidateList.size(); i++) {
                        ScheduleEntity entity = canidateList.get(i);
                        // notificationArray holds comma-separated epoch-millisecond strings, and
                        // each one is parsed as a long. An empty or non-numeric element throws
                        // NumberFormatException and ends this load before anything is posted.
                        String[] array = entity.getNotificationArray().split(",");
                        for (int j = 0; j < array.length; j++) {
                            String timeValue = array[j];
                            toDay.setTimeInMillis(Long.parseLong(timeValue));
                            // Formats in the default time zone. For example "202403050930" splits
                            // into "2024", "03" and "05", and the hour and minute part is ignored.
                            String dayTime = format.format(toDay.getTime());
                            String year = dayTime.substring(0, 4);
                            String month = dayTime.substring(4, 6);
                            String day = dayTime.substring(6, 8);
                            // Only the first reminder of an entity that falls on the clicked day
                            // is kept, and the break stops the same entity from being added twice.
                            if (clickYear.equals(year) && clickMonth.equals(month) && clickday.equals(day)) {
                                timeList.add(timeValue + "_" + i);
                                // The key is the reminder timestamp plus the entity's index, so
                                // two entities with the same time are both kept in time order.
                                map.put(timeValue + "_" + i, entity);
                                break;
                            }
                        }
                    }
                    //因为要按事件时间排序
                    Collections.sort(timeList);
                    // The keys are sorted as text. For millisecond values with the same number of
                    // digits this matches numeric order, and equal times fall back to the suffix
                    // as text, so "1709600000000_12" comes before "1709600000000_3".
                    for (int i = 0; i < timeList.size(); i++) {
                        // Looks up each sorted key to rebuild the entities in reminder-time order.
                        bufferList.add(map.get(timeList.get(i)));
                    }
                    // The adapter must be notified on the handler's thread, so the list update and
                    // the notify are posted rather than run from the pool.
                    handler.post(() -> {
                        todoBeanList.clear();
                        todoBeanList.addAll(bufferList);
                        allAdapter.notifyDataSetChanged();
                    });
                }
            });
        } else {
            threadPools.execute(() -> {
                synchronized (TODOMainFragment.class) {
                    RXTODOManager.getInstance(getActivity()).getDefaultListTodo(jid);
                    // Entries after the present moment, used in the order the query returns them.
                    List<ScheduleEntity> defaultList = mManager.queryTODOAfterNow(jid);
                    handler.post(() -> {
                        todoBeanList.clear();
                        todoBeanList.addAll(defaultList);
                        allAdapter.notifyDataSetChanged();
                    });
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_todomain, container, false);
        // Views and the adapter are created here, which is before onStart runs its loader.
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        //启动页面初始化默认排列或者进入页面的时候重新排列
        pageNo = 1;
        // Reloads in the current mode. Coming back to the fragment keeps a selected day instead of
        // falling back to the default list, because isDayData is set to false only in initView.
        if (isDayData) {
            threadPools.execute(() -> {
                synchronized (TODOMainFragment.class) {
                    // Clearing happens in the same post as the refill, so the clear and the refill
                    // form one step with respect to the other loaders.
                    RXTODOManager.getInstance(getActivity())
                            .getCurrentDayTodoList(pageNo, perpage, jid, clickYear, clickMonth, clickday);
                    // The same day filtering and sorting as in onCreate: it keeps entities that
                    // have a reminder on the clicked day and orders them by that reminder time.
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
                    Calendar toDay = Calendar.getInstance();
                    toDay.set(Integer.parseInt(clickYear), Integer.parseInt(clickMonth) - 1, Integer.parseInt(clickday));
                    List<ScheduleEntity> bufferList = new ArrayList<>();
                    List<String> timeList = new ArrayList<>();
                    Map<String, ScheduleEntity> map = new HashMap<>();
                    List<ScheduleEntity> canidateList = mManager.queryTODOFromTargetDay(jid, toDay);
                    for (int i = 0; i < canidateList.size(); i++) {
                        ScheduleEntity entity = canidateList.get(i);
                        String[] array = entity.getNotificationArray().split(",");
                        for (int j = 0; j < array.length; j++) {
                            String timeValue = array[j];
                            toDay.setTimeInMillis(Long.parseLong(timeValue));
                            String dayTime = format.format(toDay.getTime());
                            String year = dayTime.substring(0, 4);
                            String month = dayTime.substring(4, 6);
                            String day = dayTime.substring(6, 8);
                            if (clickYear.equals(year) && clickMonth.equals(month) && clickday.equals(day)) {
                                timeList.add(timeValue + "_" + i);
                                map.put(timeValue + "_" + i, entity);
                                break;
                            }
                        }
                    }
                    //因为要按事件时间排序
                    Collections.sort(timeList);
                    for (int i = 0; i < timeList.size(); i++) {
                        bufferList.add(map.get(timeList.get(i)));
                    }
                    handler.post(() -> {
                        todoBeanList.clear();
                        todoBeanList.addAll(bufferList);
                        allAdapter.notifyDataSetChanged();
                    });
                }
            });
        } else {
            threadPools.execute(() -> {
                synchronized (TODOMainFragment.class) {
                    RXTODOManager.getInstance(getActivity()).getDefaultListTodo(jid);
                    List<ScheduleEntity> defaultList = mManager.queryTODOAfterNow(jid);
                    handler.post(() -> {
                        todoBeanList.clear();
                        todoBeanList.addAll(defaultList);
                        allAdapter.notifyDataSetChanged();
                    });
                }
            });
        }
    }

    private void initView(View view) {
        mWeekBar = view.findViewById(R.id.week_bar_v2);
        calendarRecyclerView = view.findViewById(R.id.calendar_recyclerview);
        showChooseDate = view.findViewById(R.id.choose_date);
        calendarRecyclerView.setAdapter(getActivity().getSupportFragmentManager());
        todayCalendar = Calendar.getInstance();
        todayYear = todayCalendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based; adding 1 gives the month number shown in the title.
        todayMonth = todayCalendar.get(Calendar.MONTH) + 1;
        todayDay = todayCalendar.get(Calendar.DAY_OF_MONTH);
        //更新标题栏当前时间。
        String tmp1 = (todayMonth < 10) ? "0" + todayMonth : String.valueOf(todayMonth);
        // Zero-pads the day as the line above does for the month, so 5 March 2024 shows as
        // "2024.03.05".
        String tmp2 = (todayDay < 10) ? "0" + todayDay : String.valueOf(todayDay);
        showChooseDate.setText(todayYear + "." + tmp1 + "." + tmp2);
        // A newly created view always starts in default mode, whatever day was selected before.
        isDayData = false;
        allAdapter = new CalenderRecyclerViewAllAdapterV2(getActivity().getApplicationContext(), getActivity(), todoBeanList);
        calendarRecyclerView.setCalendarRecyclerViewAdapter(allAdapter);
        // The listeners and week bar need the views and adapter assigned above.
        initLintener();
        initWeekBar();
        // Assigned here, during onCreateView, which runs before onActivityCreated starts
        // initSystemCalendarAccount, the method that reads it.
        calendarSp = getActivity().getSharedPreferences("TODO", Activity.MODE_PRIVATE);
    }


    private void initLintener() {
        calendarRecyclerView.setOnCalendarMonthChangedListener(date -> {
            //表示展示默认的，朝后面移动排序的
            clickYear = date.substring(0, 4);
            // The month callback's date starts with yyyyMM; characters 4 to 6 are the two-digit
            // month.
            clickMonth = date.substring(4, 6);
            clickday = "01";
            showChooseDate.setText(clickYear + "." + clickMonth + "." + clickday);
            // Not locked and does not touch the list. It only sends the month start to
            // getDefaultListTodoWithMonth, with a null callback.
            threadPools.execute(() -> {
                Calendar currentDay = Calendar.getInstance();
                currentDay.set(Integer.parseInt(clickYear), Integer.parseInt(clickMonth) - 1, Integer.parseInt(clickday));
                List<Long> timeList = new ArrayList<>();
                timeList.add(currentDay.getTimeInMillis());
                // fastjson serializes the one-element list as a JSON array holding a single
                // millisecond number.
                String timelistStr = JSON.toJSONString(timeList);
                RXTODOManager.getInstance(getActivity())
                        .getDefaultListTodoWithMonth(RuixinApp.getInstance().getAccountName(), timelistStr, null);
            });
        });
        // In day mode, refresh applies the same reminder-time filtering and sorting to the
        // queryTODOFromTargetDay results as the other loaders.
        calendarRecyclerView.setRefreshListener(() -> {
            // A pull to refresh always starts again from the first page.
            pageNo = 1;
            threadPools.execute(() -> {
                synchronized (TODOMainFragment.class) {
                    if (isDayData) {
                        RXTODOManager.getInstance(getActivity()).getCurrentDayTodoList(pageNo, perpage, jid, clickYear, clickMonth, clickday);
                        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
                        Calendar toDay = Calendar.getInstance();
                        toDay.set(Integer.parseInt(clickYear), Integer.parseInt(clickMonth) - 1, Integer.parseInt(clickday));
                        List<ScheduleEntity> bufferList = new ArrayList<>();
                        List<String> timeList = new ArrayList<>();
                        Map<String, ScheduleEntity> map = new HashMap<>();
                        List<ScheduleEntity> canidateList = mManager.queryTODOFromTargetDay(jid, toDay);
                        for (int i = 0; i < canidateList.size(); i++) {
                            ScheduleEntity entity = canidateList.get(i);
                            String[] array = entity.getNotificationArray().split(",");
                            for (int j = 0; j < array.length; j++) {
                                String timeValue = array[j];
                                toDay.setTimeInMillis(Long.parseLong(timeValue));
                                String dayTime = format.format(toDay.getTime());
                                String year = dayTime.substring(0, 4);
                                String month = dayTime.substring(4, 6);
                                String day = dayTime.substring(6, 8);
                                if (clickYear.equals(year) && clickMonth.equals(month) && clickday.equals(day)) {
                                    timeList.add(timeValue + "_" + i);
                                    map.put(timeValue + "_" + i, entity);
                                    break;
                                }
                            }
                        }
                        //因为要按事件时间排序
                        Collections.sort(timeList);
                        for (int i = 0; i < timeList.size(); i++) {
                            bufferList.add(map.get(timeList.get(i)));
                        }
                        Log.e("test", "______refresh");
                        handler.post(() -> {
                            todoBeanList.clear();
                            todoBeanList.addAll(bufferList);
                            allAdapter.notifyDataSetChanged();
                            // The swipe spinner is stopped only after the list has been replaced,
                            // in both branches.
                            if (calendarRecyclerView.getSwipe_layout().isRefreshing()) {
                                calendarRecyclerView.getSwipe_layout().setRefreshing(false);
                            }
                        });

                    } else {
                        RXTODOManager.getInstance(getActivity()).getDefaultListTodo(jid);
                        List<ScheduleEntity> defaultList = mManager.queryTODOAfterNow(jid);
                        handler.post(() -> {
                            todoBeanList.clear();
                            todoBeanList.addAll(defaultList);
                            allAdapter.notifyDataSetChanged();
                            if (calendarRecyclerView.getSwipe_layout().isRefreshing()) {
                                calendarRecyclerView.getSwipe_layout().setRefreshing(false);
                            }
                        });
                    }
                }
            });
        });
        calendarRecyclerView.setLoadMoreListener(() -> {
            // Runs on the listener's calling thread, not the pool, so this lock can block that
            // thread while another loader holds it.
            synchronized (TODOMainFragment.class) {
                //todo list数据少于30时就不再加载更多
                if (todoBeanList.size() < 30) {
                    return;
                }
                // Incremented before the fetch, so the first load-more asks for page 2.
                pageNo++;
                if (isDayData) {
                    // Day mode appends the page the server manager returns exactly as given,
                    // without the reminder-day filtering and sorting that the other day loaders
                    // apply.
                    List<ScheduleEntity> nextPage = new ArrayList<>(RXTODOManager.getInstance(getActivity()).getCurrentDayTodoList(pageNo, perpage, jid, clickYear, clickMonth, clickday));
                    Log.e("test", "______loadmore");
                    handler.post(() -> {
                        todoBeanList.addAll(nextPage);
                        allAdapter.notifyDataSetChanged();
                    });

                } else {
                    // Default mode replaces the whole list with getDefaultListTodo's result
                    // instead of appending, and pageNo is not passed to it.
                    List<ScheduleEntity> defaultList = new ArrayList<>(RXTODOManager.getInstance(getActivity()).getDefaultListTodo(jid));
                    handler.post(() -> {
                        todoBeanList.clear();
                        todoBeanList.addAll(defaultList);
                        allAdapter.notifyDataSetChanged();
                    });
                }
            }
        });
        calendarRecyclerView.setOnCalendarViewItemClickListener(new CalendarRecyclerViewV3.OnCalendarViewItemClickListener() {
            @Override
            public void onDateSelected(String date, int position) {
                // The clicked date comes as yyyyMMdd, for example "20240305", which splits into
                // "2024", "03" and "05".
                clickYear = date.substring(0, 4);
                clickMonth = date.substring(4, 6);
                clickday = date.substring(6, 8);
                // Switches to day mode; onStart, refresh and load-more follow this choice from now
                // on.
                isDayData = true;
                pageNo = 1;
                // Tells the adapter the mode and the selected day as one yyyyMMdd string.
                allAdapter.setDisplayData(isDayData, clickYear + clickMonth + clickday);
                showChooseDate.setText(clickYear + "." + clickMonth + "." + clickday);
                // The formatter, calendar and buffers are created for each click and captured by
                // the pool task below.
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
                Calendar toDay = Calendar.getInstance();
                List<ScheduleEntity> bufferList = new ArrayList<>();
                List<String> timeList = new ArrayList<>();
                Map<String, ScheduleEntity> map = new HashMap<>();
                threadPools.execute(() -> {
                    synchronized (TODOMainFragment.class) {
                        RXTODOManager.getInstance(getActivity()).getCurrentDayTodoList(pageNo, perpage, jid, clickYear, clickMonth, clickday);
                        Log.e("test", "______dateselected");
                        if (bufferList.size() == 0) {
                            // Same filtering as the other day loaders: only the first reminder
                            // that falls on the clicked day counts, and entities are ordered by
                            // that time.
                            toDay.set(Integer.parseInt(clickYear), Integer.parseInt(clickMonth) - 1, Integer.parseInt(clickday));
                            List<ScheduleEntity> canidateList = mManager.queryTODOFromTargetDay(jid, toDay);
                            for (int i = 0; i < canidateList.size(); i++) {
                                ScheduleEntity entity = canidateList.get(i);
                                String[] array = canidateList.get(i).getNotificationArray().split(",");
                                for (int j = 0; j < array.length; j++) {
                                    String timeValue = array[j];
                                    toDay.setTimeInMillis(Long.parseLong(array[j]));
                                    String dayTime = format.format(toDay.getTime());
                                    String year = dayTime.substring(0, 4);
                                    String month = dayTime.substring(4, 6);
                                    String day = dayTime.substring(6, 8);
                                    if (clickYear.equals(year) && clickMonth.equals(month) && clickday.equals(day)) {
                                        timeList.add(timeValue + "_" + i);
                                        map.put(timeValue + "_" + i, entity);
                                        break;
                                    }
                                }
                            }
                            //因为要按事件时间排序
                            Collections.sort(timeList);
                            for (int i = 0; i < timeList.size(); i++) {
                                bufferList.add(map.get(timeList.get(i)));
                            }
                        }
                        // The list is replaced on the handler's thread. Clearing an already empty
                        // list is skipped, which has the same effect as clearing it.
                        handler.post(() -> {
                            if (todoBeanList.size() != 0) {
                                todoBeanList.clear();
                            }
                            todoBeanList.addAll(bufferList);
                            allAdapter.notifyDataSetChanged();
                        });
                    }
                });
            }
        });
        calendarRecyclerView.setOnCalendarViewListItemClickListener(new CalendarRecyclerViewV3.OnCalendarViewListItemClickListener() {
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder holder, int position, ScheduleEntity schedule) {
                RFDialog dialog = new RFDialog(getActivity());
                String type = "任务";
                // Alarm-type entries are labeled 提醒, and all other types keep 任务 in the confirm
                // text.
                if (schedule.getType().intValue() == Constants.TODO_TYPE_ALARM) {
                    type = "提醒";
                }
                dialog.setContent("删除该" + type)
                        .setLeftButton("确定", v -> {
                            // The server delete runs on the pool; local changes happen only after
                            // the success callback.
                            threadPools.execute(() -> {
                                RXTODOManager.getInstance(getActivity()).delTodo(schedule, new NetWorkCallBack() {
                                    @Override
                                    public void success(String s) {
                                        handler.post(() -> {
                                            allAdapter.removeItem(position);
                                            mManager.deleteTODO(schedule);
                                            AlarmUtils.deleteSystemCalendarAlarm(schedule);
                                            dialog.close();
                                            EventBus.getDefault().post(new TODOEvent());
                                        });
                                    }

                                    @Override
                                    public void failure() {

                                    }
                                });
                            });
                        })
                        .setRightButton("取消", view -> {
                            dialog.close();
                        })
                        .show();
            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position, ScheduleEntity schedule) {

            }
        });
    }

    private void initWeekBar() {
        // Adds one label per entry of R.array.week. Each label gets zero width and weight 1, so
        // the labels share the bar equally.
        String[] arr = getResources().getStringArray(R.array.week);
        for (int i = 0; i < arr.length; i++) {
            String week = arr[i];
            TextView textView = new TextView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            textView.setLayoutParams(params);
            textView.setText(week);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            if (i == 0 || i == arr.length - 1) {
                textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.ruixin_blue));
            } else {
                textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.ruixin_blue));
            }
            textView.setGravity(Gravity.CENTER);

            mWeekBar.addView(textView);
        }
    }

    /**
     * 创建系统日历账户
     */
    private void initSystemCalendarAccount() {
        threadPools.execute(new Runnable() {
            @Override
            public void run() {
                // -1 marks that no id is cached yet. Any other value is logged and reused without
                // touching the calendar provider.
                long calID = calendarSp.getLong("calID", -1);
                if (calID == -1) {
                    // The lookup or insert runs on the pool thread, and its id is then written
                    // back to preferences.
                    long calendarID = createCalendarID();
                    //将calendarID保存在sp中
                    calendarSp.edit().putLong("calID", calendarID).apply();
                } else {
                    LogUtils.d(TAG, "SharePerfence已经存在瑞信账户：" + calID);
                }

            }
        });


    }

    /**
     * 查询或创建Calendar账户
     */
    private long createCalendarID() {
        // Stored in the field so that createCalendarAccount uses the same name for the account,
        // calendar name and owner.
        accountName = getResources().getString(R.string.app_name_channel);
        // The projection order fixes the column indexes read below: 0 is _ID and 1 is
        // ACCOUNT_NAME.
        String[] projection = new String[]{
                CalendarContract.Calendars._ID,
                CalendarContract.Calendars.ACCOUNT_NAME};

        long calCursor = -1;
        // With no selection, every calendar the provider returns is scanned for a matching account
        // name.
        Cursor cursor = getActivity().getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                projection,
                null,
                null,
                null,
                null);
        // If several calendars match, the id of the last one read is kept.
        while (cursor.moveToNext()) {
            if (accountName.equals(cursor.getString(1))) {
                calCursor = cursor.getLong(0);
                LogUtils.d(TAG, "系统日历存在richfit_todo账户：" + calCursor);
            }
        }
        cursor.close();
        // No match was found, so a new local calendar is inserted and its id becomes the result.
        if (calCursor == -1) {
            calCursor = createCalendarAccount();
            LogUtils.d(TAG, "创建的richfit_todo账户：" + calCursor);
        }
        return calCursor;
    }

    /**
     * 创建系统日历账户
     */
    private long createCalendarAccount() {
        ContentResolver cr = getActivity().getContentResolver();
        Uri uri = CalendarContract.Calendars.CONTENT_URI;
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName);
        // ACCOUNT_TYPE_LOCAL marks a calendar that lives only on the device and is not synced to a
        // server.
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        value.put(CalendarContract.Calendars.NAME, accountName);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, accountName);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, 0xFF5555);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        value.put(CalendarContract.Calendars.CAN_MODIFY_TIME_ZONE, 1);
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 1);
        value.put(CalendarContract.Calendars.MAX_REMINDERS, 8);
        value.put(CalendarContract.Calendars.ALLOWED_REMINDERS, "0,1,4");
        value.put(CalendarContract.Calendars.ALLOWED_AVAILABILITY, "0,1,2");
        value.put(CalendarContract.Calendars.ALLOWED_ATTENDEE_TYPES, "0,1,2,3");

        // The calendar provider accepts a new Calendars row only from a caller that marks itself
        // as a sync adapter and names the matching account name and type in the URI.
        uri = uri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        Uri result = cr.insert(uri, value);
        // The provider returns a content URI whose last segment is the new row id, which is parsed
        // into a long.
        return Long.parseLong(result.getLastPathSegment());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //6.0动态申请日历权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The system calendar account is set up here only when this check returns true.
            boolean result = ((BaseActivity) getActivity()).permissionManage.checkSelfPermission(Manifest.permission.WRITE_CALENDAR, TODO_PERIMISSION_CREATE_CODE);
            if (result) {
                initSystemCalendarAccount();
            }
        } else {
            initSystemCalendarAccount();
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EventBus.getDefault().post(new TODOEvent());
    }
}
