/*
 * Binds a list of schedule entries to a RecyclerView and shows one placeholder row when the list
 * is empty. Each data row is styled by its entry type. Its comma-separated millisecond
 * notification times are then expanded into time views: either every time grouped under one date
 * header per day, or only the times on the day chosen through setDisplayData. Tapping the row
 * opens the edit screen for a result, and tapping the link label opens a pubsub page or a mail
 * detail. Binding only appends views to the row's date container, so onViewRecycled empties that
 * container before a holder is reused.
 */
package com.miveren.qixin.subapps.TODO.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.miveren.qixin.R;
import com.miveren.qixin.storage.db.entity.ScheduleEntity;
import com.miveren.qixin.subapps.TODO.ui.TODOCreateActivity;
import com.miveren.qixin.subapps.rxmail.database.manager.RMDBMailInfoManager;
import com.miveren.qixin.subapps.rxmail.ui.activity.RMDetailActivity;
import com.miveren.qixin.utils.BrowserActivityIntentUtils;
import com.miveren.qixin.utils.UIUtils;
import com.miveren.qixin.utils.constant.Constants;
import com.miveren.qixin.utils.global.RuiXinEnum;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class CalenderRecyclerViewAllAdapterV2 extends CalendarRecyclerViewBaseAdapter {

    private static final String TAG = "ViewAllAdapterV2";
    // View type of the placeholder shown when the list is empty
    private static final int DATA_BLANK = -1;
    // View type of a data item
    private static final int DATA_ALL = 1;
    /**
     * Held by reference, so removeItem also removes the entry from the caller's list.
     */
    private List<ScheduleEntity> list;
    private Context context;
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * False shows every notification time grouped by day; true shows only the times falling on
     * clickYear/clickMonth/clickDay.
     */
    private boolean isDayData;
    /**
     * Zero-padded parts of the clicked date (yyyy, MM, dd), set by setDisplayData. They are
     * compared as strings with the same positions of dateFormat output, so while they are null no
     * time matches in day mode.
     */
    private String clickYear = null;
    private String clickMonth = null;
    private String clickDay = null;

    /**
     * Today's date, read once when the adapter is built; the month is 1-based because
     * Calendar.MONTH counts from 0.
     */
    int currentYear;
    int currentMonth;
    int currentDay;
    int minHeight;
    /**
     * The pattern always yields exactly 12 digits, so fixed substrings pick the fields: 0-4 year,
     * 4-6 month, 6-8 day, 8-10 hour (00-23), 10-12 minute. It uses the default locale and time
     * zone.
     */
    SimpleDateFormat dateFormat;

    /**
     *
     * @param context context used to inflate views and load resources
     * @param activity activity that starts the edit screen
     * @param list data source
     */
    public CalenderRecyclerViewAllAdapterV2(Context context, Activity activity, List<ScheduleEntity> list) {
        this.context = context;
        this.activity = activity;
        this.list = list;
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        dateFormat = new SimpleDateFormat("yyyyMMddHHmm");
        //Default query for all datas
        isDayData = false;
        // 70 dp converted to pixels for this device's density.
        minHeight = UIUtils.dip2px(context,70);
        inflater = LayoutInflater.from(context);
    }

    /**
     *
     * @param parent parent view group
     * @param viewType Type view type
     * @return view holder for the given type
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtils.w(TAG,"onCreateViewHolder");
        View view;
        // Any view type other than DATA_BLANK is inflated as a data row.
        if (viewType ==  DATA_BLANK){
            view = inflater.inflate(R.layout.todo_blank_item, parent, false);
            return new BlankItemViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.todo_item_show_data_all_view_v2, parent, false);
            return new DataViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Exact class match, so the placeholder holder is left unbound.
        if (holder.getClass().equals(DataViewHolder.class)){

            final DataViewHolder dataViewHolder = (DataViewHolder) holder;
            // Position indexes the list directly; data rows only exist while the list is
            // non-empty, so the index is in range.
            final ScheduleEntity todoBean = list.get(position);
            dataViewHolder.todoDataDayTitle.setText(todoBean.getTitle());

            // Types other than task and alarm get no icon, label or color here, so a reused holder
            // keeps the previous item's styling.
            if (todoBean.getType() == Constants.TODO_TYPE_TASK){//Represent the icon ,the type and other elements of todo
                //sets the control containers in the information container
                dataViewHolder.todoDataDayIcon.setImageResource(R.drawable.todo_task);
                dataViewHolder.todoDataDayType.setText(context.getString(R.string.todo_task_word));
                dataViewHolder.todoDataDisplayDateContainer.setBackgroundColor(ContextCompat.getColor(context,R.color.todo_task_color));
                dataViewHolder.todoDayAlertDateContainerContainer.setBackgroundColor(ContextCompat.getColor(context,R.color.todo_task_color));
                dataViewHolder.todoDataDayContentID.setTextColor(ContextCompat.getColor(context,R.color.todo_task_color));
            }else if (todoBean.getType() == Constants.TODO_TYPE_ALARM){//Identify the icon ,type and other elements of alart
                //sets the control containers in the information
                dataViewHolder.todoDataDayIcon.setImageResource(R.drawable.todo_alert);
                dataViewHolder.todoDataDayType.setText(context.getString(R.string.todo_word_alart));
                dataViewHolder.todoDataDisplayDateContainer.setBackgroundColor(ContextCompat.getColor(context,R.color.todo_alert_color));
                dataViewHolder.todoDayAlertDateContainerContainer.setBackgroundColor(ContextCompat.getColor(context,R.color.todo_alert_color));
                dataViewHolder.todoDataDayContentID.setTextColor(ContextCompat.getColor(context,R.color.todo_alert_color));
            }
            // Each comma-separated piece is parsed as epoch milliseconds. An empty string splits
            // into one empty piece whose parse throws, so no time is shown and the error is
            // logged.
            String todo_time = todoBean.getNotificationArray();
            String[] todo_time_array = todo_time.split(",");
            // One Calendar is reused for every piece of this item.
            Calendar c = Calendar.getInstance();
            // A failure such as a non-numeric piece stops the remaining times of this item; views
            // already added stay in the container.
            try {
                if (isDayData){//Containing a single day information
                    for (int i = 0; i < todo_time_array.length; i++){
                        StringBuilder time = new StringBuilder();
                        c.setTimeInMillis(Long.parseLong(todo_time_array[i]));
                        String dateTime = dateFormat.format(c.getTime());
                        String string_year = dateTime.substring(0,4);
                        String string_month = dateTime.substring(4,6);
                        String string_day = dateTime.substring(6,8);
                        // Day mode: only times whose date equals the clicked date get a time view,
                        // and no date header is added because the day is implied.
                        if (string_year.equals(clickYear) && string_month.equals(clickMonth) && string_day.equals(clickDay)){
                            String hour = dateTime.substring(8,10);
                            String minute = dateTime.substring(10,12);
                            time.append(hour).append(":").append(minute);
                            // Inflated without a parent, so layout params on the layout's root are
                            // not applied before addView.
                            RelativeLayout todo_day_alert_time = (RelativeLayout) inflater.inflate(R.layout.todo_display_time_view,null,false);
                            TextView todo_display_time = (TextView) todo_day_alert_time.findViewById(R.id.todo_display_time);
                            todo_display_time.setText(time.toString());
                            dataViewHolder.todoDataDisplayDateContainer.addView(todo_day_alert_time);
                        }
                    }
                }else {//Containing a full data information
                    // The *_old values remember the previous piece's date; they start null so the
                    // first piece always gets a header.
                    String dateTime = null;
                    String string_year_old = null;
                    String string_month_old = null;
                    String string_day_old = null;

                    String string_year = null;
                    String string_month = null;
                    String string_day = null;

                    String[] todoTimeArray = todo_time.split(",");

                    for (int i = 0; i < todoTimeArray.length; i++){
                        long aLong = Long.parseLong(todoTimeArray[i]);
                        c.setTimeInMillis(aLong);
                        dateTime = dateFormat.format(c.getTime());
                        string_year = dateTime.substring(0,4);
                        string_month = dateTime.substring(4,6);
                        string_day= dateTime.substring(6,8);
                        String hour = dateTime.substring(8,10);
                        String minute = dateTime.substring(10,12);
                        // A header is added only when the date differs from the immediately
                        // preceding piece. For example, two times on one day followed by one on
                        // the next produce header, time, time, header, time. Headers therefore
                        // follow the array order, and an unsorted array can repeat a day.
                        if (!string_year.equals(string_year_old)|| !string_month.equals(string_month_old) || !string_day.equals(string_day_old)){// This item is added to the first date information when displayed
                            LinearLayout todo_day_alert_date = (LinearLayout) inflater.inflate(R.layout.todo_display_date_view,null,false);
                            TextView todo_display_date = (TextView) todo_day_alert_date.findViewById(R.id.todo_display_date);
                            // Header text is formatted from the raw milliseconds with the
                            // format_month_day resource pattern.
                            todo_display_date.setText(DateFormat.format(context.getResources().getString(R.string.format_month_day),aLong).toString());
                            dataViewHolder.todoDataDisplayDateContainer.addView(todo_day_alert_date);
                        }
                        RelativeLayout todo_day_alert_time = (RelativeLayout) inflater.inflate(R.layout.todo_display_time_view,null,false);
                        TextView todo_display_time = (TextView) todo_day_alert_time.findViewById(R.id.todo_display_time);
                        todo_display_time.setText(hour + ":"+ minute);
                        dataViewHolder.todoDataDisplayDateContainer.addView(todo_day_alert_time);
                        string_year_old = string_year;
                        string_month_old = string_month;
                        string_day_old = string_day;
                    }
                }
            }catch (Exception e){
                LogUtils.eTag("data_error","CalenderRecyclerViewAllAdapterV2", e);
            }

            // Final so both click listeners below capture this row's value.
            final int contentID = todoBean.getContentID();
            if (contentID == Constants.TODO_CONTENTID_PUBSUB){//Represents the pubsub module to jump
                dataViewHolder.todoDataDayContentID.setText(R.string.todo_goto_pubsub);
                dataViewHolder.todoDataDayContentID.setVisibility(View.VISIBLE);
            }else if (contentID == Constants.TODO_CONTENTID_EMAIL){//Represents the email module to jump
                dataViewHolder.todoDataDayContentID.setText(R.string.todo_goto_email);
                dataViewHolder.todoDataDayContentID.setVisibility(View.VISIBLE);
            }else if (contentID == Constants.TODO_CONTENTID_METTING){//Represents the meeting module to jump
                dataViewHolder.todoDataDayContentID.setText(R.string.todo_goto_meeting);
                dataViewHolder.todoDataDayContentID.setVisibility(View.VISIBLE);
            }else {//Description default does not jump
                dataViewHolder.todoDataDayContentID.setVisibility(View.INVISIBLE);
            }

            // Setting a listener on every bind replaces the one left by the item this holder
            // showed before.
            dataViewHolder.todoDataDayContentID.setOnClickListener(view -> {
                //1pubsub；2邮件；3会议
                if (contentID ==Constants.TODO_CONTENTID_PUBSUB){
                    // The pubsub case passes this map as a Serializable under SHAREBEAN, together
                    // with transition type 6 and the pubsub name as the title, to the in-app
                    // browser.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("shareType", RuiXinEnum.FileType.FILE_TYPE_SHARE_LINK.getValue());
                    map.put("shareTitle", todoBean.getTitle());
                    map.put("title", todoBean.getTitle());
                    map.put("pubsubAvatar", todoBean.getPubsubAvatar());
                    map.put("shareLink", todoBean.getSource());
                    map.put("sharePic", todoBean.getSharePic());
                    map.put("shareMessage", "");
                    map.put("pubsubName", todoBean.getPubsubName());
                    map.put("shareSummary", todoBean.getShareSummary());
                    // Falls back to 0 when the entry's value is empty.
                    map.put("enableOuterShare",EmptyUtils.isNotEmpty(todoBean.getEnableOuterShare())?todoBean.getEnableOuterShare():0);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", todoBean.getPubsubName());
                    bundle.putInt("TRANSITIONTYPE", 6);
                    bundle.putSerializable("SHAREBEAN", map);
                    // NEW_TASK lets the start succeed when context is not an Activity, which
                    // Android requires for non-Activity contexts.
                    BrowserActivityIntentUtils.intent(context, bundle, Intent.FLAG_ACTIVITY_NEW_TASK);
                }else if (contentID ==Constants.TODO_CONTENTID_EMAIL){
                    String mailId = todoBean.getSource();
                    // The mail is looked up in the local mail store by the id kept in source. A
                    // delete status of 1 shows a toast instead of opening the detail screen.
                    if (RMDBMailInfoManager.getInstance(context).getRecordByMailId(mailId).getDeleteStatus() == 1) {
                        Toast.makeText(context, context.getResources().getString(R.string.todo_email_delete_text), Toast.LENGTH_SHORT).show();
                    } else {
                        Intent i = new Intent(context, RMDetailActivity.class);
                        i.putExtra("from", "todo");
                        i.putExtra("mailId", todoBean.getSource());
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                    }
                }
            });
            //Set the listener when click all information
            dataViewHolder.todoDataDayContentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, TODOCreateActivity.class);
                    intent.putExtra("calendarID", todoBean.getCalendarID());
                    intent.putExtra("todoID", todoBean.getTodoID());
                    intent.putExtra("contentID", todoBean.getContentID());
                    intent.putExtra("type", todoBean.getType());
                    activity.startActivityForResult(intent, 1);
                    activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                }
            });
        }
    }

    /**
     * remove data
     * @param position Position of the element to remove
     */
    @Override
    public void removeItem(int position){
        // Removal is followed by a full refresh. Removing the last entry leaves getItemCount at 1,
        // and the placeholder row appears.
        list.remove(position);
        this.notifyDataSetChanged();
    }

    /**
     * clickDate must start with a zero-padded yyyyMMdd date of at least 8 characters, or substring
     * throws. No refresh is triggered here, so rows already bound change only after the caller
     * notifies the adapter.
     */
    public void setDisplayData(boolean isDayData,String clickDate){
        this.isDayData = isDayData;
        clickYear = clickDate.substring(0,4);
        clickMonth = clickDate.substring(4,6);
        clickDay = clickDate.substring(6,8);
    }

    /**
     *
     * @param position The position of the data to obtain call
     * @return data
     */
    @Override
    ScheduleEntity getTODOBeanByPosition(int position) {
        return list.get(position);
    }

    @Override
    public List<ScheduleEntity> getTODOList() {
        return list;
    }

    /**
     * Returns the blank type (-1) while the list is empty.
     * @param position The location of the view
     * @return view type
     */
    @Override
    public int getItemViewType(int position) {
        // While the list is empty, every position gets the blank type, and getItemCount makes that
        // exactly one position, 0.
        if (list.size() == 0){
            return DATA_BLANK;
        }else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still reports 1 so that the placeholder row is shown.
        if (list.size() > 0) {
            return list.size();
        } else {
            return 1;
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder.getClass().equals(DataViewHolder.class)){
            DataViewHolder dataViewHolder = (DataViewHolder)holder;
            // Required because onBindViewHolder only appends to this container. Without clearing,
            // a reused holder would show the previous item's dates and times above the new ones.
            if (dataViewHolder.todoDataDisplayDateContainer.getChildCount() != 0){
                dataViewHolder.todoDataDisplayDateContainer.removeAllViews();//Drop the date and time views added for the previous item
            }
        }
        super.onViewRecycled(holder);
    }
    /**
     * Holds the views of a data item
     */
    class DataViewHolder extends RecyclerView.ViewHolder{
        public ImageView todoDataDayIcon;
        public TextView todoDataDayTitle;
        public TextView todoDataDayContentID;
        public TextView todoDataDayType;
        public RelativeLayout todoDataDayContentLayout;
        public LinearLayout todoDataDisplayDateContainer;
        public RelativeLayout todoDayAlertDateContainerContainer;

        public DataViewHolder(View itemView) {
            super(itemView);
            todoDataDayIcon = (ImageView) itemView.findViewById(R.id.todo_data_day_icon);
            todoDataDayTitle = (TextView) itemView.findViewById(R.id.todo_data_day_title);
            todoDataDayContentID = (TextView) itemView.findViewById(R.id.todo_data_day_contentID);
            todoDataDayType = (TextView) itemView.findViewById(R.id.todo_data_day_type);
            todoDataDayContentLayout = (RelativeLayout)itemView.findViewById(R.id.todo_data_day_title_layout);
            // Container that onBindViewHolder appends date headers and time views to, and that
            // onViewRecycled empties.
            todoDataDisplayDateContainer = (LinearLayout) itemView.findViewById(R.id.todo_day_alert_date_container);
            todoDayAlertDateContainerContainer = (RelativeLayout) itemView.findViewById(R.id.todo_day_alert_date_container_container);
        }
    }

}
