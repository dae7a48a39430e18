package com.miveren.qixin.mxcloud.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.storage.db.entity.SubApplication;
import com.miveren.qixin.subapps.api.ISubApplication;
import com.miveren.qixin.subapps.api.SubApplicationManager;
import com.miveren.qixin.utils.util.CommonUtils;

import java.util.List;

/**
 * 工作台“我的应用”宫格：图标和名称，点击进入子应用
 */
public class SubAppMineAdapter extends BaseAdapter {

    private List<SubApplication> subApplications;
    private Activity activity;

    public SubAppMineAdapter(List<SubApplication> subApplications, Activity activity) {
        this.subApplications = subApplications;
        this.activity = activity;
    }

    /**
     * 换成新的列表并刷新，列表由调用方持有
     */
    public void setNewData(List<SubApplication> list) {
        this.subApplications = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return subApplications == null ? 0 : subApplications.size();
    }

    @Override
    public Object getItem(int position) {
        return subApplications.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_recent_app_layout, parent, false);
            holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.sub_app_icon);
            holder.title = convertView.findViewById(R.id.sub_app_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SubApplication subApplication = subApplications.get(position);
        holder.icon.setImageURI(subApplication.getSubAppIcon());
        holder.title.setText(subApplication.getSubAppName());
        convertView.setOnClickListener(v -> {
            if (CommonUtils.isFastDoubleClick()) {
                return;
            }
            ISubApplication iSubApplication = SubApplicationManager.getInstance().getISubApplication(subApplication.getSubAppId());
            if (iSubApplication != null) {
                iSubApplication.enterSubApplication(activity);
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        SimpleDraweeView icon;
        TextView title;
    }
}
