/*
 * Renders the roles one person holds within a single company. Every row repeats the same company
 * name and shows that role's department, plus its position when one exists and the app is not in
 * party mode. The label above the company name switches between two string resources depending on
 * AppConfig.APP_EVIROMENT_PARTY. Rows are recycled through a ViewHolder tag, so each bind rewrites
 * every text and visibility it depends on.
 */
package com.miveren.qixin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miveren.qixin.R;
import com.miveren.qixin.module.manager.contact.VCardManager;
import com.miveren.qixin.utils.global.AppConfig;
import com.miveren.rfutils.utils.EmptyUtils;

import java.util.List;

public class PersonalMultiCompanyRoleChildAdapter extends BaseAdapter {
    private Context mContext;
    private List<VCardManager.VcardMultiRole> multiRoles;
    /**
     * Shared by all rows; PersonalMultiCompanyRoleParentAdapter sets it once per company when it
     * builds this adapter.
     */
    private String companyName;
    /**
     * multiRoles must be non-null because getCount reads its size.
     * PersonalMultiCompanyRoleParentAdapter builds this adapter only when a company's role list is
     * non-null.
     */
    public PersonalMultiCompanyRoleChildAdapter(Context context, String companyName, List<VCardManager.VcardMultiRole> multiRoles) {
        this.mContext = context;
        this.multiRoles = multiRoles;
        this.companyName = companyName;
    }

    @Override
    public int getCount() {
        return multiRoles.size();
    }

    @Override
    public Object getItem(int position) {
        return multiRoles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_personal_multi_company_role_child, null);
            holder.companyTitle = (TextView) convertView.findViewById(R.id.tv_personal_info_company_title);
            holder.company = (TextView) convertView.findViewById(R.id.tv_personal_info_company);
            holder.dept = (TextView) convertView.findViewById(R.id.tv_personal_info_dept);
            holder.position = (TextView) convertView.findViewById(R.id.tv_personal_info_position);
            holder.positionLayout = (RelativeLayout)convertView.findViewById(R.id.rl_personal_info_position_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.company.setText(companyName);
        holder.dept.setText(multiRoles.get(position).getRoleDepartment());
        // In party mode the position row stays hidden; otherwise the check below shows it only
        // when the role has a position.
        if(AppConfig.APP_EVIROMENT_PARTY){
            holder.companyTitle.setText(mContext.getResources().getString(R.string.pb_party_origin));
            holder.positionLayout.setVisibility(View.GONE);
        }else{
            holder.companyTitle.setText(mContext.getResources().getString(R.string.danwei));
            holder.positionLayout.setVisibility(View.VISIBLE);
        }

        //如果没有职务就隐藏该行
        if(!AppConfig.APP_EVIROMENT_PARTY && EmptyUtils.isNotEmpty(multiRoles.get(position).getRolePosition())){
            holder.positionLayout.setVisibility(View.VISIBLE);
            holder.position.setText(multiRoles.get(position).getRolePosition());
        }else {
            holder.positionLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Holds one row's looked-up views so recycled rows skip findViewById.
     */
    public static class ViewHolder{
        private TextView companyTitle;
        private TextView company;
        private TextView dept;
        private TextView position;
        private RelativeLayout positionLayout;
    }


}
