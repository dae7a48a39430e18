/*
 * Supplies an auto-complete dropdown from a public list of strings that callers fill directly. Its
 * filter does not narrow anything: for any typed text it hands back the whole list. The dropdown
 * is then refreshed, or marked invalid when the list is empty.
 */
package com.miveren.qixin.mxcloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.miveren.qixin.mxcloud.R;

import java.util.ArrayList;
import java.util.List;

//创建一个适配器
public class AutoTextViewAdapter extends BaseAdapter implements Filterable {

    /**
     * Public and filled by callers; the filter and getView show its current contents without
     * copying them.
     */
    public List<String> mList;
    private MyFilter mFilter;
    private Context mContext;


    public AutoTextViewAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<String>();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_spinner_dropdown,null);
        }
        ((TextView)convertView.findViewById(R.id.test_tv)).setText(mList.get(position));
        return convertView;
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new MyFilter();
        }
        return mFilter;
    }


    private class MyFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The constraint is ignored, so typing "ab" or "xyz" yields the same full list.
            FilterResults filterResults = new FilterResults();

            // Restores an empty list if a caller set mList to null, so the count below is 0 rather
            // than an exception.
            if(mList==null)
                mList = new ArrayList<String>();

            filterResults.values = mList;
            filterResults.count = mList.size();

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // A count of 0 invalidates the data set, so the dropdown closes rather than showing an
            // empty popup.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

    }
}
