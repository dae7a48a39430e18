/*
 * Feeds an expandable list in which each group row shows a category name and its single child row
 * holds a four-column grid of that group's apps. The group list is the only shared state: counts,
 * headers and grids all read it by position. setNewData swaps the list without notifying, so
 * callers must refresh the list themselves. Each child bind builds a fresh grid adapter over a
 * copy of the group's apps. A tap on a cell opens that app unless it comes too soon after another
 * tap.
 */
package com.miveren.qixin.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miveren.qixin.R;
import com.miveren.qixin.module.model.SubAppGroupEntity;
import com.miveren.qixin.storage.db.entity.SubApplication;
import com.miveren.qixin.subapps.api.ISubApplication;
import com.miveren.qixin.utils.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用分组列表：每组一个标题，组下只有一个子项，是四列的宫格，放该组的全部应用，点击进入子应用
 */
public class SubappFragmentParentAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * May be null, which getGroupCount treats as zero groups. The other lookups assume the list
     * holds an entry at the given position.
     */
    private List<SubAppGroupEntity> groupList;

    public SubappFragmentParentAdapter(Context context, List<SubAppGroupEntity> groupList) {
        this.context = context;
        this.groupList = groupList;
    }

    /**
     * 换成新的分组列表，由调用方刷新
     */
    public void setNewData(List<SubAppGroupEntity> groupList) {
        this.groupList = groupList;
    }

    @Override
    public int getGroupCount() {
        return groupList == null ? 0 : groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Always one child per group, because a group's whole app set is drawn as one grid row
        // rather than one row per app.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the group's whole app list, matching the single-child layout.
        return groupList.get(groupPosition).getSubApps();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // With one child per group, this is always 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.items_all_apps_parent_manager, parent, false);
        }
        TextView nameText = convertView.findViewById(R.id.tv_item_name);
        nameText.setText(groupList.get(groupPosition).getSubAppCategoryName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.items_drag_grid_child, parent, false);
        }
        GridView gridView = convertView.findViewById(R.id.gv_child);
        gridView.setNumColumns(4);
        gridView.setGravity(Gravity.CENTER);
        // Copying into a new list turns a null app list into an empty grid and keeps the grid
        // adapter from sharing the group's list object.
        List<ISubApplication> subApps = new ArrayList<>();
        if (groupList.get(groupPosition).getSubApps() != null) {
            subApps.addAll(groupList.get(groupPosition).getSubApps());
        }
        // A new grid adapter is set on every bind, so a recycled child row never shows a previous
        // group's apps.
        gridView.setAdapter(new SubAppGridAdapter(subApps));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // 点击由宫格中的应用处理
        return false;
    }

    /**
     * 一组应用的宫格
     */
    private class SubAppGridAdapter extends BaseAdapter {

        private List<ISubApplication> subApps;

        SubAppGridAdapter(List<ISubApplication> subApps) {
            this.subApps = subApps;
        }

        @Override
        public int getCount() {
            // The list is never null here, because getChildView always passes a fresh list.
            return subApps.size();
        }

        @Override
        public Object getItem(int position) {
            return subApps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_recent_app_layout, parent, false);
            }
            final ISubApplication iSubApplication = subApps.get(position);
            SubApplication subApplication = iSubApplication.getSubApplication();
            SimpleDraweeView iconView = convertView.findViewById(R.id.sub_app_icon);
            TextView titleView = convertView.findViewById(R.id.sub_app_title);
            iconView.setImageURI(subApplication.getSubAppIcon());
            titleView.setText(subApplication.getSubAppName());
            // The listener is replaced on each bind, so a recycled cell opens the app that is now
            // at its position.
            convertView.setOnClickListener(v -> {
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }
                iSubApplication.enterSubApplication(context);
            });
            return convertView;
        }
    }
}
