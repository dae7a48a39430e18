package com.miveren.qixin.subapps.TODO.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CalendarContract;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.R;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.service.listener.NetWorkCallBack;
import com.miveren.qixin.storage.db.entity.ScheduleEntity;
import com.miveren.qixin.storage.db.manager.RXDBTODOManager;
import com.miveren.qixin.storage.db.manager.RXTODOManager;
import com.miveren.qixin.subapps.TODO.adapter.CreateTODOAdapter;
import com.miveren.qixin.subapps.TODO.utils.AlarmUtils;
import com.miveren.qixin.subapps.TODO.widget.CalendarView.CalendarHelper;
import com.miveren.qixin.subapps.TODO.widget.OnRecyclerItemClickListener;
import com.miveren.qixin.ui.base.BaseFingerprintActivity;
import com.miveren.qixin.ui.widget.popupdialog.RFDialog;
import com.miveren.qixin.ui.widget.popupdialog.RFProgressDialog;
import com.miveren.qixin.ui.widget.popupdialog.RFSingleButtonDialog;
import com.miveren.qixin.utils.constant.Constants;
import com.miveren.rfutils.utils.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TODOCreateActivity extends BaseFingerprintActivity implements View.OnClickListener {

    private final static int TODO_PERIMISSION_CREATE_CODE = 1;
    private final static int TODO_PERIMISSION_WRITE_CODE = 2;
    /**
     * Turns epoch millis into 12 digits in yyyyMMddHHmm form; addSystemCalenderAlarm uses it to
     * rewrite the create and alert times before saving locally.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");

    private static final String TAG = "TODOCreateActivity";
    /**
     * What values mHandler switches on: 1 and 3 dismiss the progress dialog and close the screen,
     * while 2 has an empty case.
     */
    private static final int TODO_ADD_SYSTEM_CALENDAR_DONE = 1;
    private static final int TODO_ADD_SQLITE_DONE = 2;
    private static final int TODO_DELETE_SYSTEM_CALENDAR_DONE = 3;

    private EditText createTitleEdittext;
    private RecyclerView createTodoContentRecyclerview;
    RelativeLayout todoCancel;
    RelativeLayout todoDone;
    RelativeLayout todoDelete;
    TextView tvWordNumberWatcher;
    private final static int MAX_WORD_COUNT = 50;

    RXDBTODOManager mManager;
    private RFProgressDialog mDialog;
    private SharedPreferences calendarSp;
    List<Long> notificationList = new ArrayList<>();

    /**
     * Assigned only in createCalendarID from a string resource and read by createCalendarAccount
     * for the account, owner and display names.
     */
    String accountName;//瑞信待办账户名及显示名
    /**
     * Taken from the intent, but the calendar methods below use locals of the same name read from
     * the "calID" preference instead.
     */
    long calendarID;

    /**
     * -1 means a new to-do; any other value is the id of a stored row to edit or delete.
     */
    long todoID;
    /**
     * Selects which kind-specific extras (pubsub, meeting, email) are read in onCreate and copied
     * onto the saved entity.
     */
    int contentID;

    String title;
    int type;

    String source;

    String pubsubName;
    String pubsubAvatar;
    String shareSummary;
    String sharePic;

    String meetingID;
    String state;
    int meetingstate;

    String pageFlag;
    String from;

    /**
     * Runs calendar-account setup, server calls and calendar provider writes off the main thread;
     * shut down in onDestroy.
     */
    private ExecutorService fixedThreadPool = Executors.newFixedThreadPool(3);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        calendarID = getIntent().getLongExtra("calendarID", -1);
        // Read with getIntExtra and widened to long, so the caller must put the id as an int
        // extra.
        todoID = getIntent().getIntExtra("todoID", -1);
        contentID = getIntent().getIntExtra("contentID", Constants.TODO_CONTENTID_NEW);
        mManager = new RXDBTODOManager(this);
        calendarSp = getSharedPreferences("TODO", Context.MODE_PRIVATE);

        // Edit path: every field comes from the stored row rather than the intent. Each
        // comma-separated part of notificationArray is parsed with Long.parseLong, and a part that
        // does not parse throws here.
        if (todoID != -1) {
            ScheduleEntity bean = mManager.getBeanWithTodoId(todoID);
            String notificationArray = bean.getNotificationArray();
            String[] notifications = notificationArray.split(",");
            title = bean.getTitle();
            contentID = bean.getContentID();

            source = bean.getSource();
            type = bean.getType();
            if (contentID == Constants.TODO_CONTENTID_PUBSUB) {
                pubsubAvatar = bean.getPubsubAvatar();
                pubsubName = bean.getPubsubName();
                shareSummary = bean.getShareSummary();
                sharePic = bean.getSharePic();
            } else if(contentID == Constants.TODO_CONTENTID_EMAIL){

            } else if(contentID == Constants.TODO_CONTENTID_METTING){
                meetingID = bean.getMeetingID();
            }

            if (notificationList.size() != 0) {
                notificationList.clear();
            }
            for (int i = 0; i < notifications.length; i++) {
                notificationList.add(Long.parseLong(notifications[i]));
            }
        } else {
            // New to-do: the title, type and source come from the extras of the matching content
            // kind. For these three kinds the title extra must be present, because length() is
            // called on it.
            if (contentID == Constants.TODO_CONTENTID_PUBSUB) {
                title = getIntent().getStringExtra("title");
                // Truncates to 50 chars, which is not the weighted limit: 50 ASCII chars weigh
                // only 25, while 50 CJK chars weigh the full 50.
                if(title.length() > 50){
                    title = title.substring(0,50);
                }
                type = getIntent().getIntExtra("type", Constants.TODO_TYPE_ALARM);
                pubsubName = getIntent().getStringExtra("pubsubName");
                pubsubAvatar = getIntent().getStringExtra("pubsubAvatar");
                shareSummary = getIntent().getStringExtra("shareSummary");
                sharePic = getIntent().getStringExtra("sharePic");
                // For pubsub content, source holds the pubsub id extra.
                source = getIntent().getStringExtra("source");//pubsubID
            } else if (contentID == Constants.TODO_CONTENTID_METTING) {
                title = getIntent().getStringExtra("title");
                if(title.length() > 50){
                    title = title.substring(0,50);
                }
                meetingID = getIntent().getStringExtra("meetingID");
                state = getIntent().getStringExtra("state");
                meetingstate = getIntent().getIntExtra("meetingstate", 0);
                pageFlag = getIntent().getStringExtra("pageFlag");
                type = getIntent().getIntExtra("type", Constants.TODO_TYPE_ALARM);
            } else if (contentID == Constants.TODO_CONTENTID_EMAIL) {
                title = getIntent().getStringExtra("title");//邮件主题
                if(title.length() > 50){
                    title = title.substring(0,50);
                }
                // For email content, source holds the mailId extra.
                source = getIntent().getStringExtra("mailId");
                type = getIntent().getIntExtra("type", Constants.TODO_TYPE_ALARM);
            } else {
                // Plain new to-do: the type is fixed to alarm and title stays null, so the edit
                // box starts empty.
                type = Constants.TODO_TYPE_ALARM;
            }

            // Builds the first reminder. A selectDate extra is combined with the current hour and
            // minute, zero-padded. For example, at 9:05 the parsed string is selectDate + "09" +
            // "05". If that moment is already past, the current time is used instead, so the
            // default reminder is never earlier than now. On a parse failure the list stays empty
            // and the error is only logged.
            Calendar mCalendar = Calendar.getInstance();
            String selectDate = getIntent().getStringExtra("selectDate");
            if (!TextUtils.isEmpty(selectDate)) {
                int todoHour = mCalendar.get(Calendar.HOUR_OF_DAY);
                String hourStr = "";
                if (todoHour < 10) {
                    hourStr = "0" + todoHour;
                } else {
                    hourStr = String.valueOf(todoHour);
                }
                int todoMinute = mCalendar.get(Calendar.MINUTE);
                String minuteStr = "";
                if (todoMinute < 10) {
                    minuteStr = "0" + todoMinute;
                } else {
                    minuteStr = String.valueOf(todoMinute);
                }
                try {
                    Date date = CalendarHelper.YEAR_MONTH_DAY_FORMAT.parse(selectDate + hourStr + minuteStr);
                    if (date.getTime() < mCalendar.getTimeInMillis()) {
                        notificationList.add(mCalendar.getTimeInMillis());
                    } else {
                        notificationList.add(date.getTime());
                    }
                } catch (ParseException e) {
                    LogUtils.e(e);
                }
            } else {
                // With no date given, the single default reminder is the current moment.
                notificationList.add(mCalendar.getTimeInMillis());
            }
        }

        // Must run after notificationList is filled, since initView passes that list to the
        // adapter.
        initView();
        initListener();

        //检查系统权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissionManage.checkSelfPermission(Manifest.permission.WRITE_CALENDAR, TODO_PERIMISSION_CREATE_CODE)) {
                initSystemCalendarAccount();
            }
        } else {
            initSystemCalendarAccount();
        }
    }

    @Override
    protected void onDestroy() {
        // shutdown lets tasks already queued finish but rejects new ones, so a server callback can
        // still run after the screen has closed.
        fixedThreadPool.shutdown();
        super.onDestroy();
    }

    CreateTODOAdapter mAdapter;

    private void initView() {
        setContentView(R.layout.activity_todo_create);

        createTitleEdittext = findViewById(R.id.todo_create_edit_text_title);
        // Lets the title wrap onto up to three lines instead of scrolling sideways.
        createTitleEdittext.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        createTitleEdittext.setSingleLine(false);
        createTitleEdittext.setHorizontallyScrolling(false);
        createTitleEdittext.setMaxLines(3);
        createTitleEdittext.setText(TextUtils.isEmpty(title)?"":title);
        // Keeps the soft keyboard closed when the screen opens; tapping the title only turns on
        // the cursor.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        createTodoContentRecyclerview = findViewById(R.id.todo_create_recycler_view);
        todoCancel = findViewById(R.id.todo_create_cancel);
        todoDone = findViewById(R.id.todo_create_done);
        todoDelete = findViewById(R.id.todo_create_delete);
        tvWordNumberWatcher = ((TextView) findViewById(R.id.todo_tv_word_number_watcher));
        // Shows the remaining count for a title that was filled in before any typing.
        setLastWordCount();
        // An unchanged existing to-do offers delete; any edit to the title or the reminder list
        // switches to the done button.
        if (todoID != -1) {
            setDisplayDeleteBtn();
        } else {
            setDisplayDoneBtn();
        }

        createTodoContentRecyclerview.setHasFixedSize(true);
        createTodoContentRecyclerview.setItemAnimator(new DefaultItemAnimator());
        createTodoContentRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shares notificationList rather than a copy, so its edits are what
        // getTODORemindDate later returns.
        mAdapter = new CreateTODOAdapter(getApplicationContext(), this, notificationList);
        createTodoContentRecyclerview.setAdapter(mAdapter);
    }

    /**
     * Remaining = MAX_WORD_COUNT minus the weighted count. For example, "abc你" weighs 0.5 × 3 + 1
     * = 2.5, which rounds to 3, leaving 47. The colour is set only when the remainder is zero or
     * more. A negative remainder shows a toast on every text change and is still displayed as a
     * negative number.
     */
    private void setLastWordCount() {
        int wordNumber = calculateWordLength(createTitleEdittext.getText().toString());
        int lastTextSize = MAX_WORD_COUNT - wordNumber;
        if(lastTextSize >= 0){
            tvWordNumberWatcher.setTextColor(ContextCompat.getColor(this,R.color.todo_create_alert_text_color));
        } else {
            Toast.makeText(getApplicationContext(),getResources().getString(R.string.todo_edittext_textsize_max_alert),Toast.LENGTH_SHORT).show();
        }
        tvWordNumberWatcher.setText(String.valueOf(lastTextSize));
    }

    private int getInputWordCount(){
        return calculateWordLength(createTitleEdittext.getText().toString());
    }

    /**
     * 计算分享内容的长度，一个汉字、日文、韩文长度为1，英文字符长度为0.5(向上取整)
     */
    private int calculateWordLength(CharSequence c) {
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            int tmp = (int) c.charAt(i);
            // Only chars 1 to 126 count as half. Char 0, char 127 and every other UTF-16 unit
            // count as one, so an emoji stored as a surrogate pair weighs 2.
            if (tmp > 0 && tmp < 127) {
                len += 0.5;
            } else {
                len++;
            }
        }
        // Math.round rounds halves up: three ASCII chars give 1.5, which becomes 2.
        return (int) Math.round(len);
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden button's space in the layout.
     */
    public void setDisplayDoneBtn() {
        todoDone.setVisibility(View.VISIBLE);
        todoDelete.setVisibility(View.INVISIBLE);
    }

    public void setDisplayDeleteBtn() {
        todoDone.setVisibility(View.INVISIBLE);
        todoDelete.setVisibility(View.VISIBLE);
    }

    private void initListener() {
        todoCancel.setOnClickListener(this);
        todoDone.setOnClickListener(this);
        todoDelete.setOnClickListener(this);
        createTitleEdittext.setOnClickListener(this);

        // Taps on rows are ignored; only a long press acts.
        createTodoContentRecyclerview.addOnItemTouchListener(new OnRecyclerItemClickListener(createTodoContentRecyclerview) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {

            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh, final int position) {
                // The last row never offers removal.
                if (mAdapter.getItemCount() - 1 == position) {
                    return;
                }
                final RFDialog deleteDialog = new RFDialog(TODOCreateActivity.this);
                deleteDialog.setContent(getString(R.string.todo_alarm_delete_info))
                        .setLeftButton(getString(R.string.todo_ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Removes the reminder from the adapter's list and shows done so
                                // the shortened list can be saved.
                                mAdapter.removeItem(position);
                                mAdapter.notifyDataSetChanged();
                                deleteDialog.close();
                                setDisplayDoneBtn();
                            }
                        }).setRightButton(getString(R.string.todo_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.close();
                    }
                }).show();
            }
        });

        // Any keystroke reveals the done button, and the counter is recomputed after each change.
        createTitleEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                setDisplayDoneBtn();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                setLastWordCount();
            }
        });
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // The exit animation mirrors how the screen was opened: a side slide when editing, a fade
        // and bottom slide when creating.
        if (i == R.id.todo_create_cancel) {
            finish();
            if (todoID != -1) {
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            } else {
                overridePendingTransition(R.anim.alpha_in, R.anim.slide_bottom_out);
            }
        } else if (i == R.id.todo_create_done) {
            hideKeyboard();
            todoDone.setEnabled(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (permissionManage.checkSelfPermission(Manifest.permission.WRITE_CALENDAR, TODO_PERIMISSION_WRITE_CODE)) {
                    todoDone();
                }
            } else {
                todoDone();
            }

        } else if (i == R.id.todo_create_delete) {
            // Reloads the stored row to get its type, used for the progress wording, and its
            // eventIDArray. On server success the local row is removed and then its calendar
            // events, and the handler closes the screen.
            final ScheduleEntity scheduleEntity = mManager.getBeanWithTodoId(todoID);
            mDialog = new RFProgressDialog(TODOCreateActivity.this);
            mDialog.setMessage("删除" + (scheduleEntity.getType() == Constants.TODO_TYPE_ALARM ? "提醒" : "任务") + "中...");
            mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDialog.setIndeterminate(false);
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();

            fixedThreadPool.execute(() -> RXTODOManager.getInstance(TODOCreateActivity.this).delTodo(scheduleEntity, new NetWorkCallBack() {
                @Override
                public void success(String result) {
                    mManager.deleteTODOWithTodoID(todoID);
                    deleteSystemCalendarAlarm(scheduleEntity);
                }

                @Override
                public void failure() {

                }
            }));
        } else if (i == R.id.todo_create_edit_text_title) {
            // The cursor is hidden until the title is tapped.
            createTitleEdittext.setCursorVisible(true);
        }
    }

    /*
     * 点击完成按钮
     */
    private void todoDone() {
        String todoStr = createTitleEdittext.getText().toString().trim();
        if (TextUtils.isEmpty(todoStr)) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.todo_alarm_not_nullable), Toast.LENGTH_LONG).show();
            todoDone.setEnabled(true);
        } else {
            int wordCount = getInputWordCount();
            if(wordCount > 50){
                RFSingleButtonDialog mAlert = new RFSingleButtonDialog(this);
                mAlert.setContent(getResources().getString(R.string.todo_edittext_textsize_max_alert))
                        .setNegativeButton(getResources().getString(R.string.todo_ok), null);
                mAlert.show();
                todoDone.setEnabled(true);
            } else {
                // Takes the adapter's current reminder list, which may differ from the one built
                // in onCreate after rows were added or removed.
                notificationList = mAdapter.getTODORemindDate();
                if (notificationList.size() == 0) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.todo_alarm_no_alarm_date), Toast.LENGTH_LONG).show();
                    todoDone.setEnabled(true);
                    return;
                }

                mDialog = new RFProgressDialog(TODOCreateActivity.this);
                mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mDialog.setIndeterminate(false);
                mDialog.setCancelable(true);
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.show();

                // The create time is stored as a millis string; addSystemCalenderAlarm later
                // parses it back with Long.parseLong.
                Calendar calendar = Calendar.getInstance();
                // One server save is started for the whole list. The entity carries every
                // reminder time serialized as JSON.
                ScheduleEntity scheduleEntity = new ScheduleEntity();
                scheduleEntity.setTitle(todoStr);
                scheduleEntity.setJid(RuixinApp.getInstance().getAccountName());

                String notificationArray = JSON.toJSONString(notificationList);
                scheduleEntity.setCreateTime(String.valueOf(calendar.getTimeInMillis()));
                // Min and max give the first and last alert regardless of list order.
                scheduleEntity.setFirstAlertTime(Collections.min(notificationList));
                scheduleEntity.setLastAlertTime(Collections.max(notificationList));
                scheduleEntity.setNotificationArray(notificationArray);

                saveAlertWithSingle(scheduleEntity);
                // Sorting happens after the save is queued. The entity above was built from
                // the unsorted order.
                sortedList(notificationList);
            }
        }
    }

    @Override
    public void permissionGranted(int requestCode) {
        super.permissionGranted(requestCode);
        switch (requestCode) {
            case TODO_PERIMISSION_CREATE_CODE:
                initSystemCalendarAccount();
                break;
            case TODO_PERIMISSION_WRITE_CODE:
                todoDone();
                break;
        }
    }

    @Override
    public void permissionDenied(int requestCode) {
        // Only informs the user; no calendar work runs for either request code.
        super.permissionDenied(requestCode);
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.todo_system_calendar_no_perimission), Toast.LENGTH_LONG).show();
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TODO_ADD_SYSTEM_CALENDAR_DONE:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // Editing: the success toast appears only when the done button is showing, and
                    // the screen closes either way.
                    if (todoID != -1) {
                        if(todoDelete.getVisibility() == View.VISIBLE){

                        } else {
                            Toast.makeText(getApplicationContext(), R.string.todo_change_succesfull_alert_text_2, Toast.LENGTH_SHORT).show();
                        }
                        finish();
                        overridePendingTransition(R.anim.alpha_in, R.anim.slide_bottom_out);
                    } else {
                        // A to-do created from other content shows a confirmation dialog, and only
                        // its OK sets RESULT_OK and finishes. A plain new to-do toasts and
                        // finishes at once.
                        if(contentID != Constants.TODO_CONTENTID_NEW){
                            RFSingleButtonDialog mSuccessDialog = new RFSingleButtonDialog(TODOCreateActivity.this);
                            mSuccessDialog.setContent(getResources().getString(R.string.todo_create_succesfull_alert_text))
                                    .setNegativeButton(getResources().getString(R.string.todo_ok), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            setResult(RESULT_OK);
                                            finish();
                                        }
                                    });
                            mSuccessDialog.show();
                        } else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.todo_create_succesfull_alert_text_2), Toast.LENGTH_SHORT).show();
                            setResult(RESULT_OK);
                            finish();
                        }
                        overridePendingTransition(R.anim.alpha_in, R.anim.slide_bottom_out);
                    }
                    break;
                case TODO_ADD_SQLITE_DONE:

                    break;
                case TODO_DELETE_SYSTEM_CALENDAR_DONE:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // The toast depends on the delete button still being visible at this point.
                    if (todoDelete.getVisibility() == View.VISIBLE) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.todo_delete_succesfull_alert_text_2), Toast.LENGTH_SHORT).show();
                    }
                    setResult(RESULT_OK);
                    finish();
                    overridePendingTransition(R.anim.alpha_in, R.anim.slide_bottom_out);
                    break;
            }
        }
    };

    /**
     * Sorts in place, ascending, so the caller's list itself is reordered.
     */
    private void sortedList(List<Long> notificationList) {
        Collections.sort(notificationList);
    }

    /**
     * Joins with commas and no trailing separator: [5, 9] gives "5,9", and an empty list gives "".
     */
    private String list2String(List<Long> notificationList) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < notificationList.size(); i++) {
            builder.append(notificationList.get(i));
            if (i != notificationList.size() - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    //检查设备系统日历账户并创建
    private void initSystemCalendarAccount() {
        // Runs on the pool because it may query and insert into the calendar provider. The id
        // found or created is cached under "calID", so later runs skip the provider.
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                long calendarID = calendarSp.getLong("calID", -1);
                if (calendarID == -1) {
                    long calID = createCalendarID();
                    calendarSp.edit().putLong("calID", calID).apply();
                } else {
                    LogUtils.d(TAG, "SharePerfence已经存在瑞信账户：" + calendarID);
                }
            }
        });
    }


    //查找系统日历账户，不存在则创建
    private long createCalendarID() {
        // The calendar is matched by this resource string, so changing it makes the code create a
        // second calendar account.
        accountName = getResources().getString(R.string.app_name_channel);
        String selection = CalendarContract.Calendars.ACCOUNT_NAME;// 账户名
        String[] projection = new String[]{
                CalendarContract.Calendars._ID,
                selection
        };
        Cursor cursor = getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, projection, null, null, null);
        long calendarID = -1;
        // Scans every calendar row; if several share the account name, the last one seen wins.
        while (cursor.moveToNext()) {
            String _accountName = cursor.getString(1);
            if (accountName.equals(_accountName)) {
                calendarID = cursor.getLong(0);
                LogUtils.d(TAG, "系统日历存在richfit_todo账户：" + calendarID);
            }
        }
        cursor.close();
        if (calendarID == -1) {
            calendarID = createCalendarAccount();
            LogUtils.d(TAG, "创建的richfit_todo账户：" + calendarID);
        }
        return calendarID;
    }

    /**
     * Inserts a local calendar owned by accountName and returns its new row id, taken from the
     * last path segment of the insert URI.
     */
    private long createCalendarAccount() {
        ContentResolver cr = getContentResolver();
        Uri uri = CalendarContract.Calendars.CONTENT_URI;

        // 代表 要添加的账户
        ContentValues value = new ContentValues();

        // Name和accout_name为系统默认字段
        //CalendarContract.Calendars.ACCOUNT_NAME  对应  CalendarContract.Calendars.OWNER_ACCOUNT
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        value.put(CalendarContract.Calendars.NAME, accountName);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, accountName);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, 0xff5555);//颜色为十六进制
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        value.put(CalendarContract.Calendars.CAN_MODIFY_TIME_ZONE, 1);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 1);
        value.put(CalendarContract.Calendars.MAX_REMINDERS, 8);
        value.put(CalendarContract.Calendars.ALLOWED_REMINDERS, "0,1,4");
        value.put(CalendarContract.Calendars.ALLOWED_AVAILABILITY, "0,1,2");
        value.put(CalendarContract.Calendars.ALLOWED_ATTENDEE_TYPES, "0,1,2,3");

        // 系统日历表
        // CalendarContract.CALLER_IS_SYNCADAPTER   === "caller_is_syncadapter"
        uri = uri.buildUpon()
                .appendQueryParameter("caller_is_syncadapter", "true")
                .appendQueryParameter("account_name", accountName)
                .appendQueryParameter("account_type", CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        Uri insertUri = cr.insert(uri, value);
        long calendarID = Long.parseLong(insertUri.getLastPathSegment());
        return calendarID;
    }

    @SuppressLint("MissingPermission")
    final void addSystemCalenderAlarm(ScheduleEntity scheduleEntity) {
        scheduleEntity.setCreateTime(sdf.format(Long.parseLong(scheduleEntity.getCreateTime())));
        scheduleEntity.setFirstAlertTime(Long.parseLong(sdf.format(scheduleEntity.getFirstAlertTime())));
        scheduleEntity.setLastAlertTime(Long.parseLong(sdf.format(scheduleEntity.getLastAlertTime())));
        List<Long> eventIDList = new ArrayList<>();
        StringBuilder eventIDString = new StringBuilder();

        long calendarID = calendarSp.getLong("calID", -1);
        ContentResolver cr = getContentResolver();
        // Creates the calendar on demand when the account setup has not cached an id yet; commit
        // writes the preference before continuing.
        if (calendarID == -1) {
            calendarID = createCalendarAccount();
            calendarSp.edit().putLong("calID", calendarID).commit();
        }
        String notificationArray = scheduleEntity.getNotificationArray();
        String[] notifications = notificationArray.split(",");
        String title = scheduleEntity.getTitle();
        long endTime;
        for (int i = 0; i < notifications.length; i++) {
            String dt = notifications[i];
            // Each event lasts one minute: a start of 1,000,000 ms ends at 1,060,000 ms.
            endTime = Long.parseLong(dt) + 60 * 1000;
            ContentValues datavalue = new ContentValues();
            datavalue.put(CalendarContract.Events.TITLE, title);
            datavalue.put(CalendarContract.Events.CALENDAR_ID, calendarID);
            datavalue.put(CalendarContract.Events.DTSTART, dt);
            datavalue.put(CalendarContract.Events.DTEND, endTime);
            datavalue.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            long eventID = Long.parseLong(cr.insert(CalendarContract.Events.CONTENT_URI, datavalue).getLastPathSegment());
            datavalue.clear();
            datavalue = new ContentValues();
            /*
                Reminders.MINUTES 提前提醒的时间，单位为分钟。总是必须的。如果是0，并且分钟数是0，那么在事件开始的时候提醒。使用-1表示事件类型默认的提醒时间。
                Reminders.EVENT_ID  事件id
                Reminders.METHOD 提醒的方式，如果要add，默认是使用METHOD_DEFAULT。
             */
            datavalue.put(CalendarContract.Reminders.MINUTES, 0);
            datavalue.put(CalendarContract.Reminders.EVENT_ID, eventID);
            datavalue.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            cr.insert(CalendarContract.Reminders.CONTENT_URI, datavalue);
            eventIDList.add(eventID);
            datavalue.clear();
        }
        // The old events are removed only after the new ones are inserted. This uses the stored
        // row, whose eventIDArray must still hold the previous IDs at this point.
        if(todoID != -1){
            deleteSystemCalendarAlarmWithOutHandler(mManager.getBeanWithTodoId(todoID));
        }
        for (int i = 0; i < eventIDList.size(); i++) {
            eventIDString.append(eventIDList.get(i));
            if (i != eventIDList.size() - 1) {
                eventIDString.append(",");
            }
        }
        scheduleEntity.setEventIDArray(eventIDString.toString());
        if(mManager.getBeanWithTodoId(todoID) != null) {
            scheduleEntity.setCalendarID(mManager.getBeanWithTodoId(todoID).getCalendarID());
            mManager.updateTODO(scheduleEntity);
        } else {
            mManager.insertTODO(scheduleEntity);
        }
        // Hands control back to the main thread to dismiss the progress dialog and close the
        // screen.
        mHandler.sendEmptyMessage(TODO_ADD_SYSTEM_CALENDAR_DONE);
    }

    /**
     * 对多个不同年，不同月，不同日分别设置提醒
     */
    private void saveAlertWithMultiple() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
        Calendar calendar = Calendar.getInstance();
        Set<String> alertDates = new TreeSet<>();
        // 获取不同的年月日的set
        for (int i = 0; i < notificationList.size(); i++) {
            long alertTime = notificationList.get(i);
            calendar.setTimeInMillis(alertTime);
            int alertYear = calendar.get(Calendar.YEAR);
            int alertMonth = calendar.get(Calendar.MONTH);
            int alertDay = calendar.get(Calendar.DAY_OF_MONTH);
            String temp = String.valueOf(alertYear) + String.valueOf(alertMonth) + String.valueOf(alertDay);
            alertDates.add(temp);
        }

        for (String item : alertDates) {
            List<Long> tempNotificationList = new ArrayList<>();
            // 根据年月日获取同一日的所有闹钟
            for (int i = 0; i < notificationList.size(); i++) {
                long alertTime = notificationList.get(i);
                calendar.setTimeInMillis(alertTime);
                int alertYear = calendar.get(Calendar.YEAR);
                int alertMonth = calendar.get(Calendar.MONTH);
                int alertDay = calendar.get(Calendar.DAY_OF_MONTH);
                String temp = String.valueOf(alertYear) + String.valueOf(alertMonth) + String.valueOf(alertDay);
                if (item.equals(temp)) {
                    tempNotificationList.add(notificationList.get(i));
                }
            }

            // 保存
            sortedList(tempNotificationList);
            String notificationArray = JSON.toJSONString(tempNotificationList);
            ScheduleEntity scheduleEntity = new ScheduleEntity();
            scheduleEntity.setTitle(title);
            calendar = Calendar.getInstance();
            scheduleEntity.setCreateTime(format.format(calendar.getTimeInMillis()));
            // After sorting, index 0 and the last index hold that day's first and last alert,
            // stored as yyyyMMddHHmm digits.
            calendar.setTimeInMillis(tempNotificationList.get(0));
            scheduleEntity.setFirstAlertTime(Long.parseLong((format.format(calendar.getTime()))));
            calendar.setTimeInMillis(tempNotificationList.get(tempNotificationList.size() - 1));
            scheduleEntity.setLastAlertTime(Long.parseLong((format.format(calendar.getTime()))));
            scheduleEntity.setNotificationArray(notificationArray);
            scheduleEntity.setContentID(contentID);
            scheduleEntity.setType(type);
            scheduleEntity.setSource(source);

            if (contentID == Constants.TODO_CONTENTID_PUBSUB) {
                scheduleEntity.setPubsubAvatar(pubsubAvatar);
                scheduleEntity.setPubsubName(pubsubName);
                scheduleEntity.setSharePic(sharePic);
                scheduleEntity.setShareSummary(shareSummary);
            } else if (contentID == Constants.TODO_CONTENTID_METTING) {
                scheduleEntity.setMeetingID(meetingID);
            }

            //添加系统日历提醒并保存事件ID
            String eventIDArray = AlarmUtils.addSystemCalenderAlarm(scheduleEntity);
            scheduleEntity.setEventIDArray(eventIDArray);
            mManager.insertTODO(scheduleEntity);
        }
        if (todoID != -1) {
            AlarmUtils.deleteSystemCalendarAlarm(mManager.getBeanWithTodoId(todoID));
            mManager.deleteTODOWithTodoID(todoID);
        }
    }

    private void saveAlertWithSingle(ScheduleEntity scheduleEntity){
        scheduleEntity.setContentID(contentID);
        scheduleEntity.setType(type);
        scheduleEntity.setSource(source);

        if (contentID == Constants.TODO_CONTENTID_PUBSUB) {
            scheduleEntity.setPubsubAvatar(pubsubAvatar);
            scheduleEntity.setPubsubName(pubsubName);
            scheduleEntity.setSharePic(sharePic);
            scheduleEntity.setShareSummary(shareSummary);
        } else if (contentID == Constants.TODO_CONTENTID_METTING) {
            scheduleEntity.setMeetingID(meetingID);
        }

        fixedThreadPool.execute(() -> {
            if(todoID == -1){
                RXTODOManager.getInstance(TODOCreateActivity.this).addTodo(scheduleEntity, new NetWorkCallBack() {
                    @Override
                    public void success(String result) {
                        runOnUiThread(() -> todoDone.setEnabled(true));
                        // The reply is parsed as a JSON object into a fresh entity, so a reply
                        // that is not a JSON object makes this step fail.
                        ScheduleEntity scheduleEntity = JSON.toJavaObject(JSONObject.parseObject(result), ScheduleEntity.class);
                        addSystemCalenderAlarm(scheduleEntity);
                    }

                    @Override
                    public void failure() {
                        runOnUiThread(() -> todoDone.setEnabled(true));
                    }
                });
            } else {
                scheduleEntity.setTodoID((int) todoID);
                RXTODOManager.getInstance(TODOCreateActivity.this).modifyTodo(scheduleEntity, new NetWorkCallBack() {
                    @Override
                    public void success(String result) {
                        runOnUiThread(() -> todoDone.setEnabled(true));
                        ScheduleEntity scheduleEntity = JSON.toJavaObject(JSONObject.parseObject(result), ScheduleEntity.class);
                        addSystemCalenderAlarm(scheduleEntity);
                    }

                    @Override
                    public void failure() {
                        runOnUiThread(() -> todoDone.setEnabled(true));
                    }
                });
            }
        });
    }

    /**
     * Removes each event listed in eventIDArray by its row URI, then its reminders by EVENT_ID,
     * and posts the delete-done message that closes the screen.
     */
    public void deleteSystemCalendarAlarm(ScheduleEntity scheduleEntity) {
        Context context = getApplicationContext();
        ContentResolver contentResolver = context.getContentResolver();
        String eventIDArray = scheduleEntity.getEventIDArray();
        String[] eventIDs = eventIDArray.split(",");
        for (int i = 0; i < eventIDs.length; i++) {
            long eventID = Long.parseLong(eventIDs[i]);
            contentResolver.delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventID), null, null);
            contentResolver.delete(CalendarContract.Reminders.CONTENT_URI, CalendarContract.Reminders.EVENT_ID + "=?", new String[]{String.valueOf(eventID)});
        }
        mHandler.sendEmptyMessage(TODO_DELETE_SYSTEM_CALENDAR_DONE);
    }

    /**
     * Same removal without the handler message, so addSystemCalenderAlarm can clear old events and
     * still send its own message.
     */
    public void deleteSystemCalendarAlarmWithOutHandler(ScheduleEntity scheduleEntity) {
        Context context = getApplicationContext();
        ContentResolver contentResolver = context.getContentResolver();
        String eventIDArray = scheduleEntity.getEventIDArray();
        String[] eventIDs = eventIDArray.split(",");
        for (int i = 0; i < eventIDs.length; i++) {
            long eventID = Long.parseLong(eventIDs[i]);
            contentResolver.delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventID), null, null);
            contentResolver.delete(CalendarContract.Reminders.CONTENT_URI, CalendarContract.Reminders.EVENT_ID + "=?", new String[]{String.valueOf(eventID)});
        }
    }


    //隐藏软键盘
    public void hideKeyboard() {

        // peekDecorView returns null before the window's decor exists, in which case there is no
        // keyboard to hide.
        View view = getWindow().peekDecorView();

        if (view != null) {

            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);

        }
    }

}
