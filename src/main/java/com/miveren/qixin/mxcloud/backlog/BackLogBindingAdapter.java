/*
 * Data binding adapters that fill backlog item views from raw strings. They map module codes to
 * icons, turn a priority JSON into a label, shorten a timestamp and build a consigner caption.
 * Each one returns at once on empty input, leaving the view unchanged.
 */
package com.miveren.qixin.mxcloud.backlog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.utils.TimeUtils;
import com.miveren.rfutils.utils.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义DataBinding 适配器
 */
public class BackLogBindingAdapter {
    /**
     * Maps the "type" attribute to an icon; a code outside the five handled ones sets no image.
     */
    @BindingAdapter("type")
    public static void loadImgWithType(SimpleDraweeView draweeView, String moduleType) {
        if (TextUtils.isEmpty(moduleType)) {
            return;
        }
        switch (moduleType) {
            case "GW":
                draweeView.setImageResource(R.drawable.backlog_document);
                break;
            case "ZB":
                draweeView.setImageResource(R.drawable.backlog_duty);
                break;
            case "HY":
                draweeView.setImageResource(R.drawable.backlog_meeting);
                break;
            case "DB":
                draweeView.setImageResource(R.drawable.backlog_supervise);
                break;
            case "BM":
                draweeView.setImageResource(R.drawable.backlog_secret);
                break;

        }


    }

    /**
     * Reads "priority" from the JSON. "1" and "2" show their label strings, and any other value,
     * including a missing field (optString gives ""), hides the view. Malformed JSON prints a
     * stack trace and leaves visibility as it was.
     */
    @BindingAdapter("priority")
    public static void loadImgWithType(TextView textView, String priorityJson) {
        if (TextUtils.isEmpty(priorityJson)) {
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(priorityJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject == null) return;
        String priority = jsonObject.optString("priority");
        switch (priority) {
            case "1":
                textView.setVisibility(View.VISIBLE);
                textView.setText(textView.getContext().getString(R.string.backlog_priority1));
                break;
            case "2":
                textView.setVisibility(View.VISIBLE);
                textView.setText(textView.getContext().getString(R.string.backlog_priority2));
                break;
            case "0":
                textView.setVisibility(View.GONE);
                break;
            default:
                textView.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string with the default locale and time zone. A time that
     * falls today shows as hours and minutes (e.g. 09:05), and any other day shows as month and
     * day. An unparsable string clears the text.
     */
    @BindingAdapter("time")
    public static void handleTime(TextView textView, String timeString) {
        if (TextUtils.isEmpty(timeString)) {
            return;
        }

        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = format.parse(timeString);
            if (TimeUtils.isToday(date.getTime())) {
                format = new SimpleDateFormat("HH:mm");
            } else {
                format = new SimpleDateFormat("MM-dd");
            }
            String time = TimeUtils.millis2String(date.getTime(), format);
            textView.setText(time);
        } catch (ParseException e) {
            textView.setText("");
            LogUtils.e(e);
        }

    }
    /**
     * The input is a JSON whose "consigner" field holds another JSON string; both must parse, and
     * "consigner_name" must be non-empty, or the view is hidden.
     */
    @BindingAdapter("consigner")
    public static void consigner(TextView textView, String priority) {
        if (TextUtils.isEmpty(priority)) {
            return;
        }
         // Both start null, so a failure in either parse leaves consigner null and takes the
         // hidden branch.
         JSONObject jsonObject = null, consigner = null;
        try {
            jsonObject = new JSONObject(priority);
            String consignerString = jsonObject.optString("consigner");
            consigner = new JSONObject(consignerString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject == null || consigner == null) {
            textView.setVisibility(View.GONE);
            return;
        }
        if(TextUtils.isEmpty(consigner.optString("consigner_name"))) {
            textView.setVisibility(View.GONE);
            return;
        }
        textView.setVisibility(View.VISIBLE);
        String consignerName = consigner.optString("consigner_name");
        // The priority and secret_level read here come from the nested consigner object. With
        // priority "0" and no secret level, name A becomes "A委托"; otherwise it becomes " | A委托".
        if ("0".equals(consigner.optString("priority"))&&TextUtils.isEmpty(consigner.optString("secret_level"))) {
            consignerName+="委托";
        } else {
            consignerName=" | "+consignerName+"委托";
        }
        textView.setText(consignerName);
    }
}
