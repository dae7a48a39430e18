package com.miveren.qixin.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miveren.qixin.R;
import com.miveren.qixin.ui.widget.PopUpMultiCompanySubapp;

import java.util.List;

/**
 * Popup list of companies that marks the current company and flags unread counts on the others.
 */
public class PopUpMultiCompanySubappAdapter extends BaseAdapter {
    private Context mContext;
    private List<PopUpMultiCompanySubapp.PopWindowUserMultiCompany> companies;
    private LayoutInflater inflater;
    private String currentCompanyId;
    private String ruixinSubappGroupName;
    public PopUpMultiCompanySubappAdapter(Context mContext, List<PopUpMultiCompanySubapp.PopWindowUserMultiCompany> companies,String currentCompanyId, String ruixinSubappGroupName) {
        this.companies = companies;
        this.mContext = mContext;
        this.currentCompanyId = currentCompanyId;
        this.ruixinSubappGroupName = ruixinSubappGroupName;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return companies.size();
    }

    @Override
    public Object getItem(int position) {
        return companies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       ViewHolder holder = null;
        // Recycled rows reuse the holder stored in the view tag.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_popup_multi_company_subapp,null);
            holder = new ViewHolder();
            holder.textview_name = (TextView)convertView.findViewById(R.id.textview_name);
            holder.textview_unread = (TextView)convertView.findViewById(R.id.textview_unread_tv);
            holder.img_select = (ImageView)convertView.findViewById(R.id.img_select);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        //企业名称
        holder.textview_name.setText(companies.get(position).getCompanyName());

        //处理颜色和选中
        if(TextUtils.equals(currentCompanyId, companies.get(position).getCompanyId())){
            // TextUtils.equals accepts nulls. The matching row gets the highlight colour and check
            // mark. INVISIBLE keeps the mark's space on other rows.
            holder.textview_name.setTextColor(mContext.getResources().getColor(R.color.ruixinBlueAndPBRed));
            holder.img_select.setVisibility(View.VISIBLE);
        }else {
            holder.textview_name.setTextColor(mContext.getResources().getColor(R.color.text_dark_grey));
            holder.img_select.setVisibility(View.INVISIBLE);
        }

        //未读数显示
        if(companies.get(position).getUnreadNum()>0 && !currentCompanyId.equals(companies.get(position).getCompanyId())){
            holder.textview_unread.setVisibility(View.VISIBLE);
        }else {
            holder.textview_unread.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    class ViewHolder{
        TextView textview_name;
        TextView textview_unread;
        ImageView img_select;
    }
}
