/*
 * Binds MissionEntity rows to mission list items: formats the start, end and completion times,
 * parses member completion counts from a JSON string, and sets the creator label, priority badge,
 * overdue note, source label and status checkbox look. The status icon's look depends on the query
 * type, set at construction or through setQueryType, and on whether the viewer is executor or
 * creator. Taps on it are passed to the StatusOnClickListener, which must be set before a tap.
 * Tapping the source label opens the browser only for TYPE_ITEM missions that have a view source.
 */
package com.miveren.qixin.subapps.TODO.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miveren.qixin.R;
import com.miveren.qixin.subapps.TODO.db.MissionDBManager;
import com.miveren.qixin.subapps.TODO.db.MissionEntity;
import com.miveren.qixin.utils.BrowserActivityIntentUtils;
import com.miveren.rfutils.utils.EmptyUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MissionListAdapter extends BaseQuickAdapter<MissionEntity, BaseViewHolder> {

    /**
     * Decides whether the status icon is shown: CARBON_COPY hides it, and any other value,
     * including null, shows it.
     */
    private MissionDBManager.QueryType queryType;
    private StatusOnClickListener statusOnClickListener;
    /**
     * Used by convert for every string, colour and drawable lookup, but assigned only by the
     * four-argument constructor; the other constructors leave it null.
     */
    private Context context;


    public MissionListAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    /**
     * The only constructor that sets context and queryType, which convert relies on.
     */
    public MissionListAdapter(Context context, int layoutResId, @Nullable List data, MissionDBManager.QueryType queryType) {
        super(layoutResId, data);
        this.context = context;
        this.queryType = queryType;
    }

    public MissionListAdapter(@Nullable List data) {
        super(data);
    }

    public MissionListAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setQueryType(MissionDBManager.QueryType queryType) {
        this.queryType = queryType;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MissionEntity data) {

        // The three times are epoch milliseconds formatted with patterns from string resources;
        // the completion time also includes hour and minute.
        String startDate = DateFormat.format(context.getResources().getString(R.string.mission_format_year_month_day),data.getStime()).toString();
        String endDate = DateFormat.format(context.getResources().getString(R.string.mission_format_year_month_day),data.getEtime()).toString();
        String completeTime = DateFormat.format(context.getResources().getString(R.string.mission_format_year_month_day_hour_minute),data.getCtime()).toString();
        String creatorNameOrMe;
        int members = 0;
        int completed = 0;
        // Expects a JSON object with integer members and completed keys; if parsing fails, any
        // count already read keeps its value and the rest stay 0.
        try {
            JSONObject   jsonObject = new JSONObject(data.getMembers_complete_total());
            members = jsonObject.getInt("members");
            completed = jsonObject.getInt("completed");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // When the viewer's account equals the admin id, the creator shows as the localized "me"
        // string, otherwise as the admin's username.
        if (data.getAccount().equals(data.getAdmin_id())){
            creatorNameOrMe = context.getResources().getString(R.string.me);
        }else{
            creatorNameOrMe = data.getAdmin_username();
        }

        helper.setText(R.id.tv_item_mission_environment, data.getTask_type_name())
                .setText(R.id.tv_item_mission_name, data.getSubject())
                .setText(R.id.tv_item_mission_start_end_time, context.getResources().getString(R.string.mission_to,startDate,endDate))
                .setText(R.id.tv_item_mission_creator,context.getResources().getString(R.string.mission_create_by,creatorNameOrMe))
                .setText(R.id.tv_item_mission_create_time,completeTime)
                .setText(R.id.tv_item_mission_dynamic, data.getMembers_dynamic_total())
                .setText(R.id.tv_item_mission_complete_status,context.getResources().getString(R.string.mission_complete_status,completed + "",members + ""));


        // level
        TextView levelTextView = helper.getView(R.id.tv_item_mission_level);
        // LEVEL_1 gets the important label on orange and LEVEL_2 the very important label on red;
        // any other alias hides the badge but keeps its space (INVISIBLE, not GONE).
        if ("LEVEL_1".equals(data.getMajor_alias())) {
            levelTextView.setVisibility(View.VISIBLE);
            levelTextView.setText(context.getResources().getString(R.string.mission_level_important));
            levelTextView.setBackground(context.getResources().getDrawable(R.drawable.shape_mission_level_orange));
        } else if ("LEVEL_2".equals(data.getMajor_alias())) {
            levelTextView.setVisibility(View.VISIBLE);
            levelTextView.setText(context.getResources().getString(R.string.mission_level_very_important));
            levelTextView.setBackground(context.getResources().getDrawable(R.drawable.shape_mission_level_red));
        } else {
            levelTextView.setVisibility(View.INVISIBLE);
        }

        //overDue
        TextView overDueTv = helper.getView(R.id.tv_item_mission_overdue);
        // Completed missions show the closed note in gray whatever their dates; only undone
        // missions are checked against the end time.
        if ("STATE_COMPLETED".equals(data.getTask_state())){//"已完成"
            overDueTv.setVisibility(View.VISIBLE);
            overDueTv.setText(context.getResources().getString(R.string.mission_is_closed));
            overDueTv.setTextColor(context.getResources().getColor(R.color.text_gray));
        }else if ("STATE_UNDONE".equals(data.getTask_state())){//"未完成"
            long currentTime = System.currentTimeMillis();
            long endTime = data.getEtime();
            // Days overdue as a fraction: an end time 36 hours ago gives 129,600,000 / 86,400,000
            // = 1.5, which falls in the one-or-more branch.
            double overByMillis = currentTime - endTime;
            double OverByDay = overByMillis / (24 * 60 * 60 * 1000);
            if (OverByDay <= 0){//未过期
                overDueTv.setVisibility(View.INVISIBLE);
            }else if (OverByDay > 0 && OverByDay < 1){//过期一天以内
                overDueTv.setText(context.getResources().getString(R.string.mission_overdue_less_than_one_day));
                overDueTv.setVisibility(View.VISIBLE);
                overDueTv.setTextColor(context.getResources().getColor(R.color.red));
            }else if (OverByDay >= 1){//过期天数
                // The day count is the text before the decimal point, so 1.5 is shown as 1 and 3.0
                // as 3.
                overDueTv.setText(context.getResources().getString(R.string.mission_overdue,String.valueOf(OverByDay).substring(0,String.valueOf(OverByDay).indexOf("."))));
                overDueTv.setVisibility(View.VISIBLE);
                overDueTv.setTextColor(context.getResources().getColor(R.color.red));
            }
        }

        //intent 意图
        String intent = "";
        String task_type_alias = data.getTask_type_alias();
        // Unlisted aliases leave the label empty, as TYPE_TASK does explicitly.
        switch (task_type_alias){
            case "2"://"组"
                intent = context.getResources().getString(R.string.mission_intent_group);
                break;
            case "4"://"议事厅"
                intent = context.getResources().getString(R.string.mission_intent_parliament);
                break;
            case "TYPE_TASK":
                intent = "";
                break;
            case "TYPE_MAIL"://"邮件"
                intent = context.getResources().getString(R.string.mission_intent_mail);
                break;
            case "TYPE_ITEM"://"订阅发布"
                intent = context.getResources().getString(R.string.mission_intent_pub_sub);
                break;
        }
        TextView intentTextView = helper.getView(R.id.tv_item_mission_intent);
        intentTextView.setText(intent);
        // Only TYPE_ITEM acts on a tap, opening the browser with view_source under the path key
        // when it is non-empty; every other alias does nothing.
        intentTextView.setOnClickListener(v -> {
            switch (data.getTask_type_alias()){
                case "2"://"组"
                    break;
                case "4"://"议事厅"
                    break;
                case "TYPE_TASK":
                    break;
                case "TYPE_MAIL"://"邮件"
                    break;
                case "TYPE_ITEM"://"订阅发布"
                    if (!EmptyUtils.isEmpty(data.getView_source())){
                        Bundle bundle = new Bundle();
                        bundle.putString("path", data.getView_source());
                        BrowserActivityIntentUtils.intent(context, bundle);
                    }
                    break;
            }
        });

        //Status
        ImageView statusImageView = helper.getView(R.id.cb_item_mission_status);
        // 抄送人不显示状态; 执行人和创建人显示, 样式根据当前任务的状态
        if (MissionDBManager.QueryType.CARBON_COPY.equals(queryType)){//抄送人不显示
            statusImageView.setVisibility(View.INVISIBLE);
            statusImageView.setClickable(false);
        }else{
            statusImageView.setClickable(true);
            statusImageView.setVisibility(View.VISIBLE);
            // For an executor who is not the creator, a completed task uses the cantcheck
            // drawables and an undone one the ordinary checkbox drawables, each picking the
            // checked or plain variant from the viewer's own is_complete value.
            if (data.isIs_executor() && !data.isIs_creator()) {//是该任务的执行人 并且 不是该任务的创建人.
                switch (data.getTask_state()){
                    case "STATE_COMPLETED": //已完成
                        if ("STATE_COMPLETED".equals(data.getIs_complete())){
                            statusImageView.setBackground(context.getResources().getDrawable(R.drawable.common_checkbox_cantcheck));
                        } else {
                            statusImageView.setBackground(context.getResources().getDrawable(R.drawable.common_checkbox_cantcheck_normal));
                        }
                        break;
                    case "STATE_UNDONE"://未完成
                        if ("STATE_COMPLETED".equals(data.getIs_complete())){
                            statusImageView.setBackground(context.getResources().getDrawable(R.drawable.common_checkbox_checked));
                        } else {
                            statusImageView.setBackground(context.getResources().getDrawable(R.drawable.common_checkbox_normal));
                        }
                        break;
                }
            } else if (data.isIs_creator()) { //是该任务的创建人
                // A creator's box follows the task's overall state, not any single executor's
                // completion.
                switch (data.getTask_state()){
                    case "STATE_COMPLETED": //已完成
                        statusImageView.setBackground(context.getResources().getDrawable(R.drawable.common_checkbox_checked));
                        break;
                    case "STATE_UNDONE"://未完成
                        statusImageView.setBackground(context.getResources().getDrawable(R.drawable.common_checkbox_normal));
                        break;
                }
            }
        }

        statusImageView.setOnClickListener(v -> {
            // Forwards every tap with the bound entity; the listener comes from
            // setStatusOnClickListener and is called without a null check.
            statusOnClickListener.onClick(v, data);
        });
    }

    public void setStatusOnClickListener(StatusOnClickListener statusOnClickListener) {
        this.statusOnClickListener = statusOnClickListener;
    }


    /**
     * Receives the tapped status view and the mission bound to that row.
     */
    public interface StatusOnClickListener{
        void onClick(View v, MissionEntity entity);
    }
}
