/*
 * Shows each sub-application of one category as a grid cell with its icon, title and, in edit
 * mode, an add or delete badge, and turns a tap into an action. In edit mode a tap asks the owning
 * activity to add or remove the entry, within activity-wide limits of one and twelve selected
 * apps. Outside edit mode a tap looks the entry up in the sub-application manager and opens it.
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
import com.miveren.qixin.module.model.SubAppManageEntity;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.mxcloud.activity.SubAppManageActivity;
import com.miveren.qixin.subapps.api.ISubApplication;
import com.miveren.qixin.subapps.api.SubApplicationManager;
import com.miveren.qixin.ui.widget.popupdialog.RFToast;
import com.miveren.qixin.utils.util.CommonUtils;

import java.util.List;

/**
 *  子应用列表的Adapter
 */
public class AllSubAppManagerChildAdapter extends BaseAdapter{
    /**
     * Held by reference, so changes the activity makes to this list show up on the next redraw.
     */
    private List<SubAppManageEntity> subappList;
    private SubAppManageActivity activity;

    /**
     * Fixed for the life of this adapter; the parent adapter switches modes by building a new
     * child adapter with the new flag.
     */
    private boolean IsEdit = false;


    public AllSubAppManagerChildAdapter(SubAppManageActivity activity, List<SubAppManageEntity> subappList, boolean IsEdit) {
        this.activity = activity;
        this.subappList=subappList;
        this.IsEdit = IsEdit;
    }

    @Override
    public int getCount() {
        return subappList.size();
    }

    @Override
    public Object getItem(int position) {
        return subappList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public  View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHodler hodler;
        if(convertView==null){
            // The holder is stored in the view's tag, so recycled cells skip the findViewById
            // lookups in the else branch.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_drag_grid_manager, null);
            hodler = new ViewHodler();
            hodler.tv_item_child_name = (TextView) convertView.findViewById(R.id.name_tv);
            hodler.deleteImg = (ImageView) convertView.findViewById(R.id.delete_img);
            hodler.rl_item_child = (RelativeLayout) convertView.findViewById(R.id.rl_item_child);
            hodler.iv_icon = (SimpleDraweeView)convertView.findViewById(R.id.iv_icon);
            convertView.setTag(hodler);
        }else{
            hodler = (ViewHodler)convertView.getTag();
        }
        //对当前item赋值
        final SubAppManageEntity entity = subappList.get(position);

        hodler.iv_icon.setImageURI(entity.getSubAppIconUrl());
        if (IsEdit){
            hodler.deleteImg.setVisibility(View.VISIBLE);
            // The delete badge means the entry is currently selected; the add badge means it is
            // not.
            if (entity.isSelect()){
                hodler.deleteImg.setBackgroundResource(R.drawable.common_grid_item_del);
            }else {
                hodler.deleteImg.setBackgroundResource(R.drawable.common_grid_item_add);
            }
        }else{
            hodler.deleteImg.setVisibility(View.GONE);
        }
        hodler.rl_item_child.setOnClickListener(v -> {
            if (IsEdit){
                if(entity.isSelect()){
                    // The activity-wide count is checked before removing, so the last selected app
                    // cannot be removed; with exactly one left, only the tip toast is shown.
                    if (SubAppManageActivity.getMySubAppsSize() == 1) {
                        RFToast.show(activity, activity.getString(R.string.sub_app_del_tip));
                    }else{
                        activity.delEntity(entity);
                        // The flag is cleared here after delEntity; the add branch leaves the flag
                        // to addEntity.
                        entity.setSelect(false);
                    }
                }else {
                    // Additions are blocked only when the count equals exactly 12, so this limit
                    // holds only as long as the count never passes 12.
                    if (SubAppManageActivity.getMySubAppsSize() == 12) {
                        RFToast.show(activity,activity.getString(R.string.sub_app_add_tip));
                    }else {
                        activity.addEntity(entity);
                    }
                }
            }else {
                // Drops a tap that isFastDoubleClick reports as too soon after the previous one,
                // so a sub-app is not entered twice.
                if (CommonUtils.isFastDoubleClick()) return;
                // An id with no registered sub-application yields null, and the tap then does
                // nothing.
                ISubApplication iSubApplication = SubApplicationManager.getInstance().getISubApplication(entity.getId());
                if (iSubApplication != null) iSubApplication.enterSubApplication(activity);
            }

        });
        hodler.tv_item_child_name.setText(entity.getTitle());
        return convertView;
    }


    private class ViewHodler {
        private TextView tv_item_child_name;
        private ImageView deleteImg;
        private RelativeLayout rl_item_child;

        private SimpleDraweeView iv_icon;

    }

}
