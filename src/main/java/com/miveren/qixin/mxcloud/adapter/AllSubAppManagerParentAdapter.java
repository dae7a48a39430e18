/*
 * Lays out sub-application categories as an expandable list in which every group has exactly one
 * child row. That row is a four-column grid backed by a fresh AllSubAppManagerChildAdapter over
 * the group's entries. setEdit and endEdit flip a shared flag and refresh the list, so every grid
 * is rebuilt with the new mode. The grid listeners registered here do nothing; taps are handled
 * inside the child adapter's cells.
 */
package com.miveren.qixin.mxcloud.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.miveren.qixin.module.model.SubAppManageEntity;
import com.miveren.qixin.mxcloud.R;
import com.miveren.qixin.mxcloud.activity.SubAppManageActivity;
import com.miveren.qixin.mxcloud.widget.MyGridView;

import java.util.List;

public class AllSubAppManagerParentAdapter extends BaseExpandableListAdapter implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private List<SubAppManageEntity> subappGroupList;
    private SubAppManageActivity activity;
    private LayoutInflater inflater;

    /**
     * Points to the grid built most recently by getChildView, not to any particular group's grid.
     */
    private MyGridView childGrid;

    /**
     * Replaced on each getChildView call, so getChildAdapter returns the adapter of whichever
     * group was drawn last.
     */
    private AllSubAppManagerChildAdapter childAdapter;

    /**
     * Read only when a grid is built, so a change takes effect through the notifyDataSetChanged in
     * setEdit and endEdit.
     */
    private boolean IsEdit=false;

    public AllSubAppManagerParentAdapter(SubAppManageActivity activity, List<SubAppManageEntity> subappGroupList){
        this.activity = activity;
        this.subappGroupList = subappGroupList;
        this.inflater = LayoutInflater.from(activity);
    }
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable as list items; taps reach the grid cells instead.
        return false;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the group's whole entry list for any childPosition, since the single child row
        // holds all the entries.
        return subappGroupList.get(groupPosition).getChilds();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View view, ViewGroup viewGroup) {
        // The recycled view is ignored, and a new grid and adapter are made on every call; this is
        // how an IsEdit change reaches the cells.
        view = inflater.inflate(R.layout.items_drag_grid_child, null);
        childGrid = (MyGridView) view.findViewById(R.id.gv_child);
        // With four columns, for example, nine entries fill three rows: four, four and one.
        childGrid.setNumColumns(4);
        childGrid.setGravity(Gravity.CENTER);
        childAdapter = new AllSubAppManagerChildAdapter(activity, subappGroupList.get(groupPosition).getChilds(),IsEdit);
        childGrid.setAdapter(childAdapter);
        childGrid.setOnItemClickListener(this);
        childGrid.setOnItemLongClickListener(this);
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Always one child row per group, namely the grid of all that group's entries.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return subappGroupList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return subappGroupList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolde holde;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.items_all_apps_parent_manager, null);
            holde = new GroupViewHolde();
            holde.tv_category_name = (TextView) convertView.findViewById(R.id.tv_item_name);
            convertView.setTag(holde);
        } else {
            holde = (GroupViewHolde) convertView.getTag();
        }

        // An empty category hides its title, so no heading appears above an empty grid.
        if (subappGroupList.get(groupPosition).getChilds().size() > 0) {
            holde.tv_category_name.setVisibility(View.VISIBLE);
        } else {
            holde.tv_category_name.setVisibility(View.GONE);
        }
        holde.tv_category_name.setText(subappGroupList.get(groupPosition).getTitle());
        return convertView;
    }


    /**
     * Left empty: cell taps are handled by the click listener each child cell sets on its own
     * layout.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false leaves the long press unconsumed.
        return false;
    }

    class GroupViewHolde {
        TextView tv_category_name;
    }

    //编辑状态
    public void setEdit(){
        // notifyDataSetChanged makes the list redraw its child rows, and each redraw builds a new
        // child adapter with edit mode on.
        IsEdit = true;
        notifyDataSetChanged();
    }
    //结束编辑
    public void endEdit() {
        IsEdit = false;
        notifyDataSetChanged();
    }

    /**
     * May be null until a child row has been drawn, and afterwards reflects only the last group
     * drawn.
     */
    public AllSubAppManagerChildAdapter getChildAdapter() {
        return childAdapter;
    }
}
