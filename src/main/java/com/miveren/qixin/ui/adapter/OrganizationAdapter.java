/*
 * Shows a list of OrganizationBean entries, each drawn either as a title line or as an
 * organization row with a name and an optional drill-down arrow. Rows are recycled through a
 * ViewHolder stored in the view's tag, so every bind sets the visibility of both parts again.
 * setLi swaps in a whole new backing list and refreshes the view. getLi returns the same list
 * object the adapter reads from.
 */
package com.miveren.qixin.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miveren.qixin.R;
import com.miveren.qixin.service.service.aidl.bean.OrganizationBean;

import java.util.List;

public class OrganizationAdapter extends BaseAdapter {

    private Context mContext;

    private List<OrganizationBean> li;


    public OrganizationAdapter(List<OrganizationBean> li,Context mContext) {
        this.mContext = mContext;
        this.li = li;
    }

    @Override
    public int getCount() {
        return li.size();
    }

    @Override
    public Object getItem(int i) {
        return li.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means there is no recycled row to reuse; otherwise the holder saved in the
        // tag avoids repeated findViewById lookups.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.organization_item, null);
            holder.organizationName = (TextView) view.findViewById(R.id.organization_name);
            holder.right_arrow = (ImageView) view.findViewById(R.id.right_arrow);
            holder.saveTitle = (TextView) view.findViewById(R.id.save_title) ;
            holder.layout = (RelativeLayout) view.findViewById(R.id.organization_layout);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        OrganizationBean organizationBean = li.get(i);

        // Items with a title are shown as section headers instead of organization rows
        if(!TextUtils.isEmpty(organizationBean.getTitle())){
            holder.saveTitle.setVisibility(View.VISIBLE);
            holder.layout.setVisibility(View.GONE);
        }else {
            holder.saveTitle.setVisibility(View.GONE);
            holder.layout.setVisibility(View.VISIBLE);
            // Only the exact string "true" shows the arrow. Any other value hides it with
            // INVISIBLE, which keeps the arrow's space in the layout.
            if(organizationBean.getHas_child().equals("true"))
            {
                holder.right_arrow.setVisibility(View.VISIBLE);
            }else {
                holder.right_arrow.setVisibility(View.INVISIBLE);
            }
            holder.organizationName.setText(organizationBean.getOrg_name());
        }



        return view;
    }

    public List<OrganizationBean> getLi() {
        return li;
    }

    /**
     * The list reference is replaced, not its items copied, and the notify call makes the list
     * redraw from the new data.
     */
    public void setLi(List<OrganizationBean> li) {
        this.li = li;
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        private TextView organizationName;
        private ImageView right_arrow;
        private TextView saveTitle;
        private RelativeLayout layout;
    }

}
