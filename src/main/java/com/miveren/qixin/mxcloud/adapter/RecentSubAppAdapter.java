/*
 * Grid adapter for recently used apps; SubAppManageActivity holds both lists it reads. In normal
 * mode a tap enters the subapp after a fast-click check. Once setEdit is called, every cell shows
 * the add badge, and a tap asks the activity to add that app unless my apps already holds 12.
 */
package com.miveren.qixin.mxcloud.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.mxcloud.activity.SubAppManageActivity;
import com.miveren.qixin.storage.db.entity.SubApplication;
import com.miveren.qixin.subapps.api.ISubApplication;
import com.miveren.qixin.subapps.api.SubApplicationManager;
import com.miveren.qixin.ui.widget.popupdialog.RFToast;
import com.miveren.qixin.utils.util.CommonUtils;

import java.util.List;

/**
 * 应用管理中的“最近使用”：不在我的应用中的常用应用。编辑状态下显示添加标志，点击加入我的应用（最多 12 个）；
 * 否则点击进入子应用
 */
public class RecentSubAppAdapter extends BaseAdapter {

    /**
     * Typed as SubAppManageActivity because addEntity is called on it.
     */
    private SubAppManageActivity activity;
    /**
     * 两个列表都由页面持有和更新，这里只读
     */
    private List<SubApplication> recentList;
    private List<SubApplication> mySubApps;
    /**
     * Starts false; within this class only setEdit changes it.
     */
    private boolean IsEdit = false;

    public RecentSubAppAdapter(SubAppManageActivity activity, List<SubApplication> recentList, List<SubApplication> mySubApps) {
        this.activity = activity;
        this.recentList = recentList;
        this.mySubApps = mySubApps;
    }

    @Override
    public int getCount() {
        // recentList must be non-null here, since its size is read directly.
        return recentList.size();
    }

    @Override
    public Object getItem(int position) {
        return recentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_drag_grid_manager, parent, false);
            holder = new ViewHolder();
            holder.nameTv = convertView.findViewById(R.id.name_tv);
            // The delete_img view serves as the add badge, with its background replaced in edit
            // mode.
            holder.addImg = convertView.findViewById(R.id.delete_img);
            holder.itemLayout = convertView.findViewById(R.id.rl_item_child);
            holder.iconImg = convertView.findViewById(R.id.iv_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SubApplication subApplication = recentList.get(position);
        holder.iconImg.setImageURI(subApplication.getSubAppIcon());
        holder.nameTv.setText(subApplication.getSubAppName());
        // Visibility is set in both branches because a recycled cell may still have the previous
        // state.
        if (IsEdit) {
            holder.addImg.setVisibility(View.VISIBLE);
            holder.addImg.setBackgroundResource(R.drawable.common_grid_item_add);
        } else {
            holder.addImg.setVisibility(View.GONE);
        }
        holder.itemLayout.setOnClickListener(v -> {
            if (IsEdit) {
                // The size is checked at tap time; for example, 12 existing apps show the tip,
                // while 11 allow one more.
                if (mySubApps.size() >= 12) {
                    RFToast.show(activity, activity.getString(R.string.sub_app_add_tip));
                } else {
                    // The activity does the adding and any refresh; this adapter never changes
                    // either list.
                    activity.addEntity(subApplication);
                }
            } else {
                // The fast-click guard applies only when entering apps, not when adding them.
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }
                ISubApplication iSubApplication = SubApplicationManager.getInstance().getISubApplication(subApplication.getSubAppId());
                if (iSubApplication != null) {
                    iSubApplication.enterSubApplication(activity);
                }
            }
        });
        return convertView;
    }

    /**
     * 进入编辑状态
     */
    public void setEdit() {
        IsEdit = true;
        // Redraws every cell so the badge appears and taps switch to adding.
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        TextView nameTv;
        ImageView addImg;
        RelativeLayout itemLayout;
        SimpleDraweeView iconImg;
    }
}
