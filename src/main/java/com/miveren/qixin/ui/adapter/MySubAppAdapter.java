/*
 * Backs a draggable grid of the user's sub-applications, showing each name and, in edit mode, a
 * delete marker on every cell. The drag widget calls reOrder through DragAdapterInterface. reOrder
 * moves one item, saves the whole list to the "mySubappTemp" cache and redraws. setEdit and
 * endEdit switch the mode and rebind all cells.
 */
package com.miveren.qixin.ui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miveren.qixin.R;
import com.miveren.qixin.storage.db.entity.SubApplication;
import com.miveren.qixin.mxcloud.activity.SubAppManageActivity;
import com.miveren.qixin.ui.widget.drag.DragAdapterInterface;
import com.miveren.rfutils.utils.CacheUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MySubAppAdapter extends BaseAdapter implements DragAdapterInterface {
    /**
     * Read by getView on each bind. Changed only through setEdit and endEdit, which also redraw.
     */
    private boolean IsEdit = false;
    /**
     * Replaced by the constructor's list, so setDatas and reOrder change the caller's list in
     * place.
     */
    private List<SubApplication> datas = new ArrayList<>();
    private SubAppManageActivity activity;

    public MySubAppAdapter(SubAppManageActivity subappManageActivity, List<SubApplication> dataList) {
        this.activity = subappManageActivity;
        this.datas = dataList;
    }

    /**
     * No redraw happens here, so the caller must notify. Passing this adapter's own list empties
     * it, because clear runs before addAll.
     */
    public void setDatas(List<SubApplication> list) {
        this.datas.clear();
        this.datas.addAll(list);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SubApplication subApplication = datas.get(position);
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_drag_grid, null);
            holder.deleteImg = (ImageView) convertView.findViewById(R.id.delete_img);
            holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.container = convertView.findViewById(R.id.item_container);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Set for both states on every bind, so a recycled cell never keeps the marker from the
        // other mode.
        if (IsEdit) {
            holder.deleteImg.setVisibility(View.VISIBLE);
        } else {
            holder.deleteImg.setVisibility(View.GONE);
        }

        holder.nameTv.setText(subApplication.getSubAppName());
        // Reset on each bind so a reused cell starts from a white background.
        holder.container.setBackgroundColor(Color.WHITE);
        return convertView;
    }

    class Holder {
        public TextView nameTv;//图标名字
        public ImageView deleteImg;//删除标志
        public View container;
    }

    @Override
    public void reOrder(int fromPosition, int toPosition) {
        // Moves that land past the end are ignored. With 5 items, moving 1 to 3 removes index 1,
        // leaving 4 items, then inserts at 3, so the item ends fourth. A target of 5 changes
        // nothing.
        if (toPosition < datas.size()) {
            SubApplication subApplication = datas.remove(fromPosition);
            datas.add(toPosition, subApplication);
            // The cast holds only if the list given to the constructor is itself Serializable,
            // such as an ArrayList.
            CacheUtils.getInstance("mySubappTemp").put("mySubappTemp", (Serializable) datas);
            notifyDataSetChanged();
        }
    }


    public void setEdit() {
        IsEdit = true;
        notifyDataSetChanged();
    }

    public void getDatas() {
        for (SubApplication subApplication : datas) {
        }
    }

    public void endEdit() {
        IsEdit = false;
        notifyDataSetChanged();
    }

    /**
     * Reports whether delete markers are currently shown.
     */
    public boolean getEditStatue() {
        return IsEdit;
    }

}
